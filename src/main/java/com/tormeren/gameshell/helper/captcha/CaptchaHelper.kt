/*
 * Builds a captcha that passes its result token to onSuccess and reports a null token as cancel.
 */
package com.tormeren.gameshell.helper.captcha

import android.content.Context

import cn.tongdun.captchalib.Captcha
import cn.tongdun.captchalib.CaptchaConfig

object CaptchaHelper {
    interface Callback {
        fun onSuccess(data: String?)
        fun cancel()
    }

    fun create(context: Context, config: CaptchaConfig, callback: Callback) =
        Captcha(context, config) { token -> if (token != null) callback.onSuccess(token) else callback.cancel() }
}
