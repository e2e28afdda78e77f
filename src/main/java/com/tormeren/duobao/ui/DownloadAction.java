/*
 * Callback that starts a file download: it shows a toast naming the file, hands the URL and name
 * to DownloadUtils, and records the page-to-file URL pair in the fragment's download tracker.
 */
package com.tormeren.duobao.ui;

import android.text.TextUtils;

import com.tormeren.duobao.utils.DownloadUtils;
import com.gewi.zcdzt.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DownloadAction implements Function0<Unit> {

    public final CommonBrowserFragment fragment;
    public final String fileName;
    public final String url;

    public DownloadAction(CommonBrowserFragment fragment, String fileName, String url) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final Unit invoke() {
        CommonBrowserFragment fragment = this.fragment;
        String fileName = this.fileName;
        String url = this.url;
        app.toast.ToastUtils.showLayout(fragment.getContext(), "开始下载" + fileName, R.layout.widget_toast_dialog_view, R.id.tips_text);
        DownloadUtils.startDownload(fragment.getContext(), url, fileName);
        // The page URL is read when the callback runs, not when it was created, so it reflects
        // what the web view shows at that moment; both URLs must be non-empty to be recorded.
        String pageUrl = fragment.webView.getUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pageUrl)) {
            fragment.downloadTracker.record(pageUrl, url);
        }
        // The callback has no result.
        return Unit.INSTANCE;
    }
}
