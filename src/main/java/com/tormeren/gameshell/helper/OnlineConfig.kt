package com.tormeren.gameshell.helper

import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.remoteconfig.RemoteConfigManager

// Online parameters are the "common" remote config.
object OnlineConfig {
    fun getParam(key: String): String? = RemoteConfigManager.getInstance().getCommonValue(key)

    fun isVideoReceiveAd(): Boolean = getParam("video_receive_ad") == "1"

    fun isClickAd(view: MixedSingleAdView): Boolean = getParam("click_ad") == "1"
}
