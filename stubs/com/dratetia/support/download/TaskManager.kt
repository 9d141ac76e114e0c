// Stand-in for the maker's download task manager: no download task runs through it here, so there is nothing to cancel.
package com.dratetia.support.download

class TaskManager private constructor() {
    fun cancel(url: String) {
    }

    companion object {
        private val instance = TaskManager()

        fun getInstance() = instance
    }
}
