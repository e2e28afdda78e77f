package com.tormeren.duobao.ui;

import android.text.TextUtils;

import com.tormeren.duobao.utils.DownloadUtils;
import com.gewi.zcdzt.R;

import renrivan.VoidCallback;

/**
 * Shows a toast, starts the download, then records which page the file came from.
 */
public final class DownloadAction implements VoidCallback {

    public final CommonBrowserFragment fragment;
    public final String fileName;
    public final String url;

    public DownloadAction(CommonBrowserFragment fragment, String fileName, String url) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        CommonBrowserFragment fragment = this.fragment;
        String fileName = this.fileName;
        String url = this.url;
        com.airbnb.lottie.parser.moshi.a_2.B(fragment.context, "开始下载" + fileName, R.layout.widget_toast_dialog_view, R.id.tips_text);
        DownloadUtils.startDownload(fragment.context, url, fileName);
        String pageUrl = fragment.webView.getUrl();
        // The page-to-file pair is recorded only when both urls are non-empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pageUrl)) {
            fragment.downloadRecorder.record(pageUrl, url);
        }
        // VoidCallback has no result, so this returns null.
        return null;
    }
}
