package com.tormeren.gameshell.utils

import com.dratetia.support.clutils.codec.Md5Utils
import com.dratetia.support.clutils.utils.DeviceUuidFactory
import com.tormeren.gameshell.CustomApplication

// Device-id service not rebuilt: the id is the MD5 of the device UUID.
object SmDeviceHelper {
    private var smsId: String? = null

    fun refresh() {
        smsId = Md5Utils.md5(DeviceUuidFactory.getIns(CustomApplication.getContext()).deviceUuid.toString())
    }

    /**
     * Computed on first use when refresh has not run yet.
     */
    fun getSmsId(): String? = smsId ?: run { refresh(); smsId }
}
