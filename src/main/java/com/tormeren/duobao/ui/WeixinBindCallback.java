/*
 * Binds a WeChat authorization to the current account once the share SDK returns it. The
 * access_token, unionid and openid are sent to bindWeixin while a loading dialog is shown. A bind
 * code of 1 then fetches the bound account through getWechatBind. That reply posts uid, oauthid
 * and unionid to the waiting JavaScript request, or hands off to connectWeChat when it has no
 * data. Failures before that point only show an error in the loading dialog and post nothing to
 * JavaScript.
 */
package com.tormeren.duobao.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.clshare.api.ShareListener;
import com.dratetia.support.cldata.NotNullableMap;
import com.google.gson.JsonObject;

import app.api.WechatApi;
import app.jsbridge.JsResult;
import app.model.ApiResponse;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;
import service.ServiceLocator;

import java.util.Map;

public class WeixinBindCallback implements ShareListener {

    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public WeixinBindCallback(BrowserWebViewBridge host , JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onComplete(Bundle value) {
        // Authorization succeeds only with a non-empty access_token. A null bundle or an empty
        // token leads to the authorization-failed message.
        if (value != null && !TextUtils.isEmpty(value.getString("access_token"))) {
            String access_token = value.getString("access_token");
            String unionid = value.getString("unionid");
            String openid = value.getString("openid");

            Map<String, String> params = new NotNullableMap();
            params.put("wxappid", "YOUR_WECHAT_APP_ID");
            params.put("access_token", access_token);
            params.put("unionid", unionid);
            params.put("openid", openid);

            // Shown before the request is sent. Each branch of the bind reply either dismisses it
            // or replaces it with an error.
            host.loadingDialog.show("正在绑定...");
            ServiceLocator.create(WechatApi.class)
                    .bindWeixin(params)
                    .enqueue(new ApiCallback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            ApiResponse result = response.body();
                            // A null body also covers error HTTP statuses.
                            if (result == null) {
                                host.loadingDialog.showError("绑定失败");
                                return;
                            }
                            // The bind API signals success with code 1. Any other code shows the
                            // server's message in the loading dialog.
                            if (result.getCode() == 1) {
                                // The dialog is dismissed before the second request, so
                                // getWechatBind runs without a loading indicator.
                                host.loadingDialog.dismiss();
                                // Binding succeeded, fetch the bound account info
                                ServiceLocator.create(WechatApi.class)
                                        .getWechatBind("YOUR_WECHAT_APP_ID")
                                        .enqueue(new ApiCallback<JsonObject>() {
                                            @Override
                                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                JsonObject bindInfo = response.body();
                                                // A missing body, a missing code, or a code other
                                                // than 1 ends with nothing posted and no message
                                                // shown.
                                                if (bindInfo != null && bindInfo.has("code") && bindInfo.get("code").getAsInt() == 1) {
                                                    if (bindInfo.has("data")) {
                                                        JsonObject data = bindInfo.getAsJsonObject("data");
                                                        pendingResult.setResult(1);
                                                        // data must contain uid, oauthid and unionid. For a
                                                        // missing key, get returns null and getAsString then
                                                        // throws.
                                                        pendingResult.data.put("uid", data.get("uid").getAsString());
                                                        pendingResult.data.put("oauthid", data.get("oauthid").getAsString());
                                                        pendingResult.data.put("unionid", data.get("unionid").getAsString());
                                                        host.postResult(pendingResult);
                                                    } else {
                                                        // Without data, the bridge's static connectWeChat
                                                        // takes over the same pending result.
                                                        BrowserWebViewBridge.connectWeChat(host, pendingResult);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                host.loadingDialog.showError(result.getMessage());
                            }
                        }
                    });
        } else {
            host.loadingDialog.showError("授权失败");
        }
    }

    @Override
    public void onError(int platformType, String errMsg) {
        // The message shows only platformType; errMsg is left out.
        host.loadingDialog.showError("授权出错,错误码：" + platformType + ",请重试");
    }

    @Override
    public void onCancel() {
        host.loadingDialog.showError("授权被取消");
    }
}
