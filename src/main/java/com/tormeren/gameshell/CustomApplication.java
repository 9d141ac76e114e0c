package com.tormeren.gameshell;

import android.app.Application;
import android.content.Context;

import cn.eclicks.adstatistic.AdStatistic;

public class CustomApplication extends Application {
    // The server identity the game asks for with getServiseType; 1 is the release server.
    private static final int APPLICATION_TYPE = 1;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line runs, and the application lives as long as the
        // process.
        context = this;
        AdStatistic.INSTANCE.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static Object getApplicationType() {
        return APPLICATION_TYPE;
    }
}
