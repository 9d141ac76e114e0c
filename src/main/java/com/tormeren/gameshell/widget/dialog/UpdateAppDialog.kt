/*
 * Shows an app-update prompt and, for a forced upgrade, downloads the APK itself and hands it to
 * the system installer. The factory packs options into arguments, initViews reads them and wires
 * the buttons, and startDownload enqueues a Fetch request with this dialog as the observer. Fetch
 * updates arrive in onChanged, which drives the progress UI and, on completion, verifies the MD5
 * off the main thread before installApk. A PackageInstaller session callback reports failed
 * installs back to the dialog. onDestroyView cancels the download, unregisters the callback and
 * cancels the coroutine scope.
 */
package com.tormeren.gameshell.widget.dialog

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.tormeren.gameshell.analytics.EventTracker
import com.tormeren.gameshell.utils.LinkUtils
import com.tormeren.gameshell.utils.ToastUtils
import com.tormeren.gameshell.utils.UpdateManager
import com.dratetia.support.clutils.utils.AppInfoUtils
import com.dratetia.support.clutils.utils.LifecycleUtils
import com.dratetia.support.clutils.utils.Md5Utils
import com.dratetia.support.compat.file.FileCompat
import com.dratetia.support.download.TaskManager
import com.qualenex.hwxtz.R
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Reason
import com.tonyodev.fetch2okhttp.OkHttpDownloader

import java.io.File
import java.io.FileInputStream

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

/**
 * 更新app的弹窗
 */
class UpdateAppDialog : DialogFragment(), FetchObserver<Download>, CoroutineScope {
    /**
     * 下载用的fetch
     */
    private lateinit var fetch: Fetch

    /**
     * 写入下载内容的文件
     */
    private lateinit var file: File

    /**
     * 渲染弹窗内容的文本控件
     */
    private lateinit var tvContent: TextView

    /**
     * 关闭按钮
     */
    private lateinit var ivClose: ImageView

    /**
     * 确认（安装，下载）按钮
     */
    private lateinit var ivConfirm: ImageView

    /**
     * 进度条数字进度
     */
    private lateinit var tvProgress: TextView

    /**
     * 线性进度条
     */
    private lateinit var progressBar: ProgressBar

    /**
     * 下载链接
     */
    private lateinit var releaseLink: String

    /**
     * apk文件的md5校验值
     */
    private var md5: String? = null

    /**
     * 调用弹窗的页面
     */
    private var keyFrom: String? = null

    /**
     * 下载的id,（唯一标识一个待下载的请求Record）
     *
     * 删除、取消下载任务时用到这个id
     */
    private var downloadId: Int = 0

    /**
     * kotlin协程的配置scope
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * 检查文件的MD5
     *
     * @param file apk文件
     * @return 是否一致
     */
    private fun checkFileMd5(file: File): Boolean {
        // Returns true when no expected MD5 was supplied. If reading or hashing throws,
        // downloadMD5 stays null, so the comparison fails: for example, md5 "AB12" against null
        // gives false. Case is ignored, so "ab12" matches "AB12".
        var downloadMD5: String? = null
        if (!md5.isNullOrBlank()) {
            runCatching {
                downloadMD5 = FileInputStream(file).use { Md5Utils.getMd5(it) }
            }
            return md5.equals(downloadMD5, ignoreCase = true)
        }
        return true
    }

    /**
     * 安装apk
     *
     * @param file apk文件
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun installApk(file: File) {
        if (LifecycleUtils.isDestroyed(this)) return
        // Switches the dialog into its install state: progress is hidden and the confirm button is
        // shown with the install image, so the user can tap it again.
        progressBar.progress = 100
        ivConfirm.visibility = View.VISIBLE
        tvProgress.visibility = View.GONE
        progressBar.visibility = View.GONE
        ivConfirm.setBackgroundResource(R.drawable.update_dialog_install)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            FileCompat.setIntentDataAndType(requireContext(), file, intent, "application/vnd.android.package-archive", false)
            intent.putExtra("return-data", false)
            // The installer is started only if some activity can handle the intent. The session
            // callback is registered only then, so onFinished reports failures only for installs
            // that were actually launched.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
                requireContext().packageManager.packageInstaller.registerSessionCallback(sessionCallback)
            }
        } catch (e: Exception) {
            // Any exception while building or starting the intent is reported as a download
            // failure.
            showDownloadError()
        }
    }

    /**
     * 下载失败的吐司
     */
    private fun showDownloadError() {
        if (LifecycleUtils.isDestroyed(this)) return
        ToastUtils.INSTANCE.showShort(requireContext(), "下载异常请重试")
        // Restores the idle layout, with the confirm button visible and progress reset to 0, so
        // the user can retry the download.
        if (!LifecycleUtils.isDestroyed(this)) {
            ivConfirm.visibility = View.VISIBLE
            tvProgress.visibility = View.GONE
            progressBar.visibility = View.GONE
            progressBar.progress = 0
        }
    }

