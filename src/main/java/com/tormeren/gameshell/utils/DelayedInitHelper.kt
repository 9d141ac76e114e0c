/*
 * Deferred startup step that registers the WeChat API using the given activity.
 */
package com.tormeren.gameshell.utils

import android.app.Activity

object DelayedInitHelper {
    fun init(activity: Activity) {
        WxHelper.init(activity)
    }
}
