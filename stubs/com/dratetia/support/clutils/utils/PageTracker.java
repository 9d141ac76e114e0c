// Stand-in for the maker's page analytics: writes each page shown to the log.
package com.dratetia.support.clutils.utils;

import android.util.Log;

public final class PageTracker {
    public static void record(String pageName) {
        Log.i("PageTracker", pageName);
    }
}
