package com.tormeren.gameshell

import com.dratetia.support.remoteconfig.RemoteConfigManager

// Ad ids are common remote config values.
object AdConfig {
    private fun id(key: String): String? = RemoteConfigManager.getInstance().getCommonValue(key)

    fun getFeedAdId(): String = id("feed_ad_id") ?: ""

    fun getBannerAdId(): String = id("banner_ad_id") ?: ""

    fun getSplashAdId(): String = id("splash_ad_id") ?: ""

    fun getRewardAdId(): String? = id("reward_ad_id")
}
