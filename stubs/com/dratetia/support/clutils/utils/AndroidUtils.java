// Stand-in for the maker's Android utilities: app and device facts read on the device.
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class AndroidUtils {

    // No OAID service here: a UUID derived from ANDROID_ID; null (no oaid) on a device without one
    public static String getOaid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? null : UUID.nameUUIDFromBytes(id.getBytes()).toString();
    }

    // "" when the IMEI cannot be read
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        return AppUtils.getMetaData(context, "CHANNEL", "");
    }

    // The application id identifies the app
    public static String getAppIdentity(Context context) {
        return context.getPackageName();
    }
}
