// Stand-in for the maker's update client: asks the update API through NetRequest and answers on the main thread.
package com.dratetia.support.clupdate

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dratetia.support.clutils.net.NetRequest
import com.dratetia.support.clutils.utils.AndroidUtils
import org.json.JSONObject
import java.io.IOException

object UpdateManager {
    fun update(context: Context, uuid: String, cb: UpdateCallback) {
        val version = AndroidUtils.getVersionName(context)
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val request = NetRequest.get("https://update-api.example/app/update.json?uuid=$uuid&version=$version")
                if (!request.isOk()) throw IOException("update request failed")
                val r = UpdateResponse(JSONObject(request.getBody()))
                main.post { if (r.needUpdate) cb.onResponse(r) else cb.onNoUpdate() }
            } catch (e: Exception) {
                main.post { cb.onError(e.message, e) }
            }
        }.start()
    }
}
