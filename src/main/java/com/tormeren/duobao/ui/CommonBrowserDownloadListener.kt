/*
 * Handles downloads that a CommonBrowserFragment's web view starts. It either begins the download
 * at once with a toast, or first asks the user through a CommonDialog. The "common" config value
 * "cl_disable_download_tip" picks the path. When the download starts at once, the pair of page URL
 * and download URL is passed to the fragment's downloadTracker, but only if both are non-empty.
 */
package com.tormeren.duobao.ui

import android.os.Bundle
import android.text.TextUtils
import android.webkit.DownloadListener
import app.toast.ToastUtils
import com.tormeren.duobao.app.FragmentLookup
import com.tormeren.duobao.utils.DownloadUtils
import com.tormeren.duobao.widget.dialog.CommonDialog
import com.gewi.zcdzt.R
import config.ConfigManager

/**
 * 通用浏览器下载监听
 */
class CommonBrowserDownloadListener(
    private val fragment: CommonBrowserFragment
) : DownloadListener {

    /**
     * url – 要下载的资源的url
     * userAgent – 请求资源时要使用的userAgent
     * contentDisposition – 那么对内容部分的描述
     * mimetype – 资源的MIME类型
     * contentLength – 文件的长度
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // A detached fragment has no activity, so there is neither a context to download with nor
        // a fragment manager to show the dialog in.
        if (fragment.activity == null) {
            return
        }
        // The raw Content-Disposition value serves as the display name when it is present.
        // Otherwise a fixed label is used, so the toast and dialog text always name something.
        val filename = if (TextUtils.isEmpty(contentDisposition)) {
            "来自网页内容"
        } else {
            contentDisposition
        }
        // Only the exact value "1" skips the confirmation. A missing config value or any other
        // value shows the dialog.
        if (TextUtils.equals(ConfigManager.getInstance().queryValue("common", "cl_disable_download_tip"), "1")) {
            ToastUtils.showLayout(fragment.mContext, "开始下载$filename", R.layout.widget_toast_dialog_view, R.id.tips_text)
            DownloadUtils.startDownload(fragment.mContext, url, filename)
            val pageUrl = fragment.webView.url
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pageUrl)) {
                fragment.downloadTracker.record(pageUrl, url)
            }
        } else {
            val args = Bundle()
            args.putCharSequence("titleText", "下载提示")
            args.putCharSequence("contentText", "即将开始下载$filename")
            args.putCharSequence("positiveButtonText", "确认")
            args.putCharSequence("negativeButtonText", "取消")
            // The positive button hands the fragment, filename and URL to DownloadAction.
            // Cancelling runs the shared NoopAction, so nothing happens.
            val downloadAction = DownloadAction(fragment, filename, url)
            val noopAction = NoopAction.INSTANCE
            val fragmentManager = fragment.activity!!.supportFragmentManager
            val dialog = CommonDialog()
            dialog.arguments = args
            dialog.positiveListener = downloadAction
            dialog.negativeListener = noopAction
            val transaction = fragmentManager.beginTransaction()
            // Any CommonDialog the lookup finds is removed in the same transaction, so only one
            // confirmation dialog stays on screen.
            FragmentLookup.findFragment(
                transaction, "manager.beginTransaction()",
                CommonDialog::class.java, fragmentManager
            )?.let {
                transaction.remove(it)
            }
            if (dialog.isAdded) {
                transaction.show(dialog)
            } else {
                transaction.add(dialog, CommonDialog::class.java.canonicalName)
            }
            // Allowing state loss lets the dialog commit even after the activity has saved its
            // state.
            transaction.commitAllowingStateLoss()
        }
    }
}
