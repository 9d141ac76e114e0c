package com.tormeren.gameshell.utils

import android.content.Context

// Sign-in is not rebuilt: WeChat login and Alipay binding cannot be used here.
object AuthHelper {
    interface Callback {
        fun onSuccess(auth: String)
        fun onError(errorStr: String)
    }

    /**
     * Both fail at once with the same message and never succeed.
     */
    fun loginWeChat(context: Context, cb: Callback) = cb.onError("not installed")

    fun bindAlipay(context: Context, cb: Callback) = cb.onError("not installed")
}
