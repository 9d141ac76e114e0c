/*
 * Asks the update service, keyed by the device UUID, whether a newer app exists, and shows the
 * update dialog when the response requires it. The checking flag is raised before the request and
 * lowered in each of the three callbacks, so isChecking reports whether a check is in flight.
 * UpdateManager's showing flag keeps a second dialog from being stacked on the first.
 */
package com.tormeren.gameshell.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.clupdate.UpdateCallback
import com.dratetia.support.clupdate.UpdateResponse
import com.dratetia.support.clutils.utils.DeviceUuidFactory
import com.tormeren.gameshell.widget.dialog.UpdateAppDialog
import com.dratetia.support.clupdate.UpdateManager as UpdateApi

object AppUpdateHelper {
    private var checking = false

    fun isChecking() = checking

    fun checkUpdate(context: Context) {
        checking = true
        val uuid = DeviceUuidFactory.getIns(context).deviceUuid.toString()
        UpdateApi.update(context, uuid, object : UpdateCallback {
            override fun onError(msg: String?, e: Throwable?) {
                checking = false
            }

            override fun onNoUpdate() {
                checking = false
            }

            override fun onResponse(updateResponse: UpdateResponse) {
                checking = false
                if (updateResponse.needUpdate) showUpdateDialog(updateResponse, context)
            }
        })
    }

    // context is the game's FragmentActivity
    fun showUpdateDialog(r: UpdateResponse, context: Context) {
        if (UpdateManager.isDialogShowing()) return
        UpdateManager.setDialogShowing(true)
        // A context that is not a FragmentActivity fails this cast with a ClassCastException,
        // after the showing flag has already been set.
        UpdateAppDialog.newInstance(r.forceUpgrade, r.releaseLink, r.promptContent, r.md5, null)
            .show((context as FragmentActivity).supportFragmentManager)
    }
}
