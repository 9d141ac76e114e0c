// Stand-in for the Fetch download library: downloads each request on its own thread (at most the configured number
// at once) and reports progress, completion and failure to the download's observer, on the main thread; enqueue
// itself does not fail here.
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.Reason
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore

enum class Priority { NORMAL, HIGH }

enum class NetworkType { ALL }

enum class Error { UNKNOWN_IO_ERROR }

class Download(val progress: Int)

class Request(val url: String, val file: String) {
    val id = (url + file).hashCode()
    /**
     * priority and networkType are stored but never read here, so downloads start in whatever
     * order their threads get a slot; Fetch itself uses priority to order queued downloads and
     * networkType to hold a download until that kind of network is available.
     */
    var priority = Priority.NORMAL
    var networkType = NetworkType.ALL
    val headers = HashMap<String, String>()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }
}

class FetchConfiguration private constructor(val concurrentLimit: Int, val downloader: Downloader) {
    class Builder(context: Context) {
        private var limit = 1
        private lateinit var downloader: Downloader

        fun setDownloadConcurrentLimit(limit: Int) = apply { this.limit = limit }

        fun setHttpDownloader(downloader: Downloader) = apply { this.downloader = downloader }

        fun build() = FetchConfiguration(limit, downloader)
    }
}

class Fetch private constructor(private val config: FetchConfiguration) {
    private val main = Handler(Looper.getMainLooper())
    private val slots = Semaphore(config.concurrentLimit)
    private val observers = ConcurrentHashMap<Int, FetchObserver<Download>>()
    private val threads = ConcurrentHashMap<Int, Thread>()
    private val files = ConcurrentHashMap<Int, File>()

    fun attachFetchObserversForDownload(id: Int, observer: FetchObserver<Download>) = apply { observers[id] = observer }

    fun enqueue(request: Request, func: Func<Request>, func2: Func<Error>): Fetch {
        val id = request.id
        val file = File(request.file)
        files[id] = file
        val thread = Thread {
            try {
                slots.acquire()
                try {
                    download(request, file)
                } finally {
                    slots.release()
                }
            } catch (e: Exception) {
                file.delete()
                // a cancelled download reports nothing
                if (threads[id] === Thread.currentThread()) report(id, -1, Reason.DOWNLOAD_ERROR)
            }
            threads.remove(id, Thread.currentThread())
        }
        threads[id] = thread
        thread.start()
        func.call(request)
        return this
    }

    fun cancel(id: Int) = apply {
        // Cancelling also drops the download's observer, so it hears nothing more; Fetch itself
        // keeps observers until they are removed and reports the cancel to them with
        // Reason.DOWNLOAD_CANCELLED.
        observers.remove(id)
        threads.remove(id)?.interrupt()
    }

    fun close() {
        threads.keys.forEach { cancel(it) }
        config.downloader.close()
    }

    fun delete(id: Int) = apply {
        cancel(id)
        files.remove(id)?.delete()
    }

    private fun download(request: Request, file: File) {
        val (input, total) = config.downloader.open(request.url, request.headers)
        file.parentFile?.mkdirs()
        input.use { inp ->
            FileOutputStream(file).use { out ->
                val buf = ByteArray(8192)
                var done = 0L
                var last = -2
                while (true) {
                    if (Thread.currentThread().isInterrupted) throw InterruptedIOException()
                    val progress = if (total > 0) (done * 100 / total).toInt() else -1
                    if (progress != last) report(request.id, progress, Reason.DOWNLOAD_PROGRESS_CHANGED)
                    last = progress
                    val n = inp.read(buf)
                    if (n < 0) break
                    out.write(buf, 0, n)
                    done += n
                }
            }
        }
        report(request.id, 100, Reason.DOWNLOAD_COMPLETED)
    }

    private fun report(id: Int, progress: Int, reason: Reason) {
        main.post { observers[id]?.onChanged(Download(progress), reason) }
    }

    companion object {
        fun getInstance(config: FetchConfiguration) = Fetch(config)
    }
}
