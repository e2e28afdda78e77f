/*
 * Reduces a string HTTP call to a yes-or-no answer for JavaScript: any response posts 1, and a
 * transport failure posts -1.
 */
package com.tormeren.duobao.ui;

import app.jsbridge.JsResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultCallback implements Callback<String> {

    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public ResultCallback(BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // onResponse also runs for non-2xx statuses, so a 500 reply posts 1 as well. The body is
        // not read.
        pendingResult.setResult(1);
        host.postResult(pendingResult);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        pendingResult.setResult(-1);
        host.postResult(pendingResult);
    }
}
