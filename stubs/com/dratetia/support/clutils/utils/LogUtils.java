// Stand-in for the maker's log helper: android.util.Log, debuggable from the app's ApplicationInfo.
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.tormeren.gameshell.CustomApplication;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static boolean isDebuggable() {
        Context context = CustomApplication.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
