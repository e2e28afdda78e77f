/*
 * Finishes a JavaScript request after the login gate. On success the bridge's fillUserInfo takes
 * the pending result; on cancel the result is posted back with -1.
 */
package com.tormeren.duobao.ui;

import com.tormeren.duobao.utils.UserSession;

import app.jsbridge.JsResult;

public class LoginPermissionCallback extends UserSession.PermissionCallback {

    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public LoginPermissionCallback(BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onSuccess() {
        host.fillUserInfo(pendingResult);
    }

    @Override
    public void onCancel() {
        pendingResult.setResult(-1);
        host.postResult(pendingResult);
    }
}
