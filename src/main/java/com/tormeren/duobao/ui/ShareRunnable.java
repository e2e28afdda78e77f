/*
 * Runs one of two share flows for a BrowserWebViewBridge, and the constructor used picks which:
 * the order of the bridgeData and shareData arguments sets mode to 0 or 1. Mode 0 saves the shared
 * image to a fixed file and sends it through ShareImageHelper, reporting success with postResult
 * and any failure through runShareOnUiThread. Mode 1 copies the page's share data into the
 * bridge's menuConfig item. It then either shows the share dialog or, when shareTo names a
 * channel, shares straight to that channel.
 */
package com.tormeren.duobao.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.tormeren.duobao.common.share.EnumShareChannel;
import com.tormeren.duobao.common.share.ShareDialog;
import com.tormeren.duobao.common.share.ShareDialogListener;
import com.tormeren.duobao.common.share.ShareImageHelper;
import com.dratetia.support.clwebview.WebViewShareData;

import app.jsbridge.JsResult;
import sdk.token.ShareImageUtil;
import sdk.token.ShareStorageUtil;
import sdk.token.ShareStringUtil;
import app.webshare.WebShareItem;

public final class ShareRunnable implements Runnable {

    public final int mode;
    public final BrowserWebViewBridge fragment;
    public final JsResult shareData;
    public final WebViewShareData bridgeData;

    /**
     * Mode 0 constructor: bridgeData comes before shareData.
     */
    public ShareRunnable(BrowserWebViewBridge fragment, WebViewShareData bridgeData, JsResult shareData) {
        this.mode = 0;
        this.fragment = fragment;
        this.bridgeData = bridgeData;
        this.shareData = shareData;
    }

    /**
     * Mode 1 constructor: the same fields with the argument order swapped.
     */
    public ShareRunnable(BrowserWebViewBridge fragment, JsResult shareData, WebViewShareData bridgeData) {
        this.mode = 1;
        this.fragment = fragment;
        this.shareData = shareData;
        this.bridgeData = bridgeData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode){
            case 0:
                BrowserWebViewBridge fragment =this.fragment;
                WebViewShareData  d = this.bridgeData;
                JsResult result = this.shareData;
                // A return of 0 from saveToFile and from shareToWeChat counts as success; any
                // other value reports through runShareOnUiThread.
                if (ShareStringUtil.saveToFile(d.image.imgUrl, ShareStorageUtil.getRootPath() + "/vendor/clshare/wechat/", "sharepic.jpg") == 0) {
                    // The path passed here is the save directory plus sharepic.jpg, the same file
                    // written just above.
                    if (ShareImageHelper.INSTANCE.shareToWeChat(fragment.fragment.getActivity(), ShareStorageUtil.getRootPath() + "/vendor/clshare/wechat/sharepic.jpg") == 0) {
                        fragment.postResult(result);
                    } else {
                        fragment.runShareOnUiThread(result, d);
                    }
                } else {
                    fragment.runShareOnUiThread(result, d);
                }
                return;
            case 1:
                BrowserWebViewBridge bridge = this.fragment;
                JsResult shareData = this.shareData;
                WebViewShareData bridgeData = this.bridgeData;
                WebShareItem webShareData = bridge.menuConfig;
                // menuConfig is shared state. Each mode 1 run overwrites its callback and web view
                // data, and overwrites its text fields only when defaultMessage exists, so values
                // from an earlier share stay in place when defaultMessage is null.
                webShareData.shareCallback = shareData;
                webShareData.webView = bridgeData;
                if (bridgeData != null && bridgeData.defaultMessage != null) {
                    webShareData.imageUrl = bridgeData.defaultMessage.imgUrl;
                    webShareData.content = bridgeData.defaultMessage.desc;
                    webShareData.subtitle = bridgeData.defaultMessage.link;
                    webShareData.title = bridgeData.defaultMessage.title;
                }
                // No bridgeData or an empty shareTo means the user picks a channel in the dialog.
                if (bridgeData == null || TextUtils.isEmpty(bridgeData.shareTo)) {
                    bridge.shareDialog.show(bridge.menuConfig);
                    ShareDialog shareDialog = bridge.shareDialog;
                    Activity activity = shareDialog.activity;
                    // The dialog is shown only while its activity is alive, and its grid listener
                    // is attached just before showing.
                    if (!(activity == null || activity.isFinishing())) {
                        shareDialog.gridHelper.listener = new ShareDialogListener(shareDialog);
                        shareDialog.dialog.show();
                    }
                } else {
                    // The dialog builds the share from its item, as the menu path sets it in show.
                    bridge.shareDialog.itemBuilder = webShareData;
                    String jsObj = bridgeData.shareTo;
                    // For example, shareTo wxTimeline shares to TYPE_WEIXIN_CIRCLE; an
                    // unrecognized value sets itemBuilder but shares nothing.
                    if ("clMessage".equals(jsObj)) {
                        bridge.shareDialog.share(EnumShareChannel.TYPE_CHEYOU);
                    } else if ("wxMessage".equals(jsObj)) {
                        bridge.shareDialog.share(EnumShareChannel.TYPE_WEIXIN);
                    } else if ("wxTimeline".equals(jsObj)) {
                        bridge.shareDialog.share(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
                    } else if ("qq".equals(jsObj)) {
                        bridge.shareDialog.share(EnumShareChannel.TYPE_QQ);
                    } else if ("sina".equals(jsObj)) {
                        bridge.shareDialog.share(EnumShareChannel.TYPE_SINA);
                    } else if ("sms".equals(jsObj)) {
                        bridge.shareDialog.share(EnumShareChannel.TYPE_SMS);
                    }
                }
                return;
            default:
                // The constructors can set no mode other than 0 or 1.
                break;
        }
    }
}
