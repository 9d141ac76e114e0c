package com.tormeren.gameshell.utils

import android.app.Activity
import com.dratetia.support.remoteconfig.RemoteConfigManager

object LaunchInitHelper {
    // Only turns the fallback on: a "common" fetch here would hold back (20 s throttle) the one
    // whose callback AdLaunchTask adds 10 s later.
    fun preInit(activity: Activity) {
        RemoteConfigManager.getInstance().enableFallback()
    }

    fun initWithStatistic(activity: Activity) {
        // activity is not used; the id comes from the device UUID.
        SmDeviceHelper.refresh()
    }
}
