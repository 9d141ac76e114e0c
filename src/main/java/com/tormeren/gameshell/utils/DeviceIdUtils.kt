package com.tormeren.gameshell.utils

import android.provider.Settings
import com.tormeren.gameshell.CustomApplication

object DeviceIdUtils {
    // The trimmed IMEI, null when the device gave none
    fun format(imei: String): String? = imei.trim().ifEmpty { null }

    /**
     * Never null: a missing ANDROID_ID gives an empty string.
     */
    fun getAndroidId(): String =
        Settings.Secure.getString(CustomApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
