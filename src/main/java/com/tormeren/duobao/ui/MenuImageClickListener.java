package com.tormeren.duobao.ui;

import android.text.TextUtils;
import android.view.View;

import com.dratetia.support.clwebview.CLWebView;

import app.jsbridge.JsResult;

/**
 * Runs a page function when the page's image button in the title bar is tapped, and answers the
 * pending call (if any) with 1.
 */
public class MenuImageClickListener implements View.OnClickListener {
    public final BrowserWebViewBridge host;
    public final String script;
    public final JsResult pendingResult;

    public MenuImageClickListener(BrowserWebViewBridge host, String script, JsResult pendingResult) {
        this.host = host;
        this.script = script;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(script)) {
            CLWebView.evaluateJs(host.webView, script + "();");
        }
        if (pendingResult != null) {
            pendingResult.setResult(1);
            host.postResult(pendingResult);
        }
    }
}
