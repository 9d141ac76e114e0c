package com.tormeren.gameshell.utils

// Whether a reward video is playing.
object RewardState {
    /**
     * AdPreloader loads nothing while this is true.
     */
    private var playing = false

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun isPlaying(): Boolean = playing
}
