package com.tormeren.gameshell.utils

/** Whether the update dialog is on screen, so that a second one is not shown over it. */
object UpdateManager {
    private var showing = false

    /**
     * Nothing here clears the flag; until it is cleared, no further dialog shows.
     */
    fun setDialogShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isDialogShowing() = showing
}
