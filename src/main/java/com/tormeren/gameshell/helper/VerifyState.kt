package com.tormeren.gameshell.helper

import android.content.Context

// Switches from the online parameters: "1" turns each on.
object VerifyState {
    /**
     * context is not read, so both follow the online parameters alone.
     */
    fun isInOnlineVerify(context: Context): Boolean = OnlineConfig.getParam("in_online_verify") == "1"

    fun isAdDisabled(context: Context): Boolean = OnlineConfig.getParam("ad_disabled") == "1"
}
