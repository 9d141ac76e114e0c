package com.tormeren.gameshell.utils

import android.os.Build
import com.dratetia.support.clutils.codec.Md5Utils

// Device-id service not rebuilt: the id is the MD5 of the build fingerprint and ANDROID_ID.
object SnDeviceHelper {
    /**
     * Recomputed on every call, with no cache, unlike the other ids.
     */
    fun getSnId(): String? = Md5Utils.md5(Build.FINGERPRINT + DeviceIdUtils.getAndroidId())
}
