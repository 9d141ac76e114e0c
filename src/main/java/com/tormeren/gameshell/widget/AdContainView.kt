/*
 * Wraps one ad view in a frame. addAdView ignores null, otherwise adds the view at wrap-content
 * size under the given top margin and remembers it. The getters return that last view, the second
 * only when it is a MixedSingleAdView.
 */
package com.tormeren.gameshell.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.dratetia.support.ad.business.MixedSingleAdView

// Holds one feed ad, placed below a top margin.
class AdContainView(context: Context) : FrameLayout(context) {
    private var adView: View? = null

    fun addAdView(view: View?, topMargin: Int) {
        if (view == null) return
        adView = view
        addView(view, LayoutParams(-2, -2).also { it.topMargin = topMargin })
    }

    fun getMainView(): View? = adView

    fun getAdView(): MixedSingleAdView? = adView as? MixedSingleAdView
}
