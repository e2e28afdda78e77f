package com.tormeren.duobao.ui;

import app.jsbridge.JsResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers the page's postCheckUrl call with the server's reply text, or -1 when the post fails.
 */
public class PostCheckUrlCallback implements Callback<String> {
    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public PostCheckUrlCallback(BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            pendingResult.setResult(1);
            pendingResult.data.put("body", response.body() == null ? "" : response.body());
        } else {
            pendingResult.setResult(-1);
            pendingResult.data.put("code", response.code());
        }
        host.postResult(pendingResult);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        pendingResult.setResult(-1);
        pendingResult.message = t.getMessage();
        host.postResult(pendingResult);
    }
}