    /**
     * 初始化UI布局
     *
     * @param view UI父容器
     */
    private fun initViews(view: View) {
        EventTracker.onEvent(context, "Update_Show", "更新弹窗的展示")
        // Back presses cannot dismiss the dialog. onStart also blocks touches outside it, so only
        // the buttons close it.
        isCancelable = false
        ivClose = view.findViewById(R.id.iv_close)
        tvContent = view.findViewById(R.id.tv_content)
        ivConfirm = view.findViewById(R.id.iv_confirm)
        tvProgress = view.findViewById(R.id.tv_progress)
        progressBar = view.findViewById(R.id.progress_bar)
        // These keys must match the ones written in newInstance. A missing releaseLink becomes "",
        // which turns the confirm click into a no-op.
        val forceUpgrade = arguments?.getBoolean("forceUpgrade", false) ?: false
        releaseLink = arguments?.getString("releaseLink") ?: ""
        val promptContent = arguments?.getString("promptContent")
        md5 = arguments?.getString("md5")
        keyFrom = arguments?.getString("key_from")
        ivConfirm.visibility = View.VISIBLE
        tvContent.text = promptContent
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        progressBar.progress = 0
        ivConfirm.setOnClickListener {
            EventTracker.onEvent(activity, "Update_OK_Click", "更新确认按钮的点击")
            if (releaseLink.isEmpty()) return@setOnClickListener
            // A forced upgrade downloads inside the dialog. Otherwise the link is opened
            // externally and the dialog closes.
            if (forceUpgrade) {
                //强制升级的时候点击下载直接进行文件的下载，不需要浏览器处理
                startDownload()
            } else {
                LinkUtils.openLink(context, releaseLink, "升级体重保卫战")
                dismissAllowingStateLoss()
            }
        }
        ivClose.setOnClickListener {
            // With a forced upgrade, closing finishes the host activity instead of returning to
            // it. The close button is also hidden below.
            if (forceUpgrade) activity?.finish()
            else dismissAllowingStateLoss()
        }
        if (forceUpgrade) {
            ivClose.visibility = View.GONE
            //一上来就直接进行文件的下载
            startDownload()
        }
    }

    /**
     * 进行app文件的下载
     */
    private fun startDownload() {

        val okHttpClient = OkHttpClient.Builder().build()

        val fetchConfiguration = FetchConfiguration.Builder(requireContext())
            .setDownloadConcurrentLimit(1)
            .setHttpDownloader(OkHttpDownloader(okHttpClient))
            .build()

        // Any earlier Fetch instance is closed before it is replaced, so a retry from the confirm
        // button does not leave the old one open.
        if (::fetch.isInitialized) fetch.close()
        fetch = Fetch.getInstance(fetchConfiguration)
        // The APK is written under the external cache dir at downloads/tzbwz_<channel>.apk. Each
        // download for the same channel reuses this path.
        val saveFile = "/downloads/tzbwz_${AppInfoUtils.getChannel(requireContext())}.apk"
        file = File(requireContext().externalCacheDir, saveFile)
        var request = Request(releaseLink, file.toString())
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        request.addHeader("clientKey", "YOUR_CLIENT_KEY")
        // The id is kept so onChanged, the session callback and onDestroyView can delete or cancel
        // this download. Its default of 0 means no download was started.
        downloadId = request.id
        // The observer is attached before enqueueing so every change for this id reaches
        // onChanged. An enqueue failure goes straight to showDownloadError.
        fetch.attachFetchObserversForDownload(request.id, this)
            .enqueue(request, {
                    result ->
                //入队后换成回调返回的请求
                request = result
            }, {
                    _ ->
                showDownloadError()
            })
    }

