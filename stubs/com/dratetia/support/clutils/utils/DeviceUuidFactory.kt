// Stand-in for the maker's device UUID: a random UUID made once and kept in SharedPreferences.
package com.dratetia.support.clutils.utils

import android.content.Context
import java.util.UUID

class DeviceUuidFactory private constructor(context: Context) {
    val deviceUuid: UUID

    init {
        val sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE)
        val saved = sp.getString("uuid", null)
        deviceUuid = if (saved != null) UUID.fromString(saved) else UUID.randomUUID().also {
            sp.edit().putString("uuid", it.toString()).apply()
        }
    }

    companion object {
        private var ins: DeviceUuidFactory? = null

        @Synchronized
        fun getIns(context: Context) = ins ?: DeviceUuidFactory(context.applicationContext).also { ins = it }
    }
}
