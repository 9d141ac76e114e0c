package com.tormeren.gameshell.utils

import com.dratetia.support.ad.PlaceholderAd
import com.tormeren.gameshell.AdConfig

// Loads a reward video ahead, so the next one shows at once.
object AdPreloader {
    private var ad: PlaceholderAd? = null

    fun preload() {
        if (ad == null && !RewardState.isPlaying()) ad = PlaceholderAd.load(AdConfig.getRewardAdId())
    }

    /**
     * Hands the ad out once; the next preload then loads a new one.
     */
    fun take(): PlaceholderAd? = ad.also { ad = null }
}
