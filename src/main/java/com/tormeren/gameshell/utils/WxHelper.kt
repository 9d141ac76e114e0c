/*
 * Holds the app's single WeChat API instance, created by init and read elsewhere. Until init runs,
 * api is null, so ShareHelper sends nothing and isWxInstalled reports false.
 */
package com.tormeren.gameshell.utils

import android.content.Context
import com.dratetia.support.clutils.utils.AppUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxHelper {
    var api: IWXAPI? = null
        private set

    // The WeChat app id comes from the manifest meta-data WX_APP_ID
    fun init(context: Context) {
        val appId = AppUtils.getMetaData(context, "WX_APP_ID", "")
        api = WXAPIFactory.createWXAPI(context, appId, true).also { it.registerApp(appId) }
    }

    fun isWxInstalled(): Boolean = api?.isWXAppInstalled == true
}
