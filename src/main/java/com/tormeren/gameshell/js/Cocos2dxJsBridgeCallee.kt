package com.tormeren.gameshell.js

/**
 * The game's script calls nativeFunc with one JSON message; it goes to the bound handler.
 */
object Cocos2dxJsBridgeCallee {
    private var handler: NativeFuncHandler? = null

    fun bind(handler: NativeFuncHandler) {
        this.handler = handler
    }

    fun unbind(handler: NativeFuncHandler) {
        // Only the bound handler can unbind, so a late unbind leaves a newer one bound.
        if (this.handler === handler) {
            this.handler = null
        }
    }

    @JvmStatic
    fun nativeFunc(msg: String) {
        // Messages that arrive with no bound handler are dropped.
        handler?.onNativeFunc(msg)
    }
}
