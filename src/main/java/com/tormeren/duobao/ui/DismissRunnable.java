/*
 * When run, stops the pull-to-refresh indicator and then answers the pending JavaScript request
 * with result -1.
 */
package com.tormeren.duobao.ui;

import app.jsbridge.JsResult;

public class DismissRunnable implements Runnable {
    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public DismissRunnable( BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        host.refreshLayout.refreshComplete();
        pendingResult.setResult(-1);
        host.postResult(pendingResult);
    }
}
