package com.tormeren.gameshell.utils

import com.dratetia.support.remoteconfig.RemoteConfigManager
import com.tormeren.gameshell.CustomApplication

object ConfigRefresher {
    fun refresh() {
        RemoteConfigManager.getInstance().refresh(CustomApplication.getContext(), "common")
    }
}
