package com.tormeren.gameshell.helper

import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.remoteconfig.RemoteConfigManager

// Online parameters are the remote config of key "params" (refreshed by ParamsManager).
object OnlineConfig {
    fun getParam(key: String): String? = RemoteConfigManager.getInstance().getValue("params", key)

    /**
     * Only the exact string "1" turns a switch on; an absent value means off.
     */
    fun isVideoReceiveAd(): Boolean = getParam("video_receive_ad") == "1"

    fun isClickAd(view: MixedSingleAdView): Boolean = getParam("click_ad") == "1"
}
