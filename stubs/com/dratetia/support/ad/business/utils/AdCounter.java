// Stand-in for the ad SDK's click counter: counts ad clicks once a reward video has started, until reset.
package com.dratetia.support.ad.business.utils;

public final class AdCounter {
    private static boolean counting;
    private static int clicks;

    public static void onRewardStart() {
        counting = true;
    }

    public static void onClick() {
        if (counting) {
            clicks++;
        }
    }

    public static int getClickCount() {
        return clicks;
    }

    public static void reset() {
        counting = false;
        clicks = 0;
    }
}
