package com.tormeren.gameshell.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    private const val REQUEST_CODE = 0
    private var pending: ((Boolean) -> Unit)? = null

    /**
     * A null permission counts as not granted.
     */
    fun check(context: Context, permission: String?, cb: (Boolean) -> Unit) =
        cb(permission != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)

    // Answers at once when granted (or with no permission); otherwise asks, and answers with the request's result
    fun request(activity: Activity, permission: String?, cb: (Boolean) -> Unit) = check(activity, permission) { granted ->
        if (granted || permission == null) return@check cb(granted)
        // Only one request is kept pending: a second call replaces the first callback, and the
        // first is never answered.
        pending = cb
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
    }

    // Called by the activity with the result of the request made above
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val cb = pending ?: return
        pending = null
        // An empty result, as after an interrupted request, counts as denied.
        cb(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }
}
