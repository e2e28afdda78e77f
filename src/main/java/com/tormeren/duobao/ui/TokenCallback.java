/*
 * Runs after a token request succeeds. Other callbacks keep the PermissionCallback behavior.
 */
package com.tormeren.duobao.ui;

import android.net.Uri;

import com.tormeren.duobao.utils.UserSession.PermissionCallback;
import com.dratetia.support.clutils.utils.Logger;
import com.tormeren.duobao.utils.LoginUtils;

/**
 * 实现获取用户token的回调
 */
public class TokenCallback extends PermissionCallback {
    public final BrowserWebViewBridge page;
    public final Uri uri;

    public TokenCallback(BrowserWebViewBridge page, Uri uri) {
        this.page = page;
        this.uri = uri;
    }

    @Override
    public void onSuccess() {
        // The web view gets the current uid and token before loadUrl, so the page is reloaded only
        // after the login info is refreshed.
        Logger.d("openApiGetToken: success");
        //刷新webview
        page.webView.updateLoginInfo(false, LoginUtils.getUid(page.context),
                LoginUtils.getToken(page.context));
        page.webView.loadUrl(uri.toString());
    }
}
