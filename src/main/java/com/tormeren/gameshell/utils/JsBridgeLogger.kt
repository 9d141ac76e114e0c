/*
 * Writes bridge messages to the debug log under the JsBridge tag.
 */
package com.tormeren.gameshell.utils

import android.util.Log

object JsBridgeLogger {
    fun log(msg: String) {
        Log.d("JsBridge", msg)
    }
}
