// Stand-in for the maker's MD5 helper: the lower-case hex MD5 of a stream.
package com.dratetia.support.clutils.utils

import java.io.InputStream
import java.security.MessageDigest

object Md5Utils {
    fun getMd5(input: InputStream): String {
        val md = MessageDigest.getInstance("MD5")
        val buf = ByteArray(8192)
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            md.update(buf, 0, n)
        }
        return md.digest().joinToString("") { "%02x".format(it) }
    }
}
