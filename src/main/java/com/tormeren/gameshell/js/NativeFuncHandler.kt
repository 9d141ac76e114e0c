/*
 * Receives each JSON message that the game's script sends to native code.
 */
package com.tormeren.gameshell.js

interface NativeFuncHandler {
    fun onNativeFunc(s: String?)
}
