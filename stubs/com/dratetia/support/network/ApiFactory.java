// Stand-in for the maker's network library: Retrofit with Gson, on the stubs.server base when set.
package com.dratetia.support.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    public static <T> T create(Class<T> service) {
        String server = System.getProperty("stubs.server");
        return new Retrofit.Builder()
                .baseUrl(server != null ? server + "/" : "https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
