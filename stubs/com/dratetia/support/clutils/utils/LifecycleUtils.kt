// Stand-in for the maker's lifecycle helper: whether a fragment can no longer touch its views.
package com.dratetia.support.clutils.utils

import androidx.fragment.app.Fragment

object LifecycleUtils {
    fun isDestroyed(fragment: Fragment): Boolean {
        val activity = fragment.activity
        return activity == null || activity.isFinishing || activity.isDestroyed || !fragment.isAdded
    }
}
