/*
 * Deferred startup step that recomputes the cached device id in TdDeviceHelper.
 */
package com.tormeren.gameshell.utils

import android.app.Activity

object DelayedSetupHelper {
    fun setup(activity: Activity) {
        TdDeviceHelper.refreshId()
    }
}
