package com.dratetia.support.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps each config key's values as strings in its own SharedPreferences file, so a new store
 * sees what an earlier one saved.
 */
public class ConfigStore {

    private final Context context;

    public ConfigStore(Context context) {
        // The application context, so a long-kept store does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(String category) {
        // One file per category, e.g. category "params" uses file remote_config_params.
        return context.getSharedPreferences("remote_config_" + category, Context.MODE_PRIVATE);
    }

    private static void putAll(SharedPreferences.Editor editor, JSONObject json) {
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            // Numbers and booleans are kept in their string form.
            editor.putString(k, json.optString(k));
        }
        editor.apply();
    }

    public void saveConfig(JSONObject config, String key) {
        // A full save replaces the file, so keys missing from config are dropped.
        putAll(prefs(key).edit().clear(), config);
    }

    public void putValue(String category, String key, String value) {
        prefs(category).edit().putString(key, value).apply();
    }

    public void clearConfig(String key) {
        prefs(key).edit().clear().apply();
    }

    // A null fallback (failed fetch) leaves the stored values as they are.
    public void saveFallbackConfig(JSONObject fallback, String key) {
        if (fallback != null) {
            // There is no clear here: fallback keys overwrite, and all other keys stay.
            putAll(prefs(key).edit(), fallback);
        }
    }

    public Map<String, ?> getConfigMap(String key) {
        // A copy, so callers never change the map SharedPreferences hands out.
        return new HashMap<>(prefs(key).getAll());
    }

    public String getValue(String category, String key) {
        return prefs(category).getString(key, null);
    }
}
