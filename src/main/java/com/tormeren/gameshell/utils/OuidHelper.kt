package com.tormeren.gameshell.utils

import com.dratetia.support.clutils.utils.DeviceUuidFactory
import com.tormeren.gameshell.CustomApplication

// The ouid: ANDROID_ID followed by the device UUID
object OuidHelper {
    /**
     * Empty when ANDROID_ID is missing, and the suffix is then the whole ouid.
     */
    fun getPrefix(): String = DeviceIdUtils.getAndroidId()

    fun getSuffix(): String = DeviceUuidFactory.getIns(CustomApplication.getContext()).deviceUuid.toString()
}
