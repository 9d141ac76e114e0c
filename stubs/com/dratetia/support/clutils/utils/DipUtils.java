// Stand-in for the maker's dimension utilities: dp to pixels.
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.res.Resources;

public class DipUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
