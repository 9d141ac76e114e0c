package com.tormeren.gameshell.utils

// Install-attribution service not rebuilt: there are never install params.
object OpenInstallHelper {
    /**
     * The callback runs at once, on the caller's thread, with null.
     */
    fun getInstallParams(callback: (String?) -> Unit) = callback(null)
}
