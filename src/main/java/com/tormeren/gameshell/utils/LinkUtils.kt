package com.tormeren.gameshell.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.tormeren.gameshell.web.CommonBrowserActivity

object LinkUtils {
    // Web links open in the app's browser, anything else in the system's viewer.
    fun openLink(context: Context?, url: String, title: String) {
        if (context == null) return
        // Only http and https URLs open in the app's browser, and title is not used. A scheme with
        // no handling app makes startActivity throw ActivityNotFoundException.
        if (URLUtil.isNetworkUrl(url)) CommonBrowserActivity.open(context, url)
        else context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
