/*
 * Handles a dialog button click according to type. The first constructor pairs a browser fragment
 * with a URL string for types 0 and 1. The second pairs a settings callback with a Context and
 * fixes type 2. onClick casts the Object fields back per branch.
 */
package com.tormeren.duobao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tormeren.duobao.utils.AppUtils;

/**
 * 弹窗按钮点击处理：0 授权并加载链接，1 仅授权链接，其他打开应用详情设置页
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    /**
     * Only 0 and 1 suit this constructor, because every other type reaches the default branch,
     * which casts target to a callback.
     */
    public DialogClickHandler(CommonBrowserFragment fragment, String permissionScene, int type) {
        this.type = type;
        this.target = fragment;
        this.data = permissionScene;
    }

    public DialogClickHandler(AppUtils.SettingsCallback callback, Context context) {
        this.type = 2;
        this.target = callback;
        this.data = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            // The URL is authorized before the fragment's web view loads it.
            case 0: {
                CommonBrowserFragment fragment = (CommonBrowserFragment) target;
                String permissionScene = (String) data;
                com.dratetia.support.privacy.PrivacyAgreementStore.authorizeUrl(fragment.requireContext(), permissionScene);
                fragment.webView.loadUrl(permissionScene);
                return;
            }
            case 1: {
                CommonBrowserFragment fragment = (CommonBrowserFragment) target;
                String permissionScene = (String) data;
                com.dratetia.support.privacy.PrivacyAgreementStore.authorizeUrl(fragment.requireContext(), permissionScene);
                return;
            }
            // The callback, if any, is told false before the system app-details screen opens for
            // this package, as a "package:<name>" URI.
            default: {
                AppUtils.SettingsCallback callback = (AppUtils.SettingsCallback) target;
                Context context = (Context) data;
                if (null != callback) {
                    callback.onResult(false);
                }
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                return;
            }
        }
    }
}
