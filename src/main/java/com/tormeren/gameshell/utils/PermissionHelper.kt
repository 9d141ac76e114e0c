package com.tormeren.gameshell.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    fun check(context: Context, permission: String?, cb: (Boolean) -> Unit) =
        cb(permission != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)

    // Asks, then answers the current grant state
    fun request(activity: Activity, permission: String?, cb: (Boolean) -> Unit) {
        if (permission != null) ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
        check(activity, permission, cb)
    }
}
