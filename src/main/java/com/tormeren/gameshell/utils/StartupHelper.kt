package com.tormeren.gameshell.utils

import android.app.Activity
import android.content.Context

object StartupHelper {
    private var launched = false

    // The step after a passed update check: starts the ad setup once per process.
    fun onUpdateChecked(context: Context) {
        // Later calls in the same process do nothing.
        if (launched) return
        launched = true
        // context must be an Activity, or the cast throws.
        AdLaunchTask(context as Activity).invoke()
    }
}
