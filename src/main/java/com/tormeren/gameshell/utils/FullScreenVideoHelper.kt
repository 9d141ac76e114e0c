package com.tormeren.gameshell.utils

import com.dratetia.support.ad.PlaceholderAd
import com.tormeren.gameshell.CustomApplication
import com.tormeren.gameshell.helper.OnlineConfig

object FullScreenVideoHelper {
    // noWait: done at once while the video plays on; otherwise done when it closes (at once with no ad).
    fun show(noWait: Boolean, onDone: () -> Unit) {
        val ad = PlaceholderAd.load(OnlineConfig.getParam("full_screen_ad_id"))
        // onDone runs exactly once: before show when noWait is set or there is no ad, otherwise
        // when the ad closes.
        if (ad == null || noWait) onDone()
        ad?.show(CustomApplication.getContext()) { if (!noWait) onDone() }
    }
}
