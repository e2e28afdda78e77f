/*
 * Shows an app-update dialog that reads the prompt text, release link, expected MD5 and a force
 * flag from its arguments. It downloads the APK with Fetch into the external cache and shows
 * progress on a custom progress view. Fetch reports to onChanged. On completion the file is hashed
 * on the IO dispatcher, the UI switches to an install button, and the system installer is opened
 * through a FileProvider URI. A PackageInstaller session callback watches this app's install
 * session and, if it fails, deletes the download and restores the retry state. setDataToView must
 * set releaseLink before startDownload runs, and onDestroyView closes Fetch, unregisters the
 * callback and cancels the coroutine scope.
 */
package com.tormeren.duobao.widget.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import app.download.dispatch.DownloadManager

import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.utils.UpdateStatus
import com.tormeren.duobao.widget.UpdateProgressView
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.ImageResolver
import com.dratetia.support.download.entity.DownloadInfo
import com.gewi.zcdzt.R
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

/**
 * CoroutineScope is implemented by delegating to scope, so the launch in onChanged runs on the
 * main thread and is cancelled along with the view.
 */
class UpdateAppDialog : DialogFragment(), FetchObserver<Download>, CoroutineScope {
    private lateinit var apkFile: File
    private lateinit var progressBar: UpdateProgressView
    private lateinit var cancelButton: TextView
    private lateinit var contentView: TextView
    private lateinit var fetch: Fetch
    lateinit var releaseLink: String
    /**
     * Stays empty when no md5 argument is given, and then verifyMd5 accepts any file.
     */
    private var expectedMd5: String = ""
    private lateinit var confirmButton: TextView
    private lateinit var closeButton: ImageView
    /**
     * Zero means nothing has been queued yet; onFinished and onDestroyView check this before
     * calling into Fetch.
     */
    private var downloadId = 0

    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    var mPreProgress = -1

