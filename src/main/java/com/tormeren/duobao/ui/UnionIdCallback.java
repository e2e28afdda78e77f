/*
 * Receives a union ID lookup reply for a JavaScript request. Code 0 adds unionUID to the pending
 * result, any other code is passed on with its message, and failures post 8002.
 */
package com.tormeren.duobao.ui;

import java.util.Map;

import app.jsbridge.JsResult;
import app.model.DataResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnionIdCallback implements Callback<DataResponse<Map<String, String>>> {
    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public UnionIdCallback(BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onResponse(Call<DataResponse<Map<String, String>>> call, Response<DataResponse<Map<String, String>>> response) {
        DataResponse<Map<String, String>> result = response.body();
        // A null body, such as from an error HTTP status, goes through onFailure with the status
        // code in the exception message. It therefore reaches the page as 8002 as well.
        if (result == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }

        if (result.getCode() == 0) {
            // Code 0 expects non-null data. The result code is not set on success, so only the
            // added unionUID marks it.
            String unioinID = result.getData().get("unionUID");
            pendingResult.data.put("unionUID", unioinID);
            host.postResult(pendingResult);
        } else {
            pendingResult.setResult(result.getCode());
            pendingResult.message = result.getMessage();
            host.postResult(pendingResult);
        }
    }

    @Override
    public void onFailure(Call<DataResponse<Map<String, String>>> call, Throwable t) {
        pendingResult.setResult(8002);
        pendingResult.message = "网络失败，请稍后重试";

        host.postResult(pendingResult);

    }
}
