// Stand-in for the maker's ad statistics SDK: only its ready state and the blocks that wait for it.
package cn.eclicks.adstatistic

import android.content.Context

object AdStatistic {
    internal var ready = false
        private set
    private val waiting = ArrayList<() -> Unit>()

    fun init(context: Context) {
        ready = true
        waiting.forEach { it() }
        waiting.clear()
    }

    fun runAfterInit(block: () -> Unit) {
        if (ready) block() else waiting.add(block)
    }
}
