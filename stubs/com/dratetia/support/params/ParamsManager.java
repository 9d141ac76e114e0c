// Stand-in for the maker's online-params manager: refreshes a remote-config key ("" is "params", the online parameters).
package com.dratetia.support.params;

import android.content.Context;

import com.dratetia.support.remoteconfig.RemoteConfigManager;

public class ParamsManager {
    private static final ParamsManager INSTANCE = new ParamsManager();

    public static ParamsManager getInstance() {
        return INSTANCE;
    }

    public void refresh(Context context, String key) {
        RemoteConfigManager.getInstance().refresh(context, key.isEmpty() ? "params" : key);
    }
}
