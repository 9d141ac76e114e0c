/*
 * Connects a Cocos2d-x game's JavaScript to native Android features. JS sends JSON with a "func"
 * key; onNativeFunc moves it to the UI thread, and jsFunc dispatches it to handlers for ads,
 * reward videos, device identifiers, permissions, sharing, login and update checks. Handlers
 * answer through sendCallback, which calls a numbered global __CL_CALLBACK_n on the GL thread,
 * while sendToGame pushes unsolicited messages through __CL_NATIVE_CALL. Ad views share container
 * with the adView and adContainer fields. Per-play reward flags are reset at each play and read
 * when it finishes. destroy undoes the scope, handler posts and bindings set up at construction.
 */
package com.tormeren.gameshell.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView

import cn.eclicks.adstatistic.config.AdStatConfig
import cn.shuzilm.core.Main
import cn.tongdun.captchalib.CaptchaConfig

import com.tormeren.gameshell.AdConfig
import com.tormeren.gameshell.AppUrls
import com.tormeren.gameshell.CustomApplication
import com.tormeren.gameshell.account.check.AccountChecker
import com.tormeren.gameshell.activity.ActiveTaskActivity
import com.tormeren.gameshell.activity.UpdateUserPhoneActivity
import com.tormeren.gameshell.api.InviteApi
import com.tormeren.gameshell.helper.EventReporter
import com.tormeren.gameshell.helper.OnlineConfig
import com.tormeren.gameshell.helper.VerifyState
import com.tormeren.gameshell.helper.captcha.CaptchaHelper
import com.tormeren.gameshell.js.Cocos2dxJsBridgeCallee
import com.tormeren.gameshell.js.JsEvaluator
import com.tormeren.gameshell.js.NativeFuncHandler
import com.tormeren.gameshell.model.DebrisModel
import com.tormeren.gameshell.model.InviterResponse
import com.tormeren.gameshell.model.jsbridge.NormalRewardModel
import com.tormeren.gameshell.ui.follow.fir.taskcenter.DownloadTaskActivity
import com.tormeren.gameshell.ui.follow.sec.taskcenter.TaskCenterSheet
import com.tormeren.gameshell.utils.splash.SplashConfig
import com.tormeren.gameshell.utils.splash.SplashView
import com.tormeren.gameshell.web.CommonBrowserActivity
import com.tormeren.gameshell.web.RewardAdLoader
import com.tormeren.gameshell.widget.AdContainView
import com.tormeren.gameshell.widget.FloatViewManager
import com.tormeren.gameshell.widget.dialog.ImageCodeDialog
import com.tormeren.gameshell.widget.dialog.RewardFragmentDialog
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.b.EnUpload
import com.dratetia.module.feedback.FillFeedbackActivity
import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.ad.business.listener.RewardAdListener
import com.dratetia.support.ad.business.provider.feed.render.FeedRenderProvider
import com.dratetia.support.ad.business.utils.AdCounter
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.utils.GdtSdkInfo
import com.dratetia.support.clupdate.UpdateCallback
import com.dratetia.support.clupdate.UpdateManager
import com.dratetia.support.clupdate.UpdateResponse
import com.dratetia.support.clutils.codec.Md5Utils
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.AndroidUtils
import com.dratetia.support.clutils.utils.DeviceUuidFactory
import com.dratetia.support.clutils.utils.DipUtils
import com.dratetia.support.clutils.utils.TextDecoder
import com.dratetia.support.location.LocationPrefs
import com.dratetia.support.network.ApiFactory
import com.dratetia.support.params.ParamsManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.wellenex.skin.check.VideoEnvChecker
import com.wellenex.skin.task.TaskManager
import com.wellenex.skin.videocache.LoadedRewardAd
import com.wellenex.skin.videocache.RewardVideoManager
import com.qualenex.hwxtz.R

import java.io.File
import java.net.InetAddress
import java.net.URLEncoder
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

/**
 * Java处理的原生事件, JS会回调的Callback在此处理
 */
@Suppress("DEPRECATION")
class AppManagerJsBridge(activity: Cocos2dxActivity, frameLayout: ViewGroup) : NativeFuncHandler, CoroutineScope {

    /**
     * The host activity. It serves as the Android context, as the way onto the UI and GL threads,
     * as the starter of activities and as the owner of the fragment manager used for dialogs.
     */
    private val context: Cocos2dxActivity = activity
    /**
     * Root view for the startup cover image and every ad view. removeAdViews and the 60 dp
     * rejection paths clear all of its children, so anything else placed here is removed along
     * with the ads.
     */
    private val container: ViewGroup = frameLayout

    /**
     * The raw message is logged first. Dispatch is then posted to the UI thread, so every handler
     * in jsFunc can touch views, show dialogs and start activities.
     */
    override fun onNativeFunc(s: String?) {
        JsBridgeLogger.log("nativeFunc:" + s)
        context.runOnUiThread { jsFunc(s) }
    }

    /**
     * Holds the 5 s cover-removal timer started in init. It is set back to null when the timer
     * completes or is cancelled, so RemoveDefaultBg only cancels a timer that is still pending.
     */
    private var job: Job? = null
    /**
     * Coroutines started with launch in this class run on the main dispatcher unless given
     * another. destroy cancels this scope, which stops all of them but not work started on
     * GlobalScope.
     */
    override val coroutineContext: CoroutineContext = MainScope().coroutineContext

    /**
     * The ad view currently attached to container (banner or feed), or null. removeAdViews hands
     * it to FeedAdHelper.destroy before clearing the container.
     */
    private var adView: View? = null
    /**
     * Set only by the centered feed path of showStreamAd and cleared by removeAdViews.
     * handleStreamErrorClick and checkAdErrorClick reach the ad view through this wrapper, so they
     * see nothing while a bottom banner is shown.
     */
    private var adContainer: AdContainView? = null

    /**
     * Loader used for reward videos only when JS passes isErrorClick 1; other reward plays go
     * through RewardVideoManager.
     */
    private val adHelper = RewardAdLoader(context)
    private val gson = Gson()
    /**
     * 150 dp in pixels, used in showStreamAd as the top content margin for feed ads that
     * OnlineConfig flags as click ads.
     */
    private val topFrameLayoutHeight = DipUtils.dp2px(context, 150)

    /**
     * Counts reward plays for the intercept cycle in onAdFinish and starts at 1. With the default
     * count of 3, finishes one to three raise it to 4, and the fourth finish sees 4 > 3, resets
     * AdCounter and sets it back to 1.
     */
    private var rewardPlayCount = 1
    /**
     * True from the start of a reward play until the ad shows, fails, finishes or closes. While it
     * is true, further playRewardVideo calls return without sending any callback.
     */
    private var videoLoading: Boolean = false

    /**
     * Tag used to find the startup cover image among container's children without keeping a
     * reference to it.
     */
    private val coverTag = "coverImage"

    /**
     * Callback id of the pending captcha verification. The lazily created dialog has a single
     * listener that reads this field, so each new verify request overwrites it and only the latest
     * request gets the result.
     */
    private var verifyCallbackId: Int = -1
    /**
     * Built on first use in showVerifyImageCode. It replies JSON with code "1" plus data on
     * success, or code "0" on cancel, to whichever id verifyCallbackId holds at that moment.
     */
    private val captchaDialog by lazy {
        val config: CaptchaConfig =
            CaptchaConfig.Builder().appName("").partnerCode("YOUR_PARTNER_CODE")
                .hideWebCloseButton(true).build()
        CaptchaHelper.create(context, config, object : CaptchaHelper.Callback {
            override fun onSuccess(data: String?) {
                val obj = JsonObject()
                obj.addProperty("code", "1")
                obj.addProperty("data", data)
                sendCallback(verifyCallbackId, gson.toJson(obj))
            }

            override fun cancel() {
                val obj = JsonObject()
                obj.addProperty("code", "0")
                sendCallback(verifyCallbackId, gson.toJson(obj))
            }
        })
    }

