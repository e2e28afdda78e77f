/*
 * Turns a WeChat bind-info reply into a JavaScript result. Code 1 with data posts result 1 with
 * the app id, uid, oauthid and unionid. Code 1 without data falls back to connectWeChat, and any
 * other reply posts nothing.
 */
package com.tormeren.duobao.ui;

import com.google.gson.JsonObject;

import app.jsbridge.JsResult;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

public class WxBindResultCallback extends ApiCallback<JsonObject> {
    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public WxBindResultCallback(BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject result = response.body();

        // A null body, including one from an error status, returns without posting.
        if (result == null) {
            return;
        }

        if (result.has("code") && result.get("code").getAsInt() == 1) {
            if (result.has("data")) {
                JsonObject data = result.getAsJsonObject("data");
                pendingResult.setResult(1);

                pendingResult.data.put("wxappid", "YOUR_WECHAT_APP_ID");
                // data must hold uid, oauthid and unionid, or getAsString is called on null.
                pendingResult.data.put("uid", data.get("uid").getAsString());
                pendingResult.data.put("oauthid", data.get("oauthid").getAsString());
                pendingResult.data.put("unionid", data.get("unionid").getAsString());
                host.postResult(pendingResult);

            } else {
                BrowserWebViewBridge.connectWeChat(host, pendingResult);
            }
        }
    }
}