    /**
     * 下载进度回调
     */
    override fun onChanged(data: Download, reason: Reason) {
        // Fetch updates are ignored once the fragment is destroyed, since the views and context
        // are no longer usable.
        if (LifecycleUtils.isDestroyed(this)) return
        if (reason == Reason.DOWNLOAD_COMPLETED) {
            // The coroutine runs on the MainScope behind coroutineContext, so UI calls are safe.
            // Only the hashing moves to Dispatchers.IO.
            launch {
                // When the dialog was opened with key_from "offline", the MD5 check is skipped and
                // the file is installed directly.
                if (keyFrom == "offline") {
                    installApk(file)
                    return@launch
                }
                val checkMD5 = withContext(Dispatchers.IO) {
                    checkFileMd5(file)
                }
                // A mismatched file is removed through Fetch, so the next attempt downloads it
                // again rather than reusing the bad copy.
                if (checkMD5.not()) {
                    //删除下载任务
                    fetch.delete(downloadId)
                    showDownloadError()
                } else {
                    installApk(file)
                }
            }
        } else if (reason == Reason.DOWNLOAD_ERROR) {
            showDownloadError()
        } else {
            // Negative progress values are clamped, so a reported -1 is shown as 0%. Any status
            // other than completed or error falls into this branch and shows the progress views.
            val progress = data.progress.coerceAtLeast(0)
            ivConfirm.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            tvProgress.visibility = View.VISIBLE
            tvProgress.text = "$progress%"
            // Animated progress exists only from API 24, so older devices set the value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true)
            } else {
                progressBar.progress = progress
            }
        }
    }

    fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        // Any fragment already attached under this class's tag is removed first, so at most one
        // update dialog shows under that tag. commitAllowingStateLoss lets this run even after
        // state has been saved.
        val fragment = manager.findFragmentByTag(UpdateAppDialog::class.java.canonicalName)
        if (fragment != null) {
            ft.remove(fragment)
        }
        if (this.isAdded) {
            ft.show(this)
        } else {
            ft.add(this, UpdateAppDialog::class.java.canonicalName)
        }
        ft.commitAllowingStateLoss()
    }

    //安装时的Session回调
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private val sessionCallback = object : PackageInstaller.SessionCallback() {
        // Holds the id of the last session created for this app's own package. It stays 0 until
        // onCreated sees such a session.
        private var sessionId = 0
        override fun onCreated(sessionId: Int) {
            val sessionInfo: PackageInstaller.SessionInfo? = requireContext().packageManager.packageInstaller.getSessionInfo(sessionId)
            // Sessions for other packages are ignored, so onFinished reacts only to installs of
            // this app.
            if (null != sessionInfo && sessionInfo.appPackageName == requireContext().packageName) {
                this.sessionId = sessionId
            }
        }

        override fun onFinished(sessionId: Int, success: Boolean) {
            if (!success) {
                if (this.sessionId == sessionId) {
                    // A failed install of this app deletes the download, if one exists, so the APK
                    // is fetched anew on retry.
                    if (this@UpdateAppDialog::fetch.isInitialized && downloadId != 0) {
                        //删除下载任务
                        fetch.delete(downloadId)
                    }
                    showDownloadError()
                }
            }
        }

        override fun onActiveChanged(sessionId: Int, active: Boolean) {
        }

        override fun onBadgingChanged(sessionId: Int) {
        }

        override fun onProgressChanged(sessionId: Int, progress: Float) {
        }

    }

    /**
     * Delegates to the MainScope, so launch in onChanged runs on the main thread and is cancelled
     * by cancel() in onDestroyView.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_update_dialog, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown order: clear the showing flag, cancel the download and close Fetch, unregister
        // the installer callback, then cancel pending coroutines such as an MD5 check still in
        // flight.
        UpdateManager.setDialogShowing(false)
        if (downloadId != 0 && ::fetch.isInitialized) fetch.cancel(downloadId).close()
        requireContext().packageManager.packageInstaller.unregisterSessionCallback(sessionCallback)
        cancel()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the TaskManager task keyed by the release link whenever the dialog pauses.
        TaskManager.getInstance().cancel(releaseLink)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm: DisplayMetrics = resources.displayMetrics
            val window: Window? = dialog.window
            if (window != null) {
                val params: WindowManager.LayoutParams = window.attributes
                // Makes the dialog window as wide as the screen and centres it.
                params.width = dm.widthPixels
                params.gravity = Gravity.CENTER
                window.attributes = params
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }


    companion object Factory {
        /**
         * 创建升级弹窗
         */
        fun newInstance(forceUpgrade: Boolean, releaseLink: String, promptContent: String, md5: String?, key_from: String?): UpdateAppDialog {
            // Options are passed as arguments, under the keys initViews reads. md5 and key_from
            // may be null, which skips the MD5 check or the offline path respectively.
            return UpdateAppDialog().apply {
                val bundle = Bundle().apply {
                    putBoolean("forceUpgrade", forceUpgrade)
                    putString("releaseLink", releaseLink)
                    putString("promptContent", promptContent)
                    putString("md5", md5)
                    putString("key_from", key_from)
                }
                arguments = bundle
            }
        }
    }

}
