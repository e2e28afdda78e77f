/*
 * Answers a pending JavaScript request after a login check. Success posts it with only a message
 * added; cancellation sets -1 and a cancellation message before posting.
 */
package com.tormeren.duobao.ui;

import com.tormeren.duobao.utils.UserSession;

import app.jsbridge.JsResult;

public class LogoutCallback extends UserSession.PermissionCallback {

    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public LogoutCallback(BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onSuccess() {
        // The result code is left at whatever it already held.
        pendingResult.message = "用户已登陆";
        host.postResult(pendingResult);
    }

    @Override
    public void onCancel() {
        pendingResult.setResult(-1);
        pendingResult.message = "已取消登录";
        host.postResult(pendingResult);
    }
}
