/*
 * Follows ShareHandler state changes, showing toasts and answering the share callback held in the
 * bridge's menuConfig. The start toast appears for every channel except TYPE_CHEYOU. Failure posts
 * -1, cancel posts -2, and success posts the callback without setting a result.
 */
package com.tormeren.duobao.ui;

import app.toast.ToastUtils;
import com.tormeren.duobao.common.share.EnumShareChannel;
import com.tormeren.duobao.common.share.ShareHandler;

import app.jsbridge.JsResult;

import java.util.Objects;

public class ShareListener implements ShareHandler.ShareStateListener {

    public final CommonBrowserFragment fragment;

    public ShareListener(CommonBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(EnumShareChannel channel) {
        if (channel != EnumShareChannel.TYPE_CHEYOU) {
            ToastUtils.show(fragment.requireContext().getApplicationContext(), "准备分享...");
        }
    }

    @Override
    public void onFailure(EnumShareChannel channel) {
        ToastUtils.show(fragment.requireContext().getApplicationContext(), "分享失败");
        // shareCallback is read when each event fires, not stored at construction. When it is
        // null, failure and cancel simply skip the post.
        JsResult pendingResult = fragment.bridge.menuConfig.shareCallback;
        if ( Objects.nonNull(pendingResult)){
            pendingResult.setResult(-1);
            fragment.postResult(pendingResult);
        }

    }

    @Override
    public void onCancel(EnumShareChannel channel) {
        JsResult pendingResult = fragment.bridge.menuConfig.shareCallback;
        if ( Objects.nonNull(pendingResult)){
            pendingResult.setResult(-2);
            fragment.postResult(pendingResult);
        }
    }

    @Override
    public void onSuccess(EnumShareChannel channel) {
        ToastUtils.show(fragment.requireContext().getApplicationContext(), "分享成功");
        fragment.postResult(fragment.bridge.menuConfig.shareCallback);
    }
}
