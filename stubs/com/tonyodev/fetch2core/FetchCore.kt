// Stand-in for the Fetch download library's core types: observer, change reason, callback and downloader.
package com.tonyodev.fetch2core

import java.io.Closeable
import java.io.InputStream

interface FetchObserver<T> {
    fun onChanged(data: T, reason: Reason)
}

/**
 * Fetch's Reason has more values than these three.
 */
enum class Reason { DOWNLOAD_PROGRESS_CHANGED, DOWNLOAD_COMPLETED, DOWNLOAD_ERROR }

fun interface Func<R> {
    fun call(result: R)
}

interface Downloader : Closeable {
    /** Opens url; returns the body and its length (-1 when unknown). */
    fun open(url: String, headers: Map<String, String>): Pair<InputStream, Long>
}