    /**
     * Properties declared below this block are initialized after it runs, so code here must not
     * touch mainHandler, callbackStore or callbackCounter. The order is: grade listener, ad
     * preload, helper init, cover image with its timer, and finally registration with
     * Cocos2dxJsBridgeCallee, which destroy undoes.
     */
    init {
        RewardVideoManager.setOnGradeChangeListener {
            syncTopVideoGrade()
        }
        AdPreloader.preload()
        WxHelper.init(context)
        val imageView = ImageView(context)
        imageView.tag = coverTag
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.img_start_bg)
        container.addView(imageView)
        // Fallback timer on the main dispatcher. It removes the cover after 5000 ms unless
        // RemoveDefaultBg cancels it and removes the cover sooner.
        job = launch {
            delay(5 * 1000)
            removeCoverView()
        }
        // Runs on normal completion and on cancellation alike, so job never points at a finished
        // timer.
        job?.invokeOnCompletion {
            job = null
        }
        Cocos2dxJsBridgeCallee.bind(this)
    }

    /**
     * Used for the delayed retries in showAdWithDelay. Each removeCallbacksAndMessages(null) on it
     * drops every pending post, including posts made by an earlier syncNativeUserId call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val ouidExtraFirst = ""
    private val ouidExtraSecond = ""
    /**
     * Maps ids issued by registerCallback to the name of the function that asked for them. Replies
     * that come back through handleGameCallback or checkBackAction are matched by this name.
     */
    private val callbackStore = HashMap<String, String>()
    /**
     * Next id for registerCallback. It only ever increases, so ids are not reused during the
     * bridge's life.
     */
    private var callbackCounter = 0

    /**
     * Looks the cover up by tag, so calling this twice, or after container was cleared, does
     * nothing.
     */
    private fun removeCoverView() {
        val imageView = container.findViewWithTag<ImageView>(coverTag)
        imageView?.let {
            container.removeView(it)
        }
    }

    /**
     * Applies to container's first child, whichever view that currently is. The Int is converted
     * directly, so only whole alpha values such as 0 or 1 can be set.
     */
    fun setContainerAlpha(alpha : Int){
        if(container.childCount > 0){
            container.getChildAt(0).alpha = alpha.toFloat()
        }
    }

    /**
     * Cocos2dxJavascriptJavaBridge.evalString has to run on the GL thread, so the refresh call is
     * posted there.
     */
    fun refreshFragmentOnGl() {
        context.runOnGLThread {
            refreshFragment()
        }
    }

    private fun refreshFragment() {
        Cocos2dxJavascriptJavaBridge.evalString("__CL_FRAGMENT_REFRESH()")
    }

    /***
     * 处理JS发来的原生调用
     */
    private fun jsFunc(msg: String?) {
        val json: JSONObject
        // Any missing or wrongly typed key read with get, getInt, getString, getLong, getDouble or
        // getBoolean throws JSONException. That ends the dispatch at the catch below with a log
        // line and no reply to JS. Keys read with optString or inside their own try do not end it.
        try {
            json = JSONObject(msg)
            // The func value picks the handler. Most handlers take the numeric callBack id and
            // answer through sendCallback; a few, such as share, openWebView and exitApp, send no
            // reply.
            when (json.get("func") as String) {
                "updateApp" -> updateApp()
                "showActiveTask" -> {
                    val intent = Intent(context, ActiveTaskActivity::class.java)
                    context.startActivity(intent)
                }
                "bindPhone" -> {
                    openBindPhone()
                }
                "sycnCskp" -> {
                    SplashConfig.sync(json.getInt(""))
                }
                "startVibrator" -> {
                    vibrate(json.getLong("duration"))
                }
                "openWebView" -> {
                    openWebView(json.getString("url"))
                }
                "streamAdsLoad" -> { //流量广告加载
                }
                "streamAdsShow" -> {//流量广告显示
                    // Arguments are passed by position, so their order must match showStreamAd's
                    // parameter list.
                    showStreamAd(json.getInt("callBack"), json.getDouble("height"), json.getBoolean("showCloseButton")
                        , json.getDouble("offsetY"),json.getInt("isBanner") ,
                        json.getInt("closeButtonClickCallBack"),json.getString("showEvent"),json.getString("clickEvent"))
                }
                "streamErrorClick" -> {
                    handleStreamErrorClick()
                }
                "streamAdsClose" -> { //流量广告关闭
                    streamAdsClose(json.getInt("callBack"))
                }
                "getVersion" -> {
                    replyVersion(json.getInt("callBack"))
                }
                "checkPlan" -> { // 拉取当前所在排期
                    replyPlan(json.getInt("callBack"))
                }
                "getPackageName" -> { //获取包名
                    replyPackageName(json.getInt("callBack"))
                }
                "getLocationInfo" -> { // 发送定位信息
                    replyLocationInfo(json.getInt("callBack"))
                }
                "mobClick" -> {
                    reportMobClick(eventId = json.getString("eventId"), label = json.getString("label"))
                }
                "playRewardVideo" -> {
                    checkAndPlayRewardVideo(json.getInt("callBack"), json.getInt("isErrorClick"))
                }
                "streamBottomAdsShow"->{
                    showBottomAd(json.getInt("callBack"))
                }
                "showFullScreenVideo" -> {
                    showFullScreenVideo(json.getInt("callBack"),json.getInt("wait"))
                }
                "enBdLog"->{
                    uploadBdLog(json.getInt("callBack"),json.optString("data"))
                }
                "checkBAdClickEnable" -> { //检查广告是否可点击
                    checkBAdClickEnable(json.getInt("callBack"))
                }
                "streamBottomBanner" -> {
                    showBottomBanner(json.getInt("callBack"))
                }
                "getLocalAppConfig" -> {
                    replyLocalAppConfig(json.getInt("callBack"))
                }
                "exitApp" -> {
                    context.finish()
                }
                "syncNativeUserId" -> {
                    syncNativeUserId(json.getInt("callBack"), json.getString("uid"))
                }
                "createNewTask" -> {
                    createNewTask(json.getInt("callBack"))
                }
                "share" -> {
                    shareContent(json.getInt("shareType"), json.getString("shareContent"))
                }
                "checkBackAction" -> {
                    // The func field passed here always reads checkBackAction in this branch.
                    clearCallbackIfBackAction(json.getString("func"), json.getString("callBackIndex"), json.getInt("complete"))
                }
                "showFragmentAlert" -> {
                    showFragmentAlert(json.getInt("callBack"),json.getString("data"))
                }
                "wxLoginAction" -> { //微信授权登录
                    loginWithWeChat(json.getInt("callBack"))
                }
                "checkAdErrorClick" -> { //检查广告异常点击
                    checkAdErrorClick(json.getInt("callBack"))
                }
                "checkTopVideoGrade" -> {
                    replyTopVideoGrade(json.getInt("callBack"))
                }
                "getTopVideoNumber" -> {
                    replyTopVideoNumber(json.getInt("callBack"))
                }
                "getAldid" -> {
                    replyAldid(json.getInt("callBack"))
                }
                "getSmdid" -> { // 获取smdid
                    replySmdid(json.getInt("callBack"))
                }
                "getSmsid" -> {
                    replySmsid(json.getInt("callBack"))
                }
                "getChannel" -> { // 获取渠道标识
                    replyChannel(json.getInt("callBack"))
                }
                "getOaid" -> { // 获取oaid
                    replyOaid(json.getInt("callBack"))
                }
                "getOiid" -> {
                    replyOiid(json.getInt("callBack"))
                }
                "getOuid" -> {
                    replyOuid(json.getInt("callBack"))
                }
                "getAndroidId" -> { // 获取androidId
                    replyAndroidId(json.getInt("callBack"))
                }
                "getOpenUDID" -> { // 获取OpenUDID
                    replyOpenUdid(json.getInt("callBack"))
                }
                "getSndid" -> {
                    replySndid(json.getInt("callBack"))
                }
                "getTddid" -> {
                    replyTddid(json.getInt("callBack"))
                }
                "getOnlineParams" -> { // 获取在线参数
                    replyOnlineParams(json.getInt("callBack"),json.getString("key"))
                }
                "openNativePage" -> {
                    openNativePage(json.getInt("callBack"),json.getString("scheme"))
                }
                "getApplicationIdentity" -> { // 获取应用标识
                    replyApplicationIdentity(json.getInt("callBack"))
                }
                "openInstallStart"->{
                    openInstallStart(json.getInt("callBack"))
                }
                "getServiseType"->{//获取服务器标识
                    sendCallback(json.getInt("callBack"), CustomApplication.getApplicationType().toString())
                }
                "hasPermissionAction"->{ // 检查权限状态
                    checkPermission(json.getInt("callBack"), json.getString("permission"))
                }
                "permissionAction"->{ // 权限申请
                    requestPermission(json.getInt("callBack"), json.getString("permission"))
                }
                "isInOnlineVertify" -> {
                    replyOnlineVerify(json.getInt("callBack"))
                }
                "showVerifyImgCode"->{ // 展示验证图形码
                    showVerifyImageCode(json.getInt("callBack"), json.getString("cpTxt"), json.getString("cpType"))
                }
                "alipayBindAction"->{ // 支付宝绑定
                    bindAlipay(json.getInt("callBack"))
                }
                "gameCallbackNative" -> {
                    handleGameCallback(json)
                }
                "openInstallReportRegister"->{
                    reportInstallRegister()
                }
                "openFeedback" -> {
                    openFeedback()
                }
                "openInstallReportEffectPoint"->{
                    // Errors reading event or label are swallowed here, so they never reach the
                    // outer JSONException log.
                    try {
                        reportEvent(json.getString("event"), json.getLong("label"))
                    } catch (e: Exception) {
                    }
                }
                "startRetentionTask"->{
                    startRetentionTask()
                }
                "splashErrorClickEnable" -> {
                    setSplashErrorClickEnabled(json.getString("enable"))
                }
                "showInterstitialAd" -> {
                    // Defaults to "0" when the type key is missing or cannot be read as a string.
                    var type = "0"
                    try {
                        type = json.getString("type")
                    } catch (e:Throwable){
                    }
                    showInterstitialAd(json.getInt("callBack"),type)
                }
                "RemoveDefaultBg" -> {
                    // Stops the 5 s fallback timer before removing the cover right away.
                    job?.let {
                        if(!it.isCancelled){
                            it.cancel()
                        }
                    }
                    removeCoverView()
                }
                "showSplash" -> showSplash(json.getInt("callBack"))
                "rewardVideoErrorClick" -> {
                    checkRewardVideoReceived(json.getInt("callBack"))
                }
                else ->{
                    // Unknown funcs still answer with an empty string when JS supplied a callBack
                    // id.
                    if(json.has("callBack")){
                        sendCallback(json.getInt("callBack"), "")
                    }
                }
            }
        } catch (e: JSONException) {
            JsBridgeLogger.log("nativeFuncException:" + e.message);
        }
    }

    @SuppressLint("HardwareIds")
    private fun replyAndroidId(callBack: Int) {
        // Any failure while reading ANDROID_ID sends an empty string instead.
        var androidId :String
         try {
             androidId =  Settings.Secure.getString(CustomApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID)
         }catch (e:Exception){
             androidId = ""
         }
        sendCallback(callBack, androidId)
    }

    fun streamAdsClose(callBack: Int) {
        // Clears the ad views first, then confirms with "1" even if nothing was showing.
        removeAdViews()
        sendCallback(callBack, "1")
    }

    /**
     * Asks the game through __CL_NATIVE_CALL to run its back handling. The game echoes the
     * registered id back in a checkBackAction message, and clearCallbackIfBackAction then drops
     * the entry from callbackStore.
     */
    fun checkBackAction(){
        val response = JsonObject()
        response.addProperty("func", "checkBackAction")
        response.addProperty("callBackIndex", registerCallback("checkBackAction"))
        sendToGame(gson.toJson(response))
    }

    /**
     * Pushes the current grade to the game each time RewardVideoManager reports a change, through
     * the listener registered in init.
     */
    private fun syncTopVideoGrade() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("func", "syncTopVideoGrade")
        jsonObject.addProperty("grade", VideoGradeHelper.getGrade())
        sendToGame(gson.toJson(jsonObject))
    }

    /**
     * Removes the entry only when the id was issued for checkBackAction. The jsFunc and complete
     * arguments are not read.
     */
    private fun clearCallbackIfBackAction(jsFunc: String, callbackIndex: String, complete: Int) {
        if (callbackStore[callbackIndex] == "checkBackAction") {
            callbackStore.remove(callbackIndex)
        }
    }

    private fun registerCallback(funcName: String): String {
        // The first call returns "0", the next "1", and so on. Ids are stored as strings because
        // JS sends them back as strings in callBackIndex.
        val id = callbackCounter++
        callbackStore[id.toString()] = funcName
        return id.toString()
    }

    /**
     * Asks the game for user info. The answer comes back as gameCallbackNative, carrying the
     * callBackIndex registered here.
     */
    fun loadUserInfo() {
        val response = JsonObject()
        response.addProperty("func", "loadUserInfo")
        response.addProperty("callBackIndex", registerCallback("loadUserInfo"))
        sendToGame(gson.toJson(response))
    }

    @Throws(JSONException::class)
    fun handleGameCallback(jsonObject: JSONObject) {
        // getString throws when callBackIndex is missing, and the exception propagates to jsFunc's
        // catch.
        val callbackIndex = jsonObject.getString("callBackIndex")
        if (callbackIndex.isNullOrBlank()) {
            return
        }
        // Chooses the branch by the function name stored for this id; ids that are not in
        // callbackStore do nothing.
        when(callbackStore[callbackIndex]){
            "loadUserInfo" ->{
                jsonObject.getString("userInfo")
            }
        }
    }

    private fun openInstallStart(callBack: Int) {
        // Replies with the install params when present and non-blank; otherwise it falls back to
        // the server inviter lookup.
        OpenInstallHelper.getInstallParams {
            if(it.isNullOrBlank()){
                fetchInviterId(callBack)
            }else{
                sendCallback(callBack, it)
            }
        }
    }

    private fun fetchInviterId(callBack: Int) {
        // Asynchronous Retrofit call. A network failure replies an empty string. A response
        // without body, data or inviterId passes null, which sendCallback turns into an empty
        // string.
        ApiFactory.create(InviteApi::class.java).getInviterInfo(context.packageName)
            .enqueue(object : Callback<InviterResponse> {
                override fun onFailure(call: Call<InviterResponse>, t: Throwable) {
                    sendCallback(callBack, "")
                }

                override fun onResponse(call: Call<InviterResponse>, response: Response<InviterResponse>) {
                    sendCallback(callBack, response.body()?.data?.inviterId)
                }
            })
    }

    private fun requestPermission(callBack: Int, permission: String?) {
        // Replies "1" when the helper reports the permission granted and "0" otherwise.
        PermissionHelper.request(context, permission) {
            sendCallback(callBack,
                if(it){
                   "1"
                }else{
                   "0"
                }
            )
        }
    }

    private fun checkPermission(callBack: Int, permission: String?) {
        // Same reply scheme as requestPermission: "1" when the helper reports the permission held,
        // "0" when not.
        PermissionHelper.check(context, permission) {
            sendCallback(callBack,
                if(it){
                    "1"
                }else{
                    "0"
                }
            )
        }
    }

    private fun openBindPhone(){
        UpdateUserPhoneActivity.start(context)
    }

    private fun shareContent(shareType: Int?, shareContent: String?) {
        // A null shareType returns without any action. Types 0 to 2 go to ShareHelper, type 3
        // copies the text to the clipboard, and other values do nothing. No reply is sent in any
        // case.
        when (shareType ?: return) {
            0 -> {
                ShareHelper.shareImage(context, shareContent)
            }
            1 -> {
                ShareHelper.shareMiniProgram(context, shareContent)
            }
            2 -> {
                ShareHelper.shareLink(context, shareContent)
            }
            3 -> {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", shareContent)
                cm.primaryClip = clipData
            }
        }
    }

    /**
     * Null or empty data replies an empty string. If the upload throws, the original data is sent
     * back unchanged, and a failure of that reply is ignored too.
     */
    private fun uploadBdLog(callBack: Int,data: String?) {
        try {
            if(!data.isNullOrEmpty()){
                sendCallback(callBack, EnUpload.uploadLog(context, data))
            }else{
                sendCallback(callBack, "")
            }
        } catch (e: Throwable) {
            try {
                sendCallback(callBack, data)
            } catch (e: Throwable) {
            }
        }
    }

    private fun showFragmentAlert(callBack: Int, json: String?) {
        val model=gson.fromJson(json,DebrisModel::class.java)
        // Builds HTML text for the dialog. With count 2 and need_count 5, the title reads
        // reward_name 碎片(2/5), with the name and the 2 in red.
        val normalReward = NormalRewardModel(
            "res://${context.packageName}",
            model.reward_icon,
            "res://${context.packageName}",
            "<font color='#FF1C1C'>${model.reward_name}</font>碎片(<font color='#FF1C1C'>${model.count}</font>/${model.need_count})",
            "集齐<font color='#FF1C1C'>${model.need_count}</font>个碎片即可免费领取该奖励"
            ,if(model.status=="1") "" else "",
            model.props
        )
        val rewardDialog = RewardFragmentDialog.newInstance(normalReward)
        // The JS callback fires with an empty string only when the dialog closes. If the activity
        // is finishing, the dialog is not shown and no reply is ever sent.
        rewardDialog.setOnCloseListener {
            sendCallback(callBack, null)
        }
        if(!ActivityUtils.isFinishing(context)){
            rewardDialog.showDialog(context.supportFragmentManager)
        }
    }

    private fun handleStreamErrorClick() {
        // Does nothing unless a feed ad is shown inside adContainer. It reports the feed ad id,
        // provider and type as the label, then records the click against that ad view.
        adContainer?.getAdView()?.let { adView ->
            EventReporter.onEvent(context, "tz_info_click_type", "" + AdConfig.getFeedAdId() + "_" + adView.getCurrentAdProvider() + "_" + adView.getCurrentAdType())
            //流量位错误点击 记录点击数
            AdClickConfig.recordErrorClick(adView)
        }
    }

    private fun reportMobClick(eventId: String?, label: String?) {
        EventReporter.onEvent(context, eventId, label)
    }

    private fun createNewTask(callBack: Int) {
        // A nextReward of "0" is set to null before serialization, so Gson leaves the field out,
        // since it skips nulls by default. A null task is serialized as "null".
        TaskManager.createTask { task ->
            if (task?.nextReward == "0") {
                task.nextReward = null
            }
            sendCallback(callBack, gson.toJson(task))
        }
    }

    // 当前流量广告是否为异常点击广告
    private fun checkAdErrorClick(callBack: Int) {
        // Replies "1" only when the shown feed view is the very instance that FeedAdHelper reports
        // as the error-click view; with no feed view shown it replies "0".
        val adView = adContainer?.getAdView()
        if (adView != null) {
            if(adView == FeedAdHelper.getErrorClickAdView()){
                sendCallback(callBack, "1")
            }else{
                sendCallback(callBack, "0")
            }
        } else {
            sendCallback(callBack, "0")
        }
    }

    private fun checkRewardVideoReceived(callBack: Int) {
        if (OnlineConfig.isVideoReceiveAd()) {
            sendCallback(callBack, "1")
        } else {
            sendCallback(callBack, "0")
        }
    }

    private fun replyOnlineVerify(callBack: Int) {
        if (VerifyState.isInOnlineVerify(context)) {
            sendCallback(callBack, "1")
        } else {
            sendCallback(callBack, "0")
        }
    }

    private fun syncNativeUserId(callBack: Int, uid: String) {
        // Stores the uid, then runs the account check and then the user check. Only after both
        // does showAdWithDelay start, and the reply to JS comes from the update check or its
        // retries.
        UserInfoHelper.setGameUid(uid)
        AccountChecker.check(false) {
            VideoEnvChecker.checkUser {
                showAdWithDelay(callBack, uid)
            }
        }
    }

    // 展示插屏
    private fun showInterstitialAd(callBack: Int,type: String){
        // The reply "1" is sent whenever the helper invokes its callback.
        InterstitialAdHelper.show(type) {
            sendCallback(callBack, "1")
        }
    }

    // 展示底部banner
    fun showBottomAd(callBack: Int) {
        removeAdViews()
        // Online verification mode or disabled ads reply "0" without creating any view.
        if (VerifyState.isInOnlineVerify(context) || VerifyState.isAdDisabled(context)) {
            sendCallback(callBack, "0")
            return
        }
        EventReporter.onEvent(context, "ad_record_info", "")
        adView = FeedAdHelper.createBannerView(context, AdConfig.getFeedAdId(), FeedAdHelper.getFeedCode())
        // measureViewHeight returns -1 for a null view. The null branch below is checked before
        // this value is used.
        val bannerHeight = measureViewHeight(adView)
        if (adView == null) {
            sendCallback(callBack, "0")
        } else if (bannerHeight <= DipUtils.dpToPx(60.0f)) {
            FeedAdHelper.destroy(adView)
            container.removeAllViews()
            sendCallback(callBack, "0")
        } else {
            val layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            layoutParams.setMargins(0, 0, 0, DipUtils.dpToPx(20F))
            layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER
            // A view can have only one parent, so it is detached first. This clears every child of
            // that old parent, not only the ad view.
            if (adView?.parent != null) {
                (adView?.parent as ViewGroup).removeAllViews()
            }
            adView?.layoutParams = layoutParams
            container.addView(adView)
            // The reply is the view's measured height in pixels, measured without size limits.
            sendCallback(callBack, measureViewHeight(adView).toString())
        }
    }

    fun showBottomBanner(callBack: Int) {
        removeAdViews()
        if (VerifyState.isInOnlineVerify(context) || VerifyState.isAdDisabled(context)) {
            sendCallback(callBack, "0")
            return
        }
        // Unlike showBottomAd, this path has no minimum-height check and sends no ad_record_info
        // event.
        adView = FeedAdHelper.createFeedView(context, AdConfig.getBannerAdId(), FeedAdHelper.getBannerCode(), false)
        if (adView == null) {
            sendCallback(callBack, "0")
            return
        }
        val layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER
        if (adView?.parent != null) {
            (adView?.parent as ViewGroup).removeAllViews()
        }
        adView?.layoutParams = layoutParams
        container.addView(adView)
        sendCallback(callBack, measureViewHeight(adView).toString())
    }

    private fun removeAdViews() {
        // An empty container returns early, so in that case adView is not destroyed and no event
        // is sent.
        if (container.childCount <= 0) {
            return
        }
        EventReporter.onEvent(context, "", "")
        FeedAdHelper.destroy(adView);
        // Clears every child of container, including the startup cover if it is still shown.
        container.removeAllViews()
        if (adContainer != null) {
            adContainer = null
        }
    }

    fun showStreamAd(callBack:Int,
                             height: Double,
                             showCloseButton: Boolean,
                             offsetY: Double,
                             isBanner: Int,
                             closeButtonClickCallBack: Int,
                             showEvent: String,
                             clickEvent: String){
        // Each call first removes whatever ad is showing, so only one ad sits in container at a
        // time.
        removeAdViews()
        if (VerifyState.isInOnlineVerify(context) || VerifyState.isAdDisabled(context)) {
            sendCallback(callBack, "0")
            return
        }
        EventReporter.onEvent(context, "ad_record_info", "")
        // Banner path: the ad is placed bottom-centered. showEvent is reported now and clickEvent
        // when FeedAdHelper's close listener fires. The reply is {adsHeight} without an
        // isErrorClick field.
        if(isBanner == 1){
            // 走banner
            adView = FeedAdHelper.createBannerView(context,
            AdConfig.getFeedAdId(), FeedAdHelper.getBannerCode())
            if(adView != null){
                val layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER
                if(adView!!.parent != null){
                    (adView!!.parent as ViewGroup).removeAllViews()
                }
                adView!!.layoutParams = layoutParams
                container.addView(adView)
                FeedAdHelper.setOnCloseListener {
                    EventReporter.onEvent(context, "", clickEvent)
                }
                EventReporter.onEvent(context, "", showEvent)

                val adsHeight = measureViewHeight(adView)
                val data = JsonObject()
                data.addProperty("adsHeight", adsHeight.toString())
                sendCallback(callBack, gson.toJson(data))
            } else {
                sendCallback(callBack, "0")
            }
            return
        }

        // Feed path: the ad goes into a centered AdContainView instead of straight into container.
        adView = FeedAdHelper.createFeedView(context, AdConfig.getFeedAdId(), FeedAdHelper.getFeedCode(), false)
        val bannerHeight = measureViewHeight(adView)
        if (adView == null) {
                sendCallback(callBack, "0")
            return
        }
        // Same 60 dp minimum as showBottomAd; shorter views are destroyed and answered with "0".
        if (bannerHeight <= DipUtils.dpToPx(60.0f)) {
            FeedAdHelper.destroy(adView);
            container.removeAllViews()
            sendCallback(callBack, "0")
            return
        }
        // "1" only for a MixedSingleAdView that OnlineConfig reports as a click ad; every other
        // view gives "0".
        val errorClick = if ((adView is MixedSingleAdView) && OnlineConfig.isClickAd(adView as MixedSingleAdView)) {
            "1"
        }else{
            "0"
        }
        var isErrorClick = ""
        var errorClickMargin = 0
        // 异常点击时给广告内容留出顶部间距
        if (adView is MixedSingleAdView && errorClick == "1") {
            val mixedSingleAdView = adView as MixedSingleAdView
            val currentProviderInstance = mixedSingleAdView.getCurrentProviderInstance()
            if (currentProviderInstance is FeedRenderProvider) {
                errorClickMargin=topFrameLayoutHeight
                currentProviderInstance.setContentMargins(0, errorClickMargin, 0, 0)
            } else {
                isErrorClick = errorClick
            }
        } else {
            isErrorClick = errorClick
        }
        if (adView?.parent != null) {
            (adView?.parent as ViewGroup).removeAllViews()
        }
        // A new wrapper is created on each call; removeAdViews at the top has already dropped the
        // previous one.
        adContainer = AdContainView(context)
        adContainer!!.addAdView(adView, errorClickMargin);
        container.addView(adContainer)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Half the height from JS plus offsetY, used directly as pixels. For example, height 1000
        // and offsetY -100 give 400.
        val adTop = (height / 2 + offsetY).toInt()
        layoutParams.gravity = Gravity.CENTER
        adContainer!!.layoutParams = layoutParams
        val adsHeight = measureViewHeight(adContainer?.getMainView())
        // Subtracts half of the extra height the wrapper has beyond its main view. With adTop 400,
        // wrapper 500 and main view 300, the top margin becomes 400 - 100 = 300.
        layoutParams.setMargins(0, adTop - (measureViewHeight(adContainer) - adsHeight) / 2, 0, 0)

        // On close, the correction is dropped and the top margin becomes adTop. layoutParams is
        // the same object that is attached to adContainer.
        FeedAdHelper.setOnCloseListener {
            layoutParams.setMargins(0, adTop, 0, 0)
        }
        // The reply is {adsHeight, isErrorClick}. adsHeight is the main view's height, not the
        // wrapper's.
        val data = JsonObject()
        data.addProperty("adsHeight", adsHeight.toString())
        data.addProperty("isErrorClick", isErrorClick)
        sendCallback(callBack, gson.toJson(data))
    }

    private fun measureViewHeight(adView: View?): Int{
        if(adView == null){
            return -1;
        }
        // An UNSPECIFIED spec of size 0 lets the view report its natural height, whatever the
        // container's size. Null views yield -1.
        val spec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        adView.measure(spec, spec)
        return adView.getMeasuredHeight();
    }

    // 直接拉取奖励视频
    private fun checkAndPlayRewardVideo(callBack: Int, isErrorClick: Int){
        // A failed environment check replies state "2" without loading any ad.
        VideoEnvChecker.checkVideo(true) {
            if(it){
                playRewardVideo(callBack, isErrorClick);
            }else{
                val data = JsonObject()
                data.addProperty("state","2")
                sendCallback(callBack, gson.toJson(data))
            }
        }
    }

    private fun showFullScreenVideo(callBack: Int, wait: Int){
        // wait 1 passes false and any other value passes true. The reply "1" is sent whenever the
        // helper calls back.
        FullScreenVideoHelper.show(wait != 1) {
            sendCallback(callBack, "1")
        }
    }

    private fun showSplash(callBack: Int){
        // A disabled splash or a blank splash id replies "1" at once, so JS can continue.
        if(!SplashConfig.isEnabled()) {
            sendCallback(callBack, "1")
            return
        }
        if(AdConfig.getSplashAdId().isBlank()){
            sendCallback(callBack, "1")
            return
        }
        val splashView = SplashView(context)
        (container.getParent() as ViewGroup).addView(splashView);
        // The reply "1" is sent only when SplashView invokes its skip callback.
        splashView.setSkipAdCallback {
            sendCallback(callBack, "1")
        }
    }

    /**
     * Per-play flags read in onAdFinish. rewardGranted is set by onSuccess, videoSkipped by
     * onSkippedVideo, adClicked and appOpened by onAdClick, and tympi asynchronously by
     * updateHostInfo. All are reset at each play start.
     */
    private var rewardGranted = false
    private var videoSkipped: Boolean = false
    private var adClicked: Boolean = false
    private var appOpened: Boolean = false
    private var tympi: String? = null
    /**
     * Start time of the current play in milliseconds. onAdFinish and onSuccess compare the elapsed
     * time against it.
     */
    private var videoStartTime = 0L

    /**
     * Keeps FloatViewManager's playing flag in step with videoLoading.
     */
    private fun setVideoLoading(loading: Boolean) {
        videoLoading = loading
        FloatViewManager.setVideoPlaying(loading)
    }

    // 拉取激励视频广告
    private fun playRewardVideo(callBack: Int, isErrorClick: Int){
        // Set before any early return, so even a rejected or ignored call moves the start time.
        videoStartTime = System.currentTimeMillis()
        // In online verification mode, state "4" is replied without any ad being shown.
        if (VerifyState.isInOnlineVerify(context)) {
            JsonObject().apply {
                addProperty("state", "4")
                sendCallback(callBack, gson.toJson(this))
            }
            return
        }
        if(!RewardVideoManager.getConfig().isConfigured()){
            JsonObject().apply {
                addProperty("state", "6") //未配置广告
                sendCallback(callBack, gson.toJson(this))
            }
            return
        }

        // A play that is still loading makes this request return silently, with no callback for
        // it.
        if (videoLoading) {
            return
        }

        // Marks the play as active before anything else; every finish or error path below sets it
        // back to false.
        RewardState.setPlaying(true)
        setVideoLoading(true)

        rewardGranted = false
        videoSkipped = false
        adClicked = false
        appOpened = false
        tympi = null

        AdCounter.onRewardStart()
        // isErrorClick 1 takes the adHelper path below. Any other value refreshes device ids and
        // uses RewardVideoManager with the floating helper view.
        if (isErrorClick != 1) {
            TdDeviceHelper.refreshId()
            SmDeviceHelper.refresh()
            val floatHelper = VideoFloatHelper(context)
            val loadedAd: LoadedRewardAd? = RewardVideoManager.showRewardVideo(object : RewardAdListener {
                // 从广告扩展信息(key=value&...)中取出 uuid
                private fun parseUuid(extInfo: String?): String {
                    try {
                        extInfo?.split("&")?.forEach { item ->
                            val pair = item.split("=")
                            if (pair.size > 1 && pair[0] == "uuid") {
                                return pair[1]
                            }
                        }
                    } catch (e: Throwable) {
                    }
                    return ""
                }

                override fun onAdClick() {
                    adClicked = true
                    // Captures whether the app was opened at the moment of the click, for the
                    // openApp field of the reply.
                    appOpened = RewardVideoManager.isAppOpened()
                }

                override fun onAdFinish(ad: AdData) {
                    RewardState.setPlaying(false)
                    if (rewardGranted) {
                        // Elapsed time decides the outcome after a granted reward. Over the
                        // timeout (default 300 s) gives state 5, 5 s or less gives state 2, and
                        // anything between gives state 4 with ad details. For example, 30 s with
                        // the default timeout yields state 4.
                        if (System.currentTimeMillis() - videoStartTime > getVideoTimeoutSeconds() * 1000) {
                            EventReporter.onEvent(context, "ad_record_video", "")
                            JsonObject().apply {
                                addProperty("state", "5")
                                sendCallback(callBack, gson.toJson(this))
                            }
                        } else if (System.currentTimeMillis() - videoStartTime <= 5000L) {
                            EventReporter.onEvent(context, "ad_record_video", "关闭激励视频小于5s")
                            JsonObject().apply {
                                addProperty("state", "2")
                                sendCallback(callBack, gson.toJson(this))
                            }
                        } else {
                            val data = JsonObject()
                            data.addProperty("state", "4")
                            data.addProperty("adid", VideoGradeHelper.getAdId(RewardVideoManager.getLastAd()?.getAdCode()))
                            var adId = ""
                            val adType = ""
                            var adSource: String? = ""
                            var gdtSdkVersion = ""
                            var cid = ""
                            var bid = ""
                            // Takes the uuid from the ext info of each known ad data type; only
                            // GDTAdData also fills SDK version, cid, bid and source. Other types
                            // leave adId empty.
                            when (ad) {
                                is PangolinAdData -> {
                                    adId = parseUuid(ad.getExtInfo())
                                }

                                is GDTAdData -> {
                                    adId = parseUuid(ad.getExtInfo())
                                    gdtSdkVersion = GdtSdkInfo.getVersion()
                                    cid = ad.getCid() ?: ""
                                    bid = ad.getBid() ?: ""
                                    adSource = ad.getAdSource()
                                }

                                is KsAdData -> {
                                    adId = parseUuid(ad.getExtInfo())
                                }

                                is MDAdData -> {
                                    adId = parseUuid(ad.getExtInfo())
                                }
                            }
                            val extraInfo = RewardVideoManager.getExtraInfo()
                            val clickCount = AdCounter.getClickCount()
                            // Reports an event when at least one click has been counted since the
                            // last AdCounter reset.
                            if (clickCount >= 1) {
                                EventReporter.onEvent(context, "ad_keyboard_record", "")
                            }
                            data.addProperty("uuid", adId)
                            data.addProperty("adType", adType)
                            data.addProperty("isClick", if (adClicked) "1" else "0")
                            data.addProperty("openApp", if (!appOpened) "0" else "1")
                            data.addProperty("bundle", extraInfo.pgm ?: "")
                            data.addProperty("", clickCount.toString())
                            data.addProperty("", extraInfo.adtype)
                            data.addProperty("tympi", tympi)
                            extraInfo.scheme?.let { scheme ->
                                val parts = scheme.split("//")
                                if (parts.isNotEmpty()) {
                                    data.addProperty("schema", parts[0])
                                }
                            }
                            data.addProperty("", adType)
                            data.addProperty("", gdtSdkVersion)
                            data.addProperty("", adSource)
                            data.addProperty("", bid)
                            data.addProperty("", cid)
                            data.addProperty("", (System.currentTimeMillis() / 1000).toString())
                            data.addProperty("", AndroidUtils.getOaid(context))
                            data.addProperty("", Md5Utils.md5(DeviceIdUtils.format(AndroidUtils.getImei(context))))
                            sendCallback(callBack, gson.toJson(data))
                        }
                    } else {
                        JsonObject().apply {
                            addProperty("state", if (videoSkipped) "3" else "8")
                            sendCallback(callBack, gson.toJson(this))
                        }
                    }
                    // Cleared on every finish, granted or not, so a new play can start.
                    setVideoLoading(false)
                    // A count of 0 turns the cycle off. Returning here also skips the float
                    // cleanup below for GDTAdData.
                    if (loadInterceptVideoCount() == 0) {
                        return
                    }
                    if (rewardPlayCount > loadInterceptVideoCount()) {
                        AdCounter.reset()
                        rewardPlayCount = 1
                    } else {
                        rewardPlayCount++
                    }
                    // Float cleanup on finish is done only for GDTAdData; other types rely on
                    // onAdClose or onSkippedVideo for it.
                    if (ad is GDTAdData) {
                        floatHelper.dismiss()
                        FloatViewManager.onVideoClosed()
                    }
                }

                override fun onAdClose() {
                    setVideoLoading(false)
                    floatHelper.dismiss()
                    FloatViewManager.onVideoClosed()
                }

                // Any load or play error clears both flags and replies state "2".
                override fun onError(str: String?) {
                    setVideoLoading(false);
                    RewardState.setPlaying(false)
                    JsonObject().apply {
                        addProperty("state", "2")
                        sendCallback(callBack, gson.toJson(this))
                    }
                }

                // The float helper is shown only once the ad is actually on screen.
                override fun onShow() {
                    setVideoLoading(false);
                    floatHelper.show()
                }

                override fun onSkippedVideo() {
                    videoSkipped = true
                    floatHelper.dismiss()
                    FloatViewManager.onVideoClosed()
                }

                override fun onSuccess() {
                    setVideoLoading(false);
                    rewardGranted = true
                    // Reports an event when the reward arrives within 10 s of the start.
                    if (System.currentTimeMillis() - videoStartTime <= 10000L) {
                        EventReporter.onEvent(context, "ad_record_video", "激励成功播放小于10s")
                    }
                }

                override fun onAdLoaded(ad: AdData) {
                }
            })
            // Null means nothing could be shown: state 6 when the config is missing at this point,
            // otherwise 7. Execution still continues to updateHostInfo and verifyRewardVideo,
            // which both accept null.
            if (loadedAd == null) {
                setVideoLoading(false)
                RewardState.setPlaying(false)
                if(!RewardVideoManager.getConfig().isConfigured()){
                    JsonObject().apply {
                        addProperty("state", "6") //未配置广告
                        sendCallback(callBack, gson.toJson(this))
                    }
                } else {
                    JsonObject().apply {
                        addProperty("state", "7")
                        sendCallback(callBack, gson.toJson(this))
                    }
                }
            }
            updateHostInfo(loadedAd)
            verifyRewardVideo(loadedAd?.getMixedData()?.getEntity())
        } else {
            // Error-click path: replies state 1 once loaded, 4 with the configured reward id when
            // granted, 3 otherwise, or 2 on error. It does not check elapsed time or touch the
            // float views.
            adHelper.showRewardVideo(AdConfig.getRewardAdId(), object : RewardAdListener {
                override fun onShow() {
                    setVideoLoading(false);
                }

                override fun onSuccess() {
                    setVideoLoading(false);
                    rewardGranted = true
                }

                override fun onError(str: String?) {
                    setVideoLoading(false);
                    RewardState.setPlaying(false)
                    JsonObject().apply {
                        addProperty("state", "2")
                        sendCallback(callBack, gson.toJson(this))
                    }
                }

                override fun onSkippedVideo() {
                }

                override fun onAdClick() {
                }

                override fun onAdClose() {
                    setVideoLoading(false)
                }

                override fun onAdLoaded(ad: AdData) {
                    JsonObject().apply {
                        addProperty("state", "1")
                        sendCallback(callBack, gson.toJson(this))
                    }
                }

                override fun onAdFinish(ad: AdData) {
                    RewardState.setPlaying(false)
                    if(rewardGranted){
                        JsonObject().apply {
                            addProperty("state", "4")
                            addProperty("adid", AdConfig.getRewardAdId())
                            sendCallback(callBack, gson.toJson(this))
                        }
                    }else{
                        JsonObject().apply {
                            addProperty("state", "3")
                            sendCallback(callBack, gson.toJson(this))
                        }
                    }
                    setVideoLoading(false)
                }
            })
        }
    }

    // 穿山甲激励视频时解析接口域名, 结果放入 tympi
    private fun updateHostInfo(ad: LoadedRewardAd?) {
        // Only TTRewardVideoAd or GMRewardAd core data records the play. The hosts are then
        // resolved in the background, with the configured probability.
        val coreData = ad?.getMixedData()?.getCoreData()
        if (coreData is TTRewardVideoAd || coreData is GMRewardAd) {
            VideoPlayRecorder.record(context)
            if (shouldRefreshHost()) {
                // Runs on GlobalScope, so destroy does not cancel it. tympi is written from a
                // background thread when the lookups are done and may still be null when
                // onAdFinish reads it.
                GlobalScope.launch {
                    try {
                        val hosts = JsonObject()
                        // Builds {host: [ip, ...]}; a failed lookup or an empty result becomes
                        // [""]. For "a.com,b.com" where b fails, the result is
                        // {"a.com":["ip1"],"b.com":[""]}.
                        for (host in getHostList().split(",")) {
                            val ips = JsonArray()
                            try {
                                val addresses = InetAddress.getAllByName(host)
                                if (addresses != null) {
                                    for (address in addresses) {
                                        if (!address.hostAddress.isNullOrBlank()) {
                                            ips.add(address.hostAddress)
                                        } else {
                                            ips.add("")
                                        }
                                    }
                                }
                                if (ips.toList().isEmpty()) {
                                    ips.add("")
                                }
                            } catch (e: Throwable) {
                                ips.add("")
                            }
                            hosts.add(host, ips)
                        }
                        // The JSON is URL-encoded as UTF-8 before being stored; any failure leaves
                        // tympi unchanged.
                        tympi = URLEncoder.encode(gson.toJson(hosts), "utf-8")
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    private fun verifyRewardVideo(data: Any?) {
        // Skipped when the online param is exactly "0". Otherwise the entity is only logged on the
        // Default dispatcher.
        if (OnlineConfig.getParam("verify_reward_video_enabled") == "0") {
            return
        }
        launch(Dispatchers.Default) {
            JsBridgeLogger.log("verifyRewardVideo:$data")
        }
    }

    /**
     * Logs the file name on the IO dispatcher, but only when the file exists and is a regular
     * file.
     */
    private suspend fun processFile(file: File?) {
        if (file != null && file.exists() && file.isFile) {
            withContext(Dispatchers.IO) {
                JsBridgeLogger.log("processFile:" + file.name)
            }
        }
    }

    private fun shouldRefreshHost(): Boolean {
        // Missing, blank or unparsable params count as 100. A value of 30 passes when the random
        // draw from 0 to 99 is below 30, about 30% of calls. Values of 100 or more always pass,
        // and 0 or less never do.
        val ratio = try {
            OnlineConfig.getParam("app_refresh_host_probability")?.let {
                if (it.isBlank()) {
                    100
                } else {
                    it.toInt()
                }
            } ?: 100
        } catch (e: Throwable) {
            100
        }
        // 0-100
        return ratio > Random.nextInt(0, 100)
    }

    private fun getHostList(): String {
        // Comma-separated host list from online config; a blank or missing value uses the built-in
        // list instead.
        val list = OnlineConfig.getParam("app_host_list")
        return if (!list.isNullOrBlank()) {
            list
        } else {
            TextDecoder.decode("")
        }
    }

    private fun vibrate(duration: Long) {
        // Any failure to get the service or to vibrate is ignored.
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator
            vibrator.vibrate(duration)
        } catch (e: Throwable) {
        }
    }

    // 检查banner是否可点击
    private fun checkBAdClickEnable(callBack: Int){
        // Replies "1" when banner clicks are enabled and "2" otherwise, not "0".
        if(AdClickConfig.isBannerClickEnable()){
            sendCallback(callBack, "1")
        }else{
            sendCallback(callBack, "2")
        }
    }

    private fun showVerifyImageCode(callBack: Int, cpTxt: String, cpType: String?){
        // cpType "2" uses the captcha dialog and replies through verifyCallbackId. Any other type
        // shows ImageCodeDialog, which replies code 1 with captcha, imageCode and apiTicket, or
        // code 0 on cancel.
        if(cpType == "2"){
            verifyCallbackId = callBack
            captchaDialog.verify(cpTxt)
        }else{
            ImageCodeDialog(context, cpTxt,
            "", null, null, object : ImageCodeDialog.Callback{
                override fun cancel() {
                    val obj = JsonObject()
                    obj.addProperty("code", "0")
                    sendCallback(callBack, gson.toJson(obj))
                }

                override fun onConfirm(captcha: String?, imageCode: String?, apiTicket: String?) {
                    val obj = JsonObject()
                    obj.addProperty("code", "1")
                    obj.addProperty("captcha", captcha)
                    obj.addProperty("imageCode", imageCode)
                    obj.addProperty("apiTicket", apiTicket)
                    sendCallback(callBack, gson.toJson(obj))
                }
            }).show()
        }
    }

    fun loginWithWeChat(callBack: Int){
        // Replies {cookie} on success and {msg} on error. If WxHelper reports the app missing, it
        // replies {msg:"not installed"} without trying.
        if(WxHelper.isWxInstalled()){
            AuthHelper.loginWeChat(context, object : AuthHelper.Callback{
                override fun onSuccess(auth: String) {
                    val obj = JsonObject()
                    obj.addProperty("cookie", auth)
                    sendCallback(callBack, gson.toJson(obj))
                }

                override fun onError(errorStr: String) {
                    val obj = JsonObject()
                    obj.addProperty("msg", errorStr)
                    sendCallback(callBack, gson.toJson(obj))
                }
            })
        } else {
            val obj = JsonObject()
            obj.addProperty("msg", "not installed")
            sendCallback(callBack, gson.toJson(obj))
        }
    }

    private fun openWebView(url: String) {
        CommonBrowserActivity.open(context, url)
    }

    private fun bindAlipay(callBack: Int) {
        // Replies {code:"1"} on success, or {code:"0", msg} on error.
        AuthHelper.bindAlipay(context, object : AuthHelper.Callback{
            override fun onSuccess(auth: String) {
                val obj = JsonObject()
                obj.addProperty("code", "1")
                sendCallback(callBack, gson.toJson(obj))
            }

            override fun onError(errorStr: String) {
                val obj = JsonObject()
                obj.addProperty("code", "0")
                obj.addProperty("msg", errorStr)
                sendCallback(callBack, gson.toJson(obj))
            }
        })

    }

    private fun updateApp(){
        // Ignored while a check is already running, so repeated requests start at most one check.
        if (AppUpdateHelper.isChecking()) {
            return
        }
        AppUpdateHelper.checkUpdate(context)
    }

    /**
     * Cancels coroutines in this scope (not GlobalScope ones), drops pending retries, replaces the
     * grade listener with a no-op and unbinds from Cocos2dxJsBridgeCallee.
     */
    fun destroy(){
        cancel()
        mainHandler.removeCallbacksAndMessages(null)
        RewardVideoManager.setOnGradeChangeListener {}
        Cocos2dxJsBridgeCallee.unbind(this)
    }

    // 调用JS函数
    fun evalJs(msg: String?) {
        // JS evaluation has to happen on the GL thread; a null message is evaluated as an empty
        // string.
        context.runOnGLThread {
            evaluateJs(msg)
        }
    }

    private fun evaluateJs(msg: String?){
        JsEvaluator.evaluate(msg ?: "")
    }

    fun sendToGame(params: String) {
        JsBridgeLogger.log("jsCallGame:$params")
        context.runOnGLThread {
            evalNativeCall(params)
        }
    }

    private fun evalNativeCall(msg: String) {
        // The message is escaped and wrapped in single quotes as the JS string argument.
        Cocos2dxJavascriptJavaBridge.evalString("__CL_NATIVE_CALL('${escapeJs(msg)}')")
    }

    fun sendCallback(callBack: Int, msg: String?) {
        JsBridgeLogger.log("jsCallBack:$callBack>$msg")
        // For id 7 and the message it's, this evaluates __CL_CALLBACK_7('it\'s'). A null message
        // becomes an empty string.
        evalJs("__CL_CALLBACK_${callBack}('${escapeJs(msg ?: "")}')")
    }

    // 转义后才能安全地放进 JS 单引号字符串
    private fun escapeJs(text: String): String {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, a\'b becomes a\\\'b.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    private fun reportEvent(event: String, label: Long) {
    }

    private fun reportInstallRegister() {
    }

    private fun startRetentionTask() {
        // Starts the task only when the probability check below passes.
        if(isRetentionEnabled()){
            TaskManager.startRetentionTask()
        }
    }

    private fun isRetentionEnabled(): Boolean {
        // Missing, blank or unparsable values give -1, which never beats the draw from 0 to 99.
        // The task therefore starts only when the param is set above 0.
        val ratio = try {
            OnlineConfig.getParam("app_retention_probability")?.let {
                if (it.isBlank()) {
                    -1
                } else {
                    it.toInt()
                }
            } ?: -1
        } catch (e: Throwable) {
            -1
        }
        // 0-100
        return ratio > Random.nextInt(0, 100)

    }

    private fun replyPlan(callBack: Int) {
        sendCallback(callBack, AdClickConfig.getPlan())
    }
    private fun replyVersion(callBack: Int) {
        sendCallback(callBack, AndroidUtils.getVersionName(context))
    }
    private fun replyPackageName(callBack: Int) {
        sendCallback(callBack, context.packageName)
    }

    private fun replyLocalAppConfig(callBack: Int) {
        // Replies the four configured page links as one JSON object.
        val map = JsonObject()
        map.addProperty("invitePage", AppUrls.getInvitePage())
        map.addProperty("userPolicy", AppUrls.getUserPolicy())
        map.addProperty("privacyPolicy", AppUrls.getPrivacyPolicy())
        map.addProperty("rulePage", AppUrls.getRulePage())
        sendCallback(callBack, gson.toJson(map))
    }


    private fun replyLocationInfo(callBack: Int){
        // Replies the stored location fields as one JSON object; the values come straight from
        // LocationPrefs.
        val map = JsonObject()
        map.addProperty("country",  LocationPrefs.getCountry(context))
        map.addProperty("province", LocationPrefs.getProvince(context))
        map.addProperty("city", LocationPrefs.getCity(context))
        map.addProperty("cityCode", LocationPrefs.getCityCode(context))
        map.addProperty("district", LocationPrefs.getDistrict(context))
        map.addProperty("street", LocationPrefs.getStreet(context))
        map.addProperty("address", LocationPrefs.getAddress(context))
        map.addProperty("lat", LocationPrefs.getLatitude(context))
        map.addProperty("lng", LocationPrefs.getLongitude(context))
        sendCallback(callBack, gson.toJson(map));
    }

    private fun replyAldid(callBack: Int) {
        sendCallback(callBack, "")
    }

    private fun replyChannel(callBack: Int) {
        sendCallback(callBack, AndroidUtils.getChannel(context))
    }

    private fun replyOnlineParams(callBack: Int, key: String) {
        // A null param replies an empty string through sendCallback.
        val result = OnlineConfig.getParam(key)
        sendCallback(callBack, result)
    }

    private fun replySmdid(callBack: Int) {
        try {
            // The query id arrives asynchronously in the lambda. If the call throws right away, an
            // empty string is sent instead.
            Main.getQueryID(
                context, AndroidUtils.getChannel(context), "", 1
            ) { queryId: String? ->
                sendCallback(callBack, queryId)
            }
        } catch (e: Throwable) {
            try {
                sendCallback(callBack, "")
            } catch (e: Throwable) {
            }
        }
    }

    private fun replySmsid(callBack: Int) {
        sendCallback(callBack, SmDeviceHelper.getSmsId())
    }

    private fun replyOaid(callBack: Int) {
        try {
            val oaId: String? = AndroidUtils.getOaid(context)
            // URL-encodes the id. A null id makes URLEncoder throw, and the catch then replies an
            // empty string.
            sendCallback(callBack, URLEncoder.encode(oaId, "UTF-8"))
        } catch (e: Throwable) {
            sendCallback(callBack, "")
        }
    }

    private fun replyTopVideoGrade(callBack: Int) {
        sendCallback(callBack, VideoGradeHelper.getGrade().toString())
    }

    private fun replyTopVideoNumber(callBack: Int) {
        val map = JsonObject()
        // Both counts are sent as strings inside one JSON object.
        map.addProperty("circle", RewardVideoManager.getCircleCount().toString())
        map.addProperty("normal", RewardVideoManager.getNormalCount().toString())
        sendCallback(callBack, gson.toJson(map))
    }

    private fun replyOiid(callBack: Int) {
        try {
            val imei: String = AndroidUtils.getImei(context)
            // The IMEI goes through IdEncoder and is then URL-encoded. Any failure, including
            // reading the IMEI, replies an empty string.
            sendCallback(callBack, URLEncoder.encode(IdEncoder.encode(imei), "UTF-8"))
        } catch (e: Throwable) {
            sendCallback(callBack, "")
        }
    }

    private fun replyOuid(callBack: Int) {
        val prefix = OuidHelper.getPrefix()
        val suffix = OuidHelper.getSuffix()
        val encoded = EncodedData.VALUES
        // Joins prefix, suffix, the decoded table, the first extra string, the decoded table again
        // and the second extra string, in that order.
        val raw = prefix + suffix + IntArrayDecoder.decode(encoded) + ouidExtraFirst + IntArrayDecoder.decode(encoded) + ouidExtraSecond
        try {
            // The result is Base64-encoded with line breaks removed; a failure replies an empty
            // string.
            sendCallback(callBack, IdEncoder.encodeBase64(raw).replace("\n", ""))
        } catch (e: Throwable) {
            sendCallback(callBack, "")
        }
    }

    private fun replyOpenUdid(callBack: Int){
        sendCallback(callBack, DeviceUuidFactory.getIns(context).deviceUuid.toString())
    }
    private fun replySndid(callBack: Int){
        sendCallback(callBack, SnDeviceHelper.getSnId())
    }

    private fun replyTddid(callBack: Int){
        sendCallback(callBack, TdDeviceHelper.getTdId())
    }
    private fun replyApplicationIdentity(callBack: Int) {
        sendCallback(callBack, AndroidUtils.getAppIdentity(context))
    }

    private fun loadInterceptVideoCount(): Int {
        // Missing, blank or unparsable values give 3. A value of 0 turns off the intercept
        // counting in onAdFinish.
        return try {
            val count = OnlineConfig.getParam("ad_h5_intercept_video_count")
            if (count == null) {
                3
            } else if (count.isBlank()) {
                3
            } else {
                count.toInt()
            }
        } catch (e: Throwable) {
            3
        }
    }

    private fun setSplashErrorClickEnabled(enabled: String) {
        // Only the exact string "1" enables it; any other value disables it.
        AdClickConfig.setSplashErrorClickEnable(enabled == "1")
    }

    fun openFeedback() {
        val extra = HashMap<String, String>()
        // A null game uid is sent as an empty string.
        extra["game_uid"] = UserInfoHelper.getGameUid() ?: ""

        FillFeedbackActivity.enter(context, "945", null, extra)
    }

    private fun showAdWithDelay(callBack: Int, uid: String){
        // Drops any earlier retries first. When stats and the online param are both ready, the
        // update check runs now; otherwise config is refreshed and retries are posted at 1 s and 2
        // s.
        mainHandler.removeCallbacksAndMessages(null)
        if (AdStatConfig.isReady() && !TextUtils.isEmpty(OnlineConfig.getParam("ad_jlisp_jz_list_192"))) {
            checkAppUpdate(callBack, uid)
            return
        }
        ConfigRefresher.refresh()
        ParamsManager.getInstance().refresh(context, "")
        mainHandler.postDelayed({
            // At 1 s: the update check runs only if both are ready by then, and that cancels the 2
            // s retry.
            retryUpdateWithUid(callBack, uid)
        }, 1000)
        mainHandler.postDelayed({
            // At 2 s: the update check runs if ready; otherwise "0" is replied and the wait ends.
            retryUidFallback(callBack, uid)
        }, 2000)
    }

    private fun retryUpdateWithUid(callBack: Int, uid: String) {
        if (AdStatConfig.isReady() && !TextUtils.isEmpty(OnlineConfig.getParam("ad_jlisp_jz_list_192"))) {
            // Removing the posts first keeps the 2 s retry from running the check or replying a
            // second time.
            mainHandler.removeCallbacksAndMessages(null)
            checkAppUpdate(callBack, uid)
        }
    }

    private fun retryUidFallback(callBack: Int, uid: String) {
        if (AdStatConfig.isReady() && !TextUtils.isEmpty(OnlineConfig.getParam("ad_jlisp_jz_list_192"))) {
            checkAppUpdate(callBack, uid)
            return
        }
        mainHandler.removeCallbacksAndMessages(null)
        sendCallback(callBack, "0")
    }

    private fun checkAppUpdate(callBack: Int, uid: String) {
        // These two launches only log; the update check itself runs through UpdateManager below.
        launch {
            JsBridgeLogger.log("syncUserId:$uid")
        }
        launch(Dispatchers.IO) {
            JsBridgeLogger.log("checkAppUpdate")
        }
        AdCounter.reset()
        AdPreloader.preload()
        val uuid = DeviceUuidFactory.getIns(context).deviceUuid.toString()
        // Replies "1" when no update is needed, after StartupHelper records the check. It replies
        // "0" on error, or when an update is required, in which case the update dialog is also
        // shown.
        UpdateManager.update(context, uuid, object : UpdateCallback {
            override fun onError(msg: String?, e: Throwable?) {
                sendCallback(callBack, "0")
            }

            override fun onNoUpdate() {
                StartupHelper.onUpdateChecked(context)
                sendCallback(callBack, "1")
            }

            override fun onResponse(updateResponse: UpdateResponse) {
                if (updateResponse.needUpdate) {
                    sendCallback(callBack, "0")
                    AppUpdateHelper.showUpdateDialog(updateResponse, context)
                } else {
                    StartupHelper.onUpdateChecked(context)
                    sendCallback(callBack, "1")
                }
            }
        })
    }

    fun onAppForeground() {
        // Tells the game the app came to the foreground through __CL_NATIVE_CALL; no reply is
        // expected.
        val map = JsonObject()
        map.addProperty("func", "onAppForeground")
        sendToGame(gson.toJson(map))
    }

    private fun openNativePage(callBack: Int, scheme: String?) {
        // A blank scheme returns at once. No path in this method sends a reply to JS.
        if(scheme.isNullOrBlank()){
            return
        }
        try {
            val uri = Uri.parse(scheme)
            // For a path of followTask, type=1 opens the task sheet, while any other type, or
            // none, opens DownloadTaskActivity. An empty path or a non-numeric type throws and is
            // swallowed.
            if(uri.pathSegments[0] == "followTask"){
                val type = uri.getQueryParameter("type")?.toInt();
                if(type != 1){
                    context.startActivity(Intent(context, DownloadTaskActivity::class.java));
                }else{
                    val sheet = TaskCenterSheet.newInstance()
                    TaskCenterSheet.show(sheet, context.supportFragmentManager)
                }
            }
        } catch (e: Throwable) {
        }
    }

    private fun getVideoTimeoutSeconds(): Int {
        // Missing, blank or unparsable values give 300 seconds.
        return try {
            OnlineConfig.getParam("ad_video_time_out")?.let {
                if (it.isBlank()) {
                    300
                } else {
                    it.toInt()
                }
            } ?: 300
        } catch (e: Throwable) {
            300
        }
    }
}
