// Stand-in for the ad SDK's GDT version info: no GDT SDK is bundled.
package com.dratetia.support.ad.utils;

public final class GdtSdkInfo {
    public static String getVersion() {
        return "";
    }
}
