/*
 * Declares the calls the "app" module offers to other modules: opening URLs and browser pages,
 * login and binding, review state, user phone, device token, city and environment flags. A caller
 * gets an instance from CourierRegistry.getClient, which reads the CourierInject key and returns a
 * cached proxy. The proxy forwards each call to a public method with the same name and parameter
 * types on the class of the server registered under that key. If such a call fails, the proxy
 * returns null, false or zero instead of throwing.
 */
package com.dratetia.support.courier;

import android.content.Context;
import android.os.Bundle;

import deeplink.CourierClient;
import app.deeplink.LoginCallback;
import com.dratetia.support.courier.annotation.CourierInject;

import java.util.Map;

/**
 * This key must equal the one AppCourierIndex puts into CourierRegistry.servers, or getClient logs
 * the missing nick name and returns null.
 */
@CourierInject("app")
public interface AppCourierClient extends CourierClient {

    @Deprecated
    void openUrl(Context context, String target, String clArgs);

    @Deprecated
    void openUrl(Context context, String target, String clArgs, Bundle data);

    @Deprecated
    void openUrlWithBundle(Context context, String target, String clArgs, Bundle extras);

    @Deprecated
    void openUrlWithBundle(Context context, String target, String clArgs, Bundle mBundle, Bundle extras);

    @Deprecated
    void doLogin(Context context, String handleSuccess, boolean showLoginPage);
    @Deprecated
    void loginCancel();

    @Deprecated
    void loginDestroy();

    /**
     * 请求登录
     */
    void doLogin(Context context, String handleSuccess, boolean showLoginPage, LoginCallback loginCallback);

    /**
     * 请求绑定
     */
    void doBind(Context context, boolean showLoginPage, LoginCallback loginCallback);

    @Deprecated
    void bindSuccess(Map<String, Object> data, String phone);

    @Deprecated
    void resetPwdSuccess(String phone);

    /**
     * A failed forward through the proxy yields false here.
     */
    boolean inReview(Context context);

    /**
     * Comes back null when the proxy cannot reach the server method.
     */
    String getLoginUserPhone(Context context);

    @Deprecated
    void enterCommonBrowserActivity(Context context, String url);

    @Deprecated
    void notifyBrowserRefresh();

    @Deprecated
    void downloadFile(Context context, String url, String titleKey);

    /**
     * 获取客户端deviceToken
     */
    String getDeviceToken();

    /**
     * 获取城市
     */
    String getCity();

    /**
     * 获取城市code
     */
    String getCityCode();

    /**
     * Both flags read false if the proxied call fails, so a failure looks like the release
     * environment.
     */
    boolean isTestEvn();
    boolean isPrePublishEvn();
}
