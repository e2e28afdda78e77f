/*
 * Lets a web page start an app download from the browser and later learn when that app is
 * installed. openApiDownloadAdInstallApp validates its input and starts the download, either at
 * once or behind a confirmation dialog. It then registers a package broadcast receiver and answers
 * the first JS callback immediately. The receiver answers the stored install callback when the
 * pending package is added or replaced. The receiver stays registered until the fragment's
 * ON_DESTROY, and every result reaches the web view through postCallback.
 */
package com.tormeren.duobao.extra.ad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import com.tormeren.duobao.app.FragmentLookup
import com.tormeren.duobao.utils.DownloadUtils
import com.tormeren.duobao.widget.dialog.CommonDialog
import com.dratetia.support.clwebview.CLWebView
import com.gewi.zcdzt.R
import config.ConfigManager
import app.jsbridge.JsResult

class CommonBrowserGameHelper(
    val webView: CLWebView,
    private val fragment: Fragment,
    private val downloadHelper: CommonBrowserDownloadHelper,
) {

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private var pendingPackage: String? = null
    private var receiver: BroadcastReceiver? = null
    private var installCallback: JsResult? = null

    /**
     * Results are delivered on the main thread. Calls from other threads are posted to a
     * main-looper handler; main-thread calls run inline.
     */
    fun postCallback(callback: JsResult) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { webView.sendResult(callback) }
        } else {
            webView.sendResult(callback)
        }
    }

    /*
        下载广告，安装app后回调
        cl_disable_download_tip 为 "1" 时不弹下载提示，直接开始下载
    */
    fun openApiDownloadAdInstallApp(
        downloadUrl: String?,
        packageName: String?,
        callbackMsg: JsResult,
        installCallback: JsResult,
    ) {
        // A missing URL or package answers -1 right away and leaves pendingPackage, receiver and
        // installCallback unchanged.
        if (downloadUrl.isNullOrBlank() || packageName.isNullOrBlank()) {
            callbackMsg.setResult(-1)
            postCallback(callbackMsg)
            return
        }
        // Each call replaces the package that install broadcasts are compared against.
        this.pendingPackage = packageName
        if ("1" == ConfigManager.getInstance().queryValue("common", "cl_disable_download_tip")) {
            ToastUtils.showLayout(fragment.context, "开始下载", R.layout.widget_toast_dialog_view, R.id.tips_text)
            DownloadUtils.startDownload(fragment.context, downloadUrl, "")
            registerPackageReceiver()
            // Progress tracking starts only when the web view has a non-blank current URL, because
            // that URL's host is checked against the whitelist.
            webView.url?.takeIf{ it.isNotBlank() }?.let {
                downloadHelper.startDownload(it, downloadUrl)
            }
        } else {
            val bundle = Bundle().apply {
                putCharSequence("titleText", "下载提示")
                putCharSequence("contentText", "即将开始下载")
                putCharSequence("positiveButtonText", "确认")
                putCharSequence("negativeButtonText", "取消")
            }
            val manager = fragment.childFragmentManager
            val dialog = CommonDialog().apply {
                arguments = bundle
                positiveListener = {
                    ToastUtils.showLayout(fragment.context, "开始下载", R.layout.widget_toast_dialog_view, R.id.tips_text)
                    DownloadUtils.startDownload(fragment.context, downloadUrl, "")
                    webView.url?.takeIf{ it.isNotBlank() }?.let {
                        downloadHelper.startDownload(it, downloadUrl)
                    }
                }
                negativeListener = {
                }
            }
            manager.beginTransaction().run {
                // Any CommonDialog returned by FragmentLookup is removed in the same transaction
                // as this dialog is added.
                FragmentLookup.findFragment(this, "manager.beginTransaction()", CommonDialog::class.java, manager)
                    ?.let { remove(it) }
                if (dialog.isAdded) {
                    show(dialog)
                } else {
                    add(dialog, CommonDialog::class.java.canonicalName)
                }
                // This commits even after the fragment's state is saved, so the dialog may not
                // survive a state restore.
                commitAllowingStateLoss()
            }

        }

        // Both branches reach this line, so the receiver is registered and installCallback is
        // stored whether or not the dialog is confirmed. In the direct branch this second call
        // does nothing, because receiver is already set.
        registerPackageReceiver()
        this.installCallback = installCallback
        // A result of 1 only means the request was accepted; installation is reported later
        // through installCallback.
        callbackMsg.setResult(1)
        postCallback(callbackMsg)
    }

    private fun registerPackageReceiver() {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (Intent.ACTION_PACKAGE_ADDED == intent?.action ||
                        Intent.ACTION_PACKAGE_REPLACED == intent?.action
                    ) {
                        // dataString has the form "package:<name>", so dropping the prefix leaves
                        // the package name.
                        val curPkg = intent?.dataString?.substring("package:".length)
                        if (curPkg == pendingPackage) {
                            installCallback?.setResult(1)
                            installCallback?.let { postCallback(it) }
                            // Clearing it stops later broadcasts for the same package from firing
                            // the callback again.
                            pendingPackage = null
                        }
                    }
                }
            }
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REPLACED)
                addDataScheme("package")
            }
            // This context is captured so that unregistering on destroy uses the same context that
            // registered the receiver.
            val context = fragment.requireContext()
            context.registerReceiver(receiver, filter)
            fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        receiver?.let { context.unregisterReceiver(it) }
                        receiver = null
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }
}
