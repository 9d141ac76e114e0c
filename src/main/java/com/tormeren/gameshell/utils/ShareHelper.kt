/*
 * Sends an image, a mini program or a web page to a WeChat chat session through the API that
 * WxHelper registered. Nothing is sent if that API was never set up.
 */
package com.tormeren.gameshell.utils

import android.content.Context
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

object ShareHelper {
    // content: path of the image file
    fun shareImage(context: Context, content: String?) = send(WXImageObject().apply { imagePath = content })

    // content: the mini program object as JSON (userName, path, webpageUrl)
    fun shareMiniProgram(context: Context, content: String?) {
        // Malformed or null JSON gives null through runCatching, and the share is dropped without
        // sending anything.
        send(runCatching { Gson().fromJson(content, WXMiniProgramObject::class.java) }.getOrNull() ?: return)
    }

    // content: the page URL
    fun shareLink(context: Context, content: String?) = send(WXWebpageObject(content))

    private fun send(obj: WXMediaMessage.IMediaObject) {
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = WXMediaMessage(obj)
        req.scene = SendMessageToWX.Req.WXSceneSession
        WxHelper.api?.sendReq(req)
    }
}
