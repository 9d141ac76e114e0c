// Stand-in for the maker's app info helper: the channel is the one AndroidUtils reads.
package com.dratetia.support.clutils.utils

import android.content.Context

object AppInfoUtils {
    fun getChannel(context: Context) = AndroidUtils.getChannel(context)
}
