package com.wellenex.skin.videocache

import com.dratetia.support.ad.PlaceholderAd
import com.dratetia.support.ad.data.AdData

// A reward video taken from the ad source; its code is its ad id.
class LoadedRewardAd(private val ad: PlaceholderAd) {
    /**
     * A new MixedData on each call, over the same ad.
     */
    fun getMixedData(): MixedData? = MixedData(ad)

    fun getAdCode(): String = ad.getAdId()
}

// The ad's data (entity) and the SDK's own ad object (core data).
class MixedData(private val ad: PlaceholderAd) {
    fun getEntity(): AdData = ad.getAdData()

    fun getCoreData(): Any = ad
}
