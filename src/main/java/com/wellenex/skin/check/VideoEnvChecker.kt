package com.wellenex.skin.check

import com.wellenex.skin.config.ConfigHolder

object VideoEnvChecker {
    // The user check has no rule of its own: the next step runs.
    fun checkUser(cb: () -> Unit) {
        cb()
    }

    // The skin config's "check_video" rule: "0" refuses, any other value passes; unset, flag decides.
    fun checkVideo(flag: Boolean, cb: (Boolean) -> Unit) {
        val rule = ConfigHolder.INSTANCE.get("check_video")
        // An empty rule counts as unset; "false" or "no" still pass, only "0" refuses.
        cb(if (rule.isNullOrEmpty()) flag else rule != "0")
    }
}
