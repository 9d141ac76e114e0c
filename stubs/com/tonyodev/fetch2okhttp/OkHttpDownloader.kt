// Stand-in for Fetch's OkHttp downloader: a GET with the given client, sent to the stubs.server base URL when that is set.
package com.tonyodev.fetch2okhttp

import com.dratetia.support.clutils.net.NetRequest
import com.tonyodev.fetch2core.Downloader
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.io.InputStream

class OkHttpDownloader(private val client: OkHttpClient) : Downloader {
    override fun open(url: String, headers: Map<String, String>): Pair<InputStream, Long> {
        // Unlike Fetch, the URL is rewritten by NetRequest.serverUrl.
        val response = client.newCall(Request.Builder().url(NetRequest.serverUrl(url)).headers(headers.toHeaders()).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code}")
        }
        val body = response.body!!
        return body.byteStream() to body.contentLength()
    }

    override fun close() {
        client.dispatcher.executorService.shutdown()
        client.connectionPool.evictAll()
    }
}
