package com.tormeren.gameshell.helper

import android.content.Context
import android.util.Log

// Events go to the log.
object EventReporter {
    fun onEvent(context: Context, eventId: String?, label: String?) {
        // context is not used, and events are only logged.
        Log.i("EventReporter", "$eventId: $label")
    }
}
