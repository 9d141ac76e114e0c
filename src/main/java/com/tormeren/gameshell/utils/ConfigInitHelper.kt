/*
 * Starts a remote config refresh from an activity, with the category taken from SkinConfig rather
 * than a fixed key.
 */
package com.tormeren.gameshell.utils

import android.app.Activity
import com.dratetia.support.remoteconfig.RemoteConfigManager
import com.wellenex.skin.SkinConfig

object ConfigInitHelper {
    // Fetches the category ConfigHolder reads.
    fun init(activity: Activity) {
        RemoteConfigManager.getInstance().refresh(activity, SkinConfig.configCategory)
    }
}
