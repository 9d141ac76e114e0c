package com.tormeren.gameshell.utils

import com.dratetia.support.remoteconfig.RemoteConfigManager
import com.tormeren.gameshell.CustomApplication
import com.wellenex.skin.SkinConfig

object ConfigRefresher {
    // Refreshes the category ConfigHolder reads; "common" is left to AdLaunchTask's callback.
    fun refresh() {
        // Needs CustomApplication.onCreate to have run, but no activity is required.
        RemoteConfigManager.getInstance().refresh(CustomApplication.getContext(), SkinConfig.configCategory)
    }
}
