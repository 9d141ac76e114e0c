package com.tormeren.gameshell.utils

import com.dratetia.support.ad.PlaceholderAd
import com.tormeren.gameshell.CustomApplication
import com.tormeren.gameshell.helper.OnlineConfig

object InterstitialAdHelper {
    // One ad id per type in the online parameters ("interstitial_ad_id_0", ...); done once the ad closes, at once with none.
    fun show(type: String, onDone: () -> Unit) {
        // return onDone() ends here, so show is never reached without an ad.
        val ad = PlaceholderAd.load(OnlineConfig.getParam("interstitial_ad_id_$type")) ?: return onDone()
        ad.show(CustomApplication.getContext()) { onDone() }
    }
}
