package com.tormeren.gameshell.widget

import android.view.View
import android.view.ViewGroup

// The float over a reward video: hidden while a video loads, dropped when the video closes.
object FloatViewManager {
    private var float: View? = null

    fun attach(view: View) {
        float = view
    }

    fun setVideoPlaying(playing: Boolean) {
        // INVISIBLE, not GONE, so the float keeps its place in the layout.
        float?.visibility = if (playing) View.INVISIBLE else View.VISIBLE
    }

    fun onVideoClosed() {
        float?.let { (it.parent as? ViewGroup)?.removeView(it) }
        float = null
    }
}
