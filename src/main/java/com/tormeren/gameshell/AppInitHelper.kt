package com.tormeren.gameshell

import com.tormeren.gameshell.utils.AdPreloader

object AppInitHelper {
    // Runs once statistics are ready and again when the common config arrives.
    fun init() {
        // A repeat call loads nothing while an ad is held or playing.
        AdPreloader.preload()
    }
}
