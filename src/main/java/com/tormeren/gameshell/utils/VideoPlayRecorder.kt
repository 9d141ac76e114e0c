package com.tormeren.gameshell.utils

import android.content.Context

// Counts the SDK reward videos played, in the app's preferences.
object VideoPlayRecorder {
    fun record(context: Context) {
        val prefs = context.getSharedPreferences("video_play", Context.MODE_PRIVATE)
        // Starts from 0 when no count is stored yet.
        prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).apply()
    }
}
