package com.tormeren.gameshell.utils

import android.view.View
import com.tormeren.gameshell.helper.OnlineConfig
import java.lang.ref.WeakReference

object AdClickConfig {
    /**
     * Weak, so a recorded view that leaves the screen can still be collected.
     */
    private var errorClickView: WeakReference<View>? = null

    // The game's switch for error clicks on the splash.
    private var splashErrorClick = false

    // The feed ad the game reported an error click on.
    fun recordErrorClick(view: View) {
        errorClickView = WeakReference(view)
    }

    /**
     * null when nothing was recorded or the view has been collected.
     */
    fun getErrorClickView(): View? = errorClickView?.get()

    fun isBannerClickEnable(): Boolean = OnlineConfig.getParam("banner_click_enable") == "1"

    fun getPlan(): String? = OnlineConfig.getParam("plan")

    fun setSplashErrorClickEnable(enabled: Boolean) {
        splashErrorClick = enabled
    }
}
