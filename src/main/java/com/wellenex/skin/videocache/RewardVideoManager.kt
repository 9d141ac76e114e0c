package com.wellenex.skin.videocache

import com.dratetia.support.ad.PlaceholderAd
import com.dratetia.support.ad.business.listener.RewardAdListener
import com.tormeren.gameshell.AdConfig
import com.tormeren.gameshell.CustomApplication
import com.tormeren.gameshell.utils.AdPreloader
import com.tormeren.gameshell.utils.VideoGradeHelper

object RewardVideoManager {
    private var lastAd: LoadedRewardAd? = null
    private var normalCount = 0
    private var onGradeChange: (() -> Unit)? = null

    object Config {
        fun isConfigured(): Boolean = !AdConfig.getRewardAdId().isNullOrBlank()
    }

    // Fields of the last ad's ext info ("key=value&...").
    class ExtraInfo(extInfo: String?) {
        /**
         * Splits on & and then on the first =; a pair without = gets an empty value, a repeated
         * key keeps its last value, and a null or empty string gives one empty key.
         */
        private val map = extInfo.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
        val pgm = map["pgm"]
        val adtype = map["adtype"]
        val scheme = map["scheme"]
    }

    fun setOnGradeChangeListener(l: () -> Unit) {
        onGradeChange = l
    }

    fun getConfig(): Config = Config

    // Plays the preloaded or a new reward video; null when there is no ad.
    fun showRewardVideo(l: RewardAdListener): LoadedRewardAd? {
        // A preloaded ad is used first; only without one is a new ad loaded for the configured id.
        val ad = AdPreloader.take() ?: PlaceholderAd.load(AdConfig.getRewardAdId()) ?: return null
        val loaded = LoadedRewardAd(ad)
        lastAd = loaded
        ad.play(CustomApplication.getContext(), object : RewardAdListener by l {
            override fun onSuccess() {
                l.onSuccess()
                // Grade is read before and after counting, so the listener fires only when this
                // reward changes it.
                val grade = VideoGradeHelper.getGrade()
                normalCount++
                if (grade != VideoGradeHelper.getGrade()) onGradeChange?.invoke()
            }
        })
        return loaded
    }

    // An ad with a deep link opens its app when clicked.
    fun isAppOpened(): Boolean = getExtraInfo().scheme != null

    fun getLastAd(): LoadedRewardAd? = lastAd

    fun getExtraInfo(): ExtraInfo = ExtraInfo(lastAd?.getMixedData()?.getEntity()?.getExtInfo())

    // Rewarded videos toward the next grade.
    fun getCircleCount(): Int = normalCount % VideoGradeHelper.getStep()

    fun getNormalCount(): Int = normalCount
}
