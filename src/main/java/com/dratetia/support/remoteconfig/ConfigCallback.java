/*
 * Callback interface that hands a loaded config to its listener as a raw, untyped Map.
 */
package com.dratetia.support.remoteconfig;

import java.util.Map;

public interface ConfigCallback {
    void onConfigLoaded(Map map);
}
