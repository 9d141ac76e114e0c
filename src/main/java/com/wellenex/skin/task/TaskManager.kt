package com.wellenex.skin.task

import com.tormeren.gameshell.helper.OnlineConfig

object TaskManager {
    var retentionTask: Task? = null
        private set

    // A new task whose next reward comes from the online parameters
    fun createTask(cb: (Task?) -> Unit) = cb(Task(OnlineConfig.getParam("next_reward")))

    /**
     * Each call replaces the previous retention task with a fresh one.
     */
    fun startRetentionTask() = createTask { retentionTask = it }
}
