/*
 * Handles the server's OAuth reply for a JavaScript request. Code 9000 copies the token fields
 * straight into the result. Codes 0 and 9004 open an OpenApiAuthDialog: its confirm button runs
 * the bridge's userInfoCall, and its cancel button rejects with 8001. Any other code is passed on
 * with its message. Transport failures, here and in userInfoCall, post 8002 with a network-error
 * message.
 */
package com.tormeren.duobao.ui;

import android.view.View;

import app.auth.AuthInfo;
import app.jsbridge.JsResult;
import app.model.DataResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tormeren.duobao.widget.dialog.OpenApiAuthDialog;
import com.dratetia.support.clutils.utils.ActivityUtils;

import java.util.Map;
import java.util.Objects;

public class OAuthCallback implements Callback<DataResponse<AuthInfo>> {
    public final BrowserWebViewBridge host;
    public final JsResult pendingResult;

    public OAuthCallback(BrowserWebViewBridge host, JsResult pendingResult) {
        this.host = host;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onResponse(Call<DataResponse<AuthInfo>> call, Response<DataResponse<AuthInfo>> response) {
        // A reply that arrives after the activity has finished returns here, so no dialog is built
        // on a dead context and nothing is posted.
        if (ActivityUtils.isActivityFinished(host.context)) {
            return;
        }

        DataResponse<AuthInfo> result = response.body();

        // A null body, which Retrofit gives for non-2xx statuses, posts nothing.
        if (Objects.nonNull(result)) {

            switch (result.getCode()) {
                case 9000:
                    // This branch expects non-null data. The result code is not set, so the added
                    // fields alone mark success.
                    String access_token = result.getData().access_token;
                    String unionID = result.getData().unionUID;
                    String expires = result.getData().expires;
                    pendingResult.data.put("unionUID", unionID);
                    pendingResult.data.put("accessToken", access_token);
                    pendingResult.data.put("expires", expires);
                    host.postResult(pendingResult);

                    break;
                case 0:
                case 9004: // 9004 需要授权弹窗
                    // The JavaScript request stays pending until one of the dialog's buttons is
                    // pressed.
                    OpenApiAuthDialog openApiAuthDialog = new OpenApiAuthDialog(host.context, result.getData());
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // userInfoCall is one Retrofit Call held by the bridge. A Call can be
                            // enqueued only once, so repeated taps return here instead of throwing
                            // IllegalStateException.
                            if (host.userInfoCall.isExecuted()) {
                                return;
                            }

                            host.userInfoCall.enqueue(new Callback<DataResponse<Map<String, String>>>() {

                                @Override
                                public void onResponse(Call<DataResponse<Map<String, String>>> call, Response<DataResponse<Map<String, String>>> response) {
                                    DataResponse<Map<String, String>> result = response.body();

                                    // Code 0 with null data falls to the last branch, which posts
                                    // result 0 with the server's message.
                                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                                        Map<String, String> data = result.getData();
                                        String access_token = data.get("access_token");
                                        String unionID = data.get("unionUID");
                                        String expires = data.get("expires");

                                        // openID and unionUID both get the response's unionUID
                                        // value.
                                        pendingResult.data.put("openID", unionID);
                                        pendingResult.data.put("unionUID", unionID);
                                        pendingResult.data.put("accessToken", access_token);
                                        pendingResult.data.put("expires", expires);
                                        host.postResult(pendingResult);

                                    } else if (result == null) {
                                        // A null body is treated like onFailure, with the same
                                        // 8002 code and message.
                                        pendingResult.setResult(8002);
                                        pendingResult.message = "网络错误，请稍后重试";
                                        host.postResult(pendingResult);
                                    } else {
                                        pendingResult.setResult(result.getCode());
                                        pendingResult.message = result.getMessage();
                                        host.postResult(pendingResult);
                                    }
                                    // The dialog closes only after the result is posted, in every
                                    // branch.
                                    openApiAuthDialog.dismiss();
                                }

                                @Override
                                public void onFailure(Call<DataResponse<Map<String, String>>> call, Throwable t) {
                                    pendingResult.setResult(8002);
                                    pendingResult.message = "网络错误，请稍后重试";
                                    host.postResult(pendingResult);
                                    openApiAuthDialog.dismiss();
                                }
                            });
                        }
                    };
                    openApiAuthDialog.confirmButton.setOnClickListener(listener);
                    View.OnClickListener listener2 = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before 8001 is posted.
                            openApiAuthDialog.dismiss();
                            pendingResult.setResult(8001);
                            pendingResult.message = "用户拒绝";
                            host.postResult(pendingResult);
                        }
                    };
                    openApiAuthDialog.cancelButton.setOnClickListener(listener2);
                    openApiAuthDialog.show();
                    break;
                default:
                    // Other codes reach the page unchanged; for example, code 1001 is posted as
                    // result 1001.
                    pendingResult.setResult(result.getCode());
                    pendingResult.message = result.getMessage();
                    host.postResult(pendingResult);
                    break;
            }

        }
    }

    @Override
    public void onFailure(Call<DataResponse<AuthInfo>> call, Throwable t) {
        pendingResult.setResult(8002);
        pendingResult.message = "网络错误，请稍后重试";
        host.postResult(pendingResult);
    }
}
