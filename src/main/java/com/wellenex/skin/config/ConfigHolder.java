/*
 * Reads remote config values from the shared RemoteConfigManager under SkinConfig's category,
 * returning null before any refresh has run.
 */
package com.wellenex.skin.config;

import com.dratetia.support.remoteconfig.RemoteConfigManager;
import com.wellenex.skin.SkinConfig;

public final class ConfigHolder {

    public static final ConfigHolder INSTANCE = new ConfigHolder();

    private ConfigHolder() {
    }

    public final String get(String key) {
        return RemoteConfigManager.getInstance().getValue(SkinConfig.INSTANCE.getConfigCategory(), key);
    }

}
