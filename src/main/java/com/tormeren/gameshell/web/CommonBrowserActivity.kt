/*
 * In-app browser that loads the url extra, shown as the title, in a JavaScript-enabled WebView and
 * turns page downloads into file downloads. Each download is registered with the progress
 * controller under the current page URL before DownloadManager starts it. The file goes to the
 * app's external Downloads folder under a name guessed from the URL, content disposition and MIME
 * type. The controller is disposed when the activity is destroyed.
 */
package com.tormeren.gameshell.web

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dratetia.support.download.DownloadManager
import com.qualenex.hwxtz.R
import com.tormeren.gameshell.activity.BaseActivity
import com.tormeren.gameshell.download.progress.DownloadProgressController

import java.io.File

class CommonBrowserActivity : BaseActivity() {
    private lateinit var controller: DownloadProgressController

    override fun getLayoutId() = R.layout.activity_common_browser

    override fun init() {
        // A missing extra becomes an empty url instead of null.
        val url = intent.getStringExtra("url").orEmpty()
        setTitle(url)
        controller = DownloadProgressController(findViewById(R.id.round_progress))
        val web = findViewById<WebView>(R.id.web_view)
        web.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.webViewClient = WebViewClient()
        web.setDownloadListener { downloadUrl, _, disposition, mimeType, _ ->
            controller.startDownload(web.url ?: url, downloadUrl)
            val name = URLUtil.guessFileName(downloadUrl, disposition, mimeType)
            DownloadManager.getInstance().start(downloadUrl, File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name))
        }
        web.loadUrl(url)
    }

    override fun onDestroy() {
        controller.dispose()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun open(context: Context, url: String) {
            context.startActivity(Intent(context, CommonBrowserActivity::class.java).putExtra("url", url))
        }
    }
}
