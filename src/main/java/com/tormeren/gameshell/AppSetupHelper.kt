package com.tormeren.gameshell

import com.dratetia.support.ad.business.utils.AdCounter

/**
 * Only resets the ad click counter.
 */
object AppSetupHelper {
    // Ad click counting starts afresh once statistics are ready.
    fun setup() {
        AdCounter.reset()
    }
}
