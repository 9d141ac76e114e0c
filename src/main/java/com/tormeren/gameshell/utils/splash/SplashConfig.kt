package com.tormeren.gameshell.utils.splash

import com.tormeren.gameshell.helper.OnlineConfig

// On with "splash_enabled" = "1" in the online parameters, unless the game synced 0.
object SplashConfig {
    /**
     * Defaults to on, so only an explicit 0 from the game turns it off.
     */
    private var gameValue = 1

    fun sync(value: Int) {
        gameValue = value
    }

    fun isEnabled(): Boolean = gameValue != 0 && OnlineConfig.getParam("splash_enabled") == "1"
}
