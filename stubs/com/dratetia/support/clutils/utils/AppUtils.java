// Stand-in for the maker's app-info helper: the app's label and manifest meta-data.
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getMetaData(Context context, String name, String def) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? def : meta.getString(name, def);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}
