package com.tormeren.gameshell.web

import android.content.Context
import com.dratetia.support.ad.PlaceholderAd
import com.dratetia.support.ad.business.listener.RewardAdListener

// Plays a reward video for the given ad id.
class RewardAdLoader(private val context: Context) {
    fun showRewardVideo(adId: String?, listener: RewardAdListener) {
        // With no ad for this id the listener gets an error and nothing plays.
        val ad = PlaceholderAd.load(adId) ?: return listener.onError("no ad")
        ad.play(context, listener)
    }
}