    @SuppressLint("SetTextI18n")
    override fun onChanged(data: Download, reason: Reason) {
        // Fetch can report after the dialog is gone, so this returns before any view is touched.
        if (ActivityUtils.isDestroyed(this)) {
            return
        }
        when (reason) {
            Reason.DOWNLOAD_COMPLETED -> {
                launch {
                    // Hashing reads the whole APK, so it runs off the main thread. On a mismatch
                    // the download is removed and the error state is shown instead of offering the
                    // install.
                    if (withContext(Dispatchers.IO) { verifyMd5() == false }) {
                        fetch.delete(downloadId)
                        showDownloadError()
                        return@launch
                    }
                    val file = apkFile
                    // Checked again because the dialog may have been destroyed while the hash was
                    // computed.
                    if (ActivityUtils.isDestroyed(this@UpdateAppDialog)) {
                        return@launch
                    }
                    progressBar.setProgressValue(100)
                    progressBar.postInvalidate()
                    progressBar.visibility = View.GONE
                    confirmButton.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    confirmButton.text = "立即安装"
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val context = requireContext()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val uri = if (Build.VERSION.SDK_INT >= 24) {
                                // The authority must match a FileProvider declared with this
                                // package-name suffix, or getUriForFile throws and the catch below
                                // shows the error.
                                FileProvider.getUriForFile(context, context.packageName + ".compat.rootFileProvider", file)
                            } else {
                                Uri.fromFile(file)
                            }
                            intent.setDataAndType(uri, "application/vnd.android.package-archive")
                            // Without this grant the installer could not read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                        }
                        intent.putExtra("return-data", false)
                        // The installer is started only if some activity resolves the intent;
                        // otherwise nothing happens and no session callback is registered.
                        if (intent.resolveActivity(requireContext().packageManager) != null) {
                            startActivity(intent)
                            // Registered after launching the installer so that a failed install
                            // reaches sessionCallback.onFinished.
                            requireContext().packageManager.packageInstaller.registerSessionCallback(sessionCallback)
                        }
                    } catch (ex: Exception) {
                        // Any failure while building or starting the intent falls back to the
                        // retry state.
                        showDownloadError()
                    }
                }
            }
            else -> {
                // Negative progress is clamped, so -1 is drawn as 0 rather than a negative bar.
                var realProgress = data.progress
                if (realProgress < 0) realProgress = 0
                confirmButton.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                progressBar.setProgressValue(realProgress)
                progressBar.postInvalidate()
            }
        }
    }

    private fun verifyMd5(): Boolean {
        val file = apkFile
        // An empty or blank expected hash skips verification entirely.
        if (expectedMd5.isBlank()) {
            return true
        }
        val md5 = runCatching {
            FileInputStream(file).use {
                ImageResolver.Md5Util.md5(it)
            }
        }.getOrNull()
        // If reading or hashing failed, md5 is null and the result is false. The comparison
        // ignores case, so an upper-case expected hash matches a lower-case digest.
        return expectedMd5.equals(md5, true)
    }

    private val sessionCallback = object : PackageInstaller.SessionCallback() {
        // Stays 0 until onCreated sees a session whose package is this app, so sessions of other
        // apps are never tracked.
        var installSessionId = 0

        override fun onCreated(sessionId: Int) {
            //判断包名
            val packageInstaller = requireContext().packageManager.packageInstaller
            val sessionInfo = packageInstaller.getSessionInfo(sessionId)
            if (sessionInfo?.appPackageName == requireContext().packageName) {
                installSessionId = sessionId
            }
        }

        override fun onFinished(sessionId: Int, success: Boolean) {
            // Only a failure of the tracked session triggers cleanup; successful installs and
            // unrelated sessions are ignored.
            if (!success && installSessionId == sessionId) {
                // 安装失败
                if (::fetch.isInitialized && downloadId != 0) {
                    fetch.delete(downloadId)
                }
                showDownloadError()
            }
        }

        override fun onBadgingChanged(sessionId: Int) {
        }

        override fun onActiveChanged(sessionId: Int, active: Boolean) {
        }

        override fun onProgressChanged(sessionId: Int, progress: Float) {
        }

    }

    fun showDownloadError() {
        if (ActivityUtils.isDestroyed(this)) {
            return
        }
        Toast.makeText(requireContext(), "下载异常请重试", Toast.LENGTH_SHORT).show()
        // Resets the buttons and the bar to 0 so the user can tap confirm to try again.
        if (!ActivityUtils.isDestroyed(this)) {
            confirmButton.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            progressBar.setProgressValue(0)
            progressBar.postInvalidate()
        }
    }

    private fun setDataToView(view: View) {
        AnalyticsHelper.eventCount(context, "Update_Show", "更新弹窗的展示")
        // The dialog cannot be dismissed with the back key; only the wired buttons close it.
        isCancelable = false
        closeButton = view.findViewById(R.id.iv_close)
        cancelButton = view.findViewById(R.id.iv_canner)
        contentView = view.findViewById(R.id.tv_content)
        confirmButton = view.findViewById(R.id.iv_confirm)
        val tvProgress = view.findViewById<TextView>(R.id.tv_progress)
        progressBar = view.findViewById(R.id.progress_bar)
        // Missing arguments default to a non-forced update, an empty link and an empty hash.
        val forceUpgrade = arguments?.getBoolean("forceUpgrade", false) ?: false
        releaseLink = arguments?.getString("releaseLink") ?: ""
        val content = arguments?.getString("promptContent")
        expectedMd5 = arguments?.getString("md5") ?: ""
        confirmButton.visibility = View.VISIBLE
        contentView.text = content
        contentView.movementMethod = ScrollingMovementMethod.getInstance()
        progressBar.setProgressValue(0)
        progressBar.postInvalidate()
        cancelButton.setOnClickListener(ClickRouter(this))
        // In forced mode the cancel and close buttons are hidden and the download starts at once,
        // leaving no way to skip the update.
        cancelButton.visibility = if (forceUpgrade) View.GONE else View.VISIBLE
        confirmButton.setOnClickListener(UpdateDialogClickListener(this, forceUpgrade))
        closeButton.setOnClickListener(UpdateDialogClickListener(forceUpgrade, this))
        if (forceUpgrade) {
            closeButton.visibility = View.GONE
            startDownload()
        }
    }

    fun startDownload() {
        val httpClient = OkHttpClient.Builder().build()
        val context = requireContext()
        val fetchConfiguration = FetchConfiguration.Builder(context).setDownloader(OkHttpDownloader(httpClient)).build()
        // Any earlier Fetch instance is closed first, so repeated starts do not leave an old
        // instance running.
        if (::fetch.isInitialized) {
            fetch.close()
        }
        val tmpFetch = Fetch.getInstance(fetchConfiguration)
        fetch = tmpFetch
        // The name includes the current version, e.g. version 2.3.1 gives downloads_2.3.1.apk in
        // the external cache directory.
        apkFile = File(
            requireContext().externalCacheDir,
            "/downloads_" + DeviceUtils.getVersionName(requireContext()) + ".apk"
        )
        var request = Request(releaseLink, apkFile.toString()).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
            addHeader("clientKey", "CLIENT_KEY_PLACEHOLDER")
        }
        // Kept so that a later delete or the cleanup in onDestroyView targets this request.
        downloadId = request.id
        // This dialog, as a FetchObserver, is passed to b with the request id. The enqueue success
        // callback stores the updated request, and the failure callback shows the error state.
        tmpFetch.b(request.id, this@UpdateAppDialog).enqueue(request, { updatedRequest ->
            request = updatedRequest
        }, {
            showDownloadError()
        })
    }

    /**创建Dialog时调用*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A no-title style is combined with the custom dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_update_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared isUpdating flag is cleared whenever the dialog's view is torn down, however
        // it was closed.
        UpdateStatus.isUpdating = false
        if (downloadId != 0 && ::fetch.isInitialized) {
            fetch.a(downloadId)
        }
        // Unregistered here so the callback cannot call requireContext after the fragment is
        // detached.
        requireContext().packageManager.packageInstaller.unregisterSessionCallback(sessionCallback)
        if (::fetch.isInitialized) {
            fetch.close()
        }
        // Cancels any pending launch, so a hash still running cannot reach the destroyed views.
        scope.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Pauses a DownloadManager entry keyed by releaseLink and its default save path; this is
        // separate from the Fetch download started above.
        DownloadManager.getInstance().run {
            pause(DownloadInfo(releaseLink, config.defaultSavePath))
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                // The dialog window spans the full screen width and is centred.
                layoutParams.width = dm.widthPixels
                layoutParams.gravity = Gravity.CENTER
                window.attributes = layoutParams
            }
            // Touches outside the dialog do not dismiss it, which matches isCancelable being
            // false.
            getDialog()?.setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired only after inflation, since setDataToView looks them up by id.
        setDataToView(view)
    }

}
