/*
 * Retrofit callback for an image upload started from the browser bridge. Both outcomes dismiss the
 * loading dialog first. Only a body with code 0 and non-null data builds a full image URL from the
 * returned temp path and posts it with result 1 through the pending result object.
 */
package com.tormeren.duobao.ui;

import app.model.DataResponse;
import app.model.UploadResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片上传回调
 */

public class ImageUploadCallback implements Callback<DataResponse<UploadResult>> {
    public final BrowserWebViewBridge page;

    public ImageUploadCallback(BrowserWebViewBridge page) {
        this.page = page;
    }

    @Override
    public void onResponse(Call<DataResponse<UploadResult>> call, Response<DataResponse<UploadResult>> response) {
        page.loadingDialog.dismiss();
        DataResponse<UploadResult> apiResponse2 = response.body();
        if (apiResponse2 != null && apiResponse2.getCode() == 0) {
            if (apiResponse2.getData() != null) {
                //上传成功,返回给web端
                String url = "https://picture.vendorimg.example/" + apiResponse2.getData().getTemp();
                page.pendingMiniProgram.setResult(1);
                page.pendingMiniProgram.data.put("url", url);
                // A non-zero code, a null body or a null data leaves the page without any posted
                // result, as does onFailure.
                page.postResult(page.pendingMiniProgram);
            }
        }
    }

    @Override
    public void onFailure(Call<DataResponse<UploadResult>> call, Throwable t) {
        page.loadingDialog.dismiss();
    }
}
