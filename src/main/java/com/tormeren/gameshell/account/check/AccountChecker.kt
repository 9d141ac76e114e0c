package com.tormeren.gameshell.account.check

/**
 * flag is ignored, and callback runs at once on the caller's thread.
 */
object AccountChecker {
    // No account service here: the check passes and the next step runs.
    fun check(flag: Boolean, callback: () -> Unit) {
        callback()
    }
}
