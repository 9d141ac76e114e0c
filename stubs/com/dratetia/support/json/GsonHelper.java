// Stand-in for the maker's shared Gson instance.
package com.dratetia.support.json;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
