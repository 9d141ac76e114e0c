package com.tormeren.gameshell.utils

/** The game's user id, as the game last synced it. */
object UserInfoHelper {
    private var gameUid: String? = null

    /**
     * null until the game first syncs a uid.
     */
    fun getGameUid() = gameUid

    fun setGameUid(uid: String?) {
        gameUid = uid
    }
}
