/*
 * The view sets its own text, colour and match-parent size when created, and starts its 3-second
 * timer at once rather than when attached. When the timer fires, the view removes itself from any
 * parent and then calls the skip callback, if one was set.
 */
package com.tormeren.gameshell.utils.splash

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

// The splash ad: a full-screen placeholder that shows for 3 s, then skips.
class SplashView(context: Context) : TextView(context) {
    private var onSkip: (() -> Unit)? = null

    init {
        text = "AD"
        textSize = 48f
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0xFF1E3A5F.toInt())
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        Handler(Looper.getMainLooper()).postDelayed({
            (parent as? ViewGroup)?.removeView(this)
            onSkip?.invoke()
        }, 3000)
    }

    fun setSkipAdCallback(cb: () -> Unit) {
        onSkip = cb
    }
}
