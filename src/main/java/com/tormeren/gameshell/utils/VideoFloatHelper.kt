/*
 * Adds a small text label at the top-right of the activity's decor view while the video plays, and
 * removes it on dismiss. A context that is not an activity shows nothing.
 */
package com.tormeren.gameshell.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.tormeren.gameshell.widget.FloatViewManager

// A small float over the activity while a reward video plays.
class VideoFloatHelper(private val context: Context) {
    private var view: View? = null

    fun show() {
        val root = (context as? Activity)?.window?.decorView as? ViewGroup ?: return
        view = TextView(context).apply {
            text = "Video"
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            setPadding(24, 12, 24, 12)
            // -2 is WRAP_CONTENT, so the label is only as large as its text plus padding.
            root.addView(this, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
            FloatViewManager.attach(this)
        }
    }

    fun dismiss() {
        // A second dismiss finds view null and does nothing.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }
}
