/*
 * A Kotlin no-argument lambda that runs launch pre-initialisation at once and defers the rest of
 * the startup initialisation by 10 seconds on the main thread. The deferred step runs the delayed
 * init and setup helpers and queues more initialisation to run after ad statistics are ready. It
 * also registers a remote-config callback that applies the deep-link click config. The activity
 * passed in is shared by every step.
 */
package com.tormeren.gameshell.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.eclicks.adstatistic.AdStatistic;

import com.tormeren.gameshell.AppInitHelper;
import com.tormeren.gameshell.AppSetupHelper;
import com.tormeren.gameshell.download.ConfigHelper;
import com.dratetia.support.ad.business.utils.DeepLinkClickUtils;
import com.dratetia.support.remoteconfig.RemoteConfigManager;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdLaunchTask extends Lambda implements Function0 {
    final Activity activity;

    AdLaunchTask(Activity activity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = activity;
    }

    private static final void initAds(Activity activity) {
        DelayedInitHelper.INSTANCE.init(activity);
        DelayedSetupHelper.INSTANCE.setup(activity);
        // The block runs once AdStatistic reports it has finished initialising, not at this call.
        AdStatistic.INSTANCE.runAfterInit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AppInitHelper.INSTANCE.init();
                ConfigInitHelper.INSTANCE.init(activity);
                LaunchInitHelper.INSTANCE.initWithStatistic(activity);
                AppSetupHelper.INSTANCE.setup();
                return Unit.INSTANCE;
            }
        });
        // AppInitHelper and ConfigInitHelper are also started from the statistics block above, so
        // they may be called from both paths.
        RemoteConfigManager.getInstance().addCommonCallback(activity, map -> onConfigLoaded(activity, map));
    }

    private static final void onConfigLoaded(Activity activity, Map map) {
        AppInitHelper.INSTANCE.init();
        ConfigInitHelper.INSTANCE.init(activity);
        DeepLinkClickUtils.Config config = new DeepLinkClickUtils.Config();
        config.setClickConfig(ConfigHelper.getConfig("video_deeplink_click_config"));
        DeepLinkClickUtils.Config.apply(config);
    }

    public final void execute() {
        LaunchInitHelper.INSTANCE.preInit(this.activity);
        // Posting to the main looper makes initAds run on the main thread whichever thread calls
        // execute; the activity is held by the lambda for the 10000 ms (10 s) delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> initAds(this.activity), 10000L);
    }

    /**
     * Lets the task be passed wherever a Kotlin () -> Unit is expected.
     */
    @Override
    public Object invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
