package com.tormeren.gameshell.utils

import com.dratetia.support.clutils.codec.Md5Utils

// Device-id service not rebuilt: the id is the MD5 of ANDROID_ID.
object TdDeviceHelper {
    private var tdId: String? = null

    fun refreshId() {
        tdId = Md5Utils.md5(DeviceIdUtils.getAndroidId())
    }

    /**
     * Computed on first use when refreshId has not run yet.
     */
    fun getTdId(): String? = tdId ?: run { refreshId(); tdId }
}
