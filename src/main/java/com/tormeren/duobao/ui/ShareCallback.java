/*
 * Reports a share SDK outcome to a pending JavaScript request through the fragment. Completion
 * posts 1, while an error or a cancellation both post -1, so the page cannot tell these two apart.
 */
package com.tormeren.duobao.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dratetia.clshare.api.ShareListener;

import app.jsbridge.JsResult;

public class ShareCallback implements ShareListener {
    public final CommonBrowserFragment fragment;
    public final JsResult pendingResult;

    public ShareCallback(CommonBrowserFragment fragment, JsResult pendingResult) {
        this.fragment = fragment;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onComplete(@Nullable Bundle bundle) {
        pendingResult.setResult(1);
        fragment.postResult(pendingResult);

    }

    @Override
    public void onError(int platformType, String errMsg) {
        pendingResult.setResult(-1);
        fragment.postResult(pendingResult);
    }

    @Override
    public void onCancel() {
        pendingResult.setResult(-1);
        fragment.postResult(pendingResult);
    }
}
