/*
 * Forwards a tracking event to EventReporter and quietly drops it when there is no context.
 */
package com.tormeren.gameshell.analytics

import android.content.Context
import com.tormeren.gameshell.helper.EventReporter

object EventTracker {
    fun onEvent(context: Context?, eventId: String, label: String) {
        if (context != null) EventReporter.onEvent(context, eventId, label)
    }
}
