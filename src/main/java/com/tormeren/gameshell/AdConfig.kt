/*
 * Maps each ad slot to its online parameter: feed, banner and splash ids become empty strings when
 * unset, but the reward id stays nullable.
 */
package com.tormeren.gameshell

import com.tormeren.gameshell.helper.OnlineConfig

// Ad ids are online parameters.
object AdConfig {
    private fun id(key: String): String? = OnlineConfig.getParam(key)

    fun getFeedAdId(): String = id("feed_ad_id") ?: ""

    fun getBannerAdId(): String = id("banner_ad_id") ?: ""

    fun getSplashAdId(): String = id("splash_ad_id") ?: ""

    fun getRewardAdId(): String? = id("reward_ad_id")
}
