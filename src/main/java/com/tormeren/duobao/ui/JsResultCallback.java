package com.tormeren.duobao.ui;

import android.os.Bundle;

import com.dratetia.clshare.api.ShareListener;

import app.jsbridge.JsResult;

/**
 * Answers the page's pending call with the outcome of a CLShare request: 1 when done, -1 on
 * error or cancel.
 */
public class JsResultCallback implements ShareListener {
    public final CommonBrowserFragment fragment;
    public final JsResult pendingResult;

    public JsResultCallback(CommonBrowserFragment fragment, JsResult pendingResult) {
        this.fragment = fragment;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onComplete(Bundle bundle) {
        pendingResult.setResult(1);
        fragment.postResult(pendingResult);
    }

    @Override
    public void onError(int code, String message) {
        pendingResult.setResult(-1);
        pendingResult.message = message;
        fragment.postResult(pendingResult);
    }

    @Override
    public void onCancel() {
        pendingResult.setResult(-1);
        fragment.postResult(pendingResult);
    }
}
