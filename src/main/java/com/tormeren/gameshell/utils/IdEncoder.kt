/*
 * Base64-encodes a string's UTF-8 bytes, with encode giving one line and encodeBase64 adding line
 * breaks.
 */
package com.tormeren.gameshell.utils

import android.util.Base64

object IdEncoder {
    fun encode(s: String): String = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    fun encodeBase64(s: String): String = Base64.encodeToString(s.toByteArray(), Base64.DEFAULT)
}
