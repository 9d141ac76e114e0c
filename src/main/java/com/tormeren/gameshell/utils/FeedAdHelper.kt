/*
 * Builds feed and banner ad placeholders and keeps one shared close listener, which a closable
 * view runs after removing itself on a tap.
 */
package com.tormeren.gameshell.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dratetia.support.ad.PlaceholderAd

// Feed and banner ads: the code picks the placeholder's size (dp).
object FeedAdHelper {
    private var onClose: (() -> Unit)? = null

    fun getFeedCode(): Int = 1

    fun getBannerCode(): Int = 2

    fun createBannerView(context: Context, adId: String, code: Int): View? = createFeedView(context, adId, code, true)

    fun createFeedView(context: Context, adId: String, code: Int, closable: Boolean): View? {
        val banner = code == getBannerCode()
        // Example: banner code 2 gives 320×50 dp, and any other code, such as feed code 1, gives
        // 300×150 dp; a null placeholder makes the method return null.
        val view = PlaceholderAd.feed(context, adId, code, if (banner) 320 else 300, if (banner) 50 else 150) ?: return null
        // A closable placeholder closes on a tap.
        if (closable) view.setOnClickListener {
            // The listener is read first because destroy() resets it to null before it could be
            // invoked.
            val l = onClose
            destroy(it)
            l?.invoke()
        }
        return view
    }

    fun getErrorClickAdView(): View? = AdClickConfig.getErrorClickView()

    fun destroy(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
        onClose = null
    }

    fun setOnCloseListener(l: () -> Unit) {
        onClose = l
    }
}
