/*
 * Menu item handler that calls a page JavaScript function and then acknowledges the request that
 * configured the item.
 */
package com.tormeren.duobao.ui;

import android.text.TextUtils;
import android.view.MenuItem;

import com.dratetia.support.clwebview.CLWebView;

import app.jsbridge.JsResult;

public class MenuJsClickListener implements MenuItem.OnMenuItemClickListener {
    public final BrowserWebViewBridge host;
    public final String script;
    public final JsResult pendingResult;

    public MenuJsClickListener(BrowserWebViewBridge host, String script, JsResult pendingResult) {
        this.host = host;
        this.script = script;
        this.pendingResult = pendingResult;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!TextUtils.isEmpty(script)) {
            // script is a function name: "share" is evaluated as "share();".
            CLWebView.evaluateJs(host.webView, script + "();");
        }

        // Items built without a callback pass null, and then nothing is posted.
        if ( pendingResult != null){
            pendingResult.setResult(1);
            host.postResult(pendingResult);
        }
        // Returning true marks the click as consumed.
        return true;
    }
}
