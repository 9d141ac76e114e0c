/*
 * Shortcut that asks the shared RemoteConfigManager for a common value by key.
 */
package com.tormeren.gameshell.download;

import com.dratetia.support.remoteconfig.RemoteConfigManager;

public class ConfigHelper {

    public static String getConfig(String key) {
        return RemoteConfigManager.getInstance().getCommonValue(key);
    }
}
