/*
 * Adds common device parameters and a signature to outgoing requests. A HostRegistry entry for the
 * host decides whether system parameters are needed and which sign method applies; hosts without
 * an entry can ask for these through the needSystemParam and signMethod headers. System parameters
 * go into the query string and, for POST form bodies, into the form as well. The sign is computed
 * from the final query, plus a body digest for POST, and appended as a sign parameter. Device
 * values are captured once at construction and reused for every request, while the OAID is fetched
 * per request.
 */
package com.dratetia.support.cldata;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormeren.duobao.ui.main.widget.WidgetUtils;
import com.dratetia.support.clutils.utils.DeviceIdentifier;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.Logger;
import com.dratetia.support.clutils.utils.StringUtils;
import com.dratetia.support.clutils.utils.digest.DigestUtils;
import com.tecxy.libapie.BranonexProtocol;

import java.io.IOException;
import java.util.Objects;

import core.HostConfig;
import core.HostRegistry;
import core.InitTask;
import service.ServiceLocator;

import session.SessionChecker;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Common Params
 */
public class SignatureInterceptor implements Interceptor {

    /**
     * Header names read for hosts without a HostRegistry entry: "1" turns system parameters on,
     * and the other header holds the sign method as an integer.
     */
    public static final String kSystemNeedSystemParam = "needSystemParam";
    public static final String kSystemSignMethod = "signMethod";

    /**
     * 版本号
     */
    public final String appVersion = DeviceUtils.getVersionName(ServiceLocator.appContext);
    /**
     * 设备唯一码
     */
    public final String openUDID;
    /**
     * 渠道号
     */
    public final String appChannel;
    /**
     * APP别名
     */
    public final String appName;
    /**
     * 系统版本号
     */
    public final String systemVersion;
    /**
     * 设备型号
     */
    public final String deviceModel;
    /**
     * 设备品牌
     */
    public final String deviceBrand;
    /**
     * 安卓ID
     */
    @SuppressLint("HardwareIds")
    public final String androidId;

    /**
     * Checked before each request; an invalid session triggers an immediate initialization.
     */
    public final SessionChecker sessionChecker;

    public SignatureInterceptor(SessionChecker sessionChecker) {
        // getInstance is called and its result checked before deviceUuid is read;
        // deviceUuid.toString() throws if deviceUuid is still null.
        Objects.requireNonNull(DeviceIdentifier.getInstance(ServiceLocator.appContext));
        openUDID = DeviceIdentifier.deviceUuid.toString();

        appChannel = DeviceUtils.getChannel(ServiceLocator.appContext);
        appName = WidgetUtils.getAppChannel(ServiceLocator.appContext);
        systemVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        deviceBrand = Build.BRAND;
        androidId = Settings.Secure.getString(ServiceLocator.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.sessionChecker = sessionChecker;
    }

    /**
     * Digests the parameter string and signs the digest with the given method. Null input is
     * treated as an empty string, and any exception yields an empty string.
     */
    public final String signParams(int signMethod, String params) {
        if (params == null) {
            params = "";
        } else if (signMethod != 5) {
            params = params + "";
        }
        try {
            return signWithType(signMethod, DigestUtils.digest(params));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps a sign method number to a protocol call: 1, 2, 3, 4 and 6 each have their own
     * generator, 5 reuses the generator for 3, and any other number returns an empty string.
     */
    public final String signWithType(int type, String data) {
        if (type == 1) {
            return BranonexProtocol.generateDratetiaSign(ServiceLocator.appContext, data);
        } else if (type == 2) {
            return BranonexProtocol.generateQueryViolationsSign(ServiceLocator.appContext, data);
        } else if (type == 3) {
            return BranonexProtocol.generateCommonSign(ServiceLocator.appContext, data);
        } else if (type == 4) {
            return BranonexProtocol.generateTokenSign(ServiceLocator.appContext, data);
        } else if (type == 5) {
            return BranonexProtocol.generateCommonSign(ServiceLocator.appContext, data);
        } else if (type == 6) {
            return BranonexProtocol.generateDrivingTestSign(ServiceLocator.appContext, data);
        } else {
            return "";
        }

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // An invalid session runs the init task, when one is set, on this thread before anything
        // else happens.
        if (!sessionChecker.isValid()) {
            // 检测到会话失效，立刻初始化一次
            InitTask initTask = ServiceLocator.initTask;
            if (initTask != null) {
                initTask.run();
            }
            ServiceLocator.lock.readLock().lock();
            try {
                // 等待写锁释放
            } finally {
                ServiceLocator.lock.readLock().unlock();
            }
        }
        Request nativeRequest = chain.request();
        String host = nativeRequest.url().host();
        // A registry entry wins over the headers; the headers are read only when the host has no
        // entry.
        HostConfig hostConfig = HostRegistry.hosts.get(host);
        // 是否需要系统参数的键值对
        boolean needSystemParam = false;
        // 签名方法，-1 表示不签名
        int signMethod = -1;
        if (hostConfig != null) {
            needSystemParam = hostConfig.needSystemParam;
            signMethod = hostConfig.signMethod;
        } else {
            needSystemParam = "1".equals(nativeRequest.header(kSystemNeedSystemParam));
            try {
                String signMethodSet = nativeRequest.header(kSystemSignMethod);
                // A missing header means -1; an unparsable one is logged and leaves -1 in place.
                if (signMethodSet == null) {
                    signMethodSet = "-1";
                }
                signMethod = Integer.parseInt(signMethodSet);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }


        // With neither system parameters nor signing, the original request passes through
        // unchanged. Any other combination, even sign method 0, rebuilds the request.
        if (!needSystemParam && signMethod == -1) {
            return chain.proceed(nativeRequest);
        }

        Request newRequest;

        boolean isPost = "POST".equals(nativeRequest.method());

        HttpUrl.Builder urlBuilder = nativeRequest.url().newBuilder();
        boolean isNavi = signMethod == 2;
        // Sign method 2 adds appid=1 ahead of the system parameters and later signs a different
        // string.
        if (isNavi) {
            // 签名方法为 2 时另外添加这个参数
            urlBuilder.addQueryParameter("appid", "1");
        }

        HttpUrl newRequestUrl = null;
        FormBody newRequestForm = null;

        // The OAID is read on every request and added only when it is non-empty.
        String oaid = DeviceUtils.getOaid(ServiceLocator.appContext);
        if (needSystemParam) { // 是否要添加系统参数
            if (!TextUtils.isEmpty(oaid)) {
                urlBuilder.addQueryParameter("_oaid", oaid);
            }
            newRequestUrl = urlBuilder
                    .addQueryParameter("appVersion", appVersion)
                    .addQueryParameter("openUDID", openUDID)
                    .addQueryParameter("appChannel", appChannel)
                    .addQueryParameter("", "Android")
                    .addQueryParameter("app", appName)
                    .addQueryParameter("systemVersion", systemVersion)
                    .addQueryParameter("deviceBrand", deviceBrand)
                    .addQueryParameter("model", deviceModel)
                    .addQueryParameter("androidId", androidId)
                    .build();
            // form params
            if (isPost) {
                RequestBody body = nativeRequest.body();
                // Only form bodies are rebuilt: the original fields come first, then each
                // non-empty system value. Other POST bodies, such as JSON, keep their content and
                // enter the signature only through the body digest.
                if (body instanceof FormBody) {
                    FormBody nativeRequestForm = (FormBody) body;
                    FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
                    for (int i = 0; i < nativeRequestForm.size(); ++i) {
                        newFormBodyBuilder.add(nativeRequestForm.name(i), nativeRequestForm.value(i));
                    }
                    if (StringUtils.isNotEmpty(appVersion)) {
                        newFormBodyBuilder.add("appVersion", appVersion);
                    }
                    if (StringUtils.isNotEmpty(openUDID)) {
                        newFormBodyBuilder.add("openUDID", openUDID);
                    }
                    if (StringUtils.isNotEmpty(appChannel)) {
                        newFormBodyBuilder.add("appChannel", appChannel);
                    }
                    if (StringUtils.isNotEmpty("Android")) {
                        newFormBodyBuilder.add("", "Android");
                    }
                    if (StringUtils.isNotEmpty(appName)) {
                        newFormBodyBuilder.add("app", appName);
                    }
                    if (StringUtils.isNotEmpty(systemVersion)) {
                        newFormBodyBuilder.add("systemVersion", systemVersion);
                    }
                    if (StringUtils.isNotEmpty(deviceBrand)) {
                        newFormBodyBuilder.add("deviceBrand", deviceBrand);
                    }
                    if (StringUtils.isNotEmpty(deviceModel)) {
                        newFormBodyBuilder.add("model", deviceModel);
                    }
                    if (StringUtils.isNotEmpty(androidId)) {
                        newFormBodyBuilder.add("androidId", androidId);
                    }
                    if (StringUtils.isNotEmpty(oaid)) {
                        newFormBodyBuilder.add("_oaid", oaid);
                    }
                    newRequestForm = newFormBodyBuilder.build();
                }
            }
        } else {
            // Without system parameters the URL keeps only its own query, plus appid=1 for sign
            // method 2.
            newRequestUrl = urlBuilder.build();
        }

        if (signMethod > 0) {
            String clientSign = "";
            // The sign is computed over the encoded query as built so far, so it includes the
            // system parameters but never the sign parameter itself.
            String sign = newRequestUrl.encodedQuery();
            if (isNavi) {
                // Example: path /api/list with query appid=1&a=b is signed as
                // /violation2/api/list?appid=1&a=b with method 2, whether the request is GET or
                // POST.
                String divided = "/violation2" + nativeRequest.url().encodedPath() + "?" + sign;
                clientSign = signWithType(2, divided);
            } else if (isPost) { // 需要计算 body 中所有字段
                // The body bytes are the rebuilt form if there is one, otherwise the original
                // body; an empty buffer is used when there is no body.
                Buffer buffer = new Buffer();
                if (newRequestForm != null) {
                    newRequestForm.writeTo(buffer);
                } else if (nativeRequest.body() != null) {
                    nativeRequest.body().writeTo(buffer);
                }
                try {
                    String md5 = DigestUtils.digestBytes(buffer.readByteArray());
                    // The final sign is the digest of the signed query followed by the signed body
                    // digest; any failure leaves it empty.
                    clientSign = DigestUtils.digest(signParams(signMethod, sign) + signWithType(signMethod, md5));
                } catch (Exception exception) {
                    clientSign = "";
                } finally {
                    buffer.close();
                }
            } else {
                // GET and other non-POST methods sign the query alone.
                clientSign = signParams(signMethod, sign);
            }
            // An empty sign adds no parameter, so the request is sent unsigned rather than
            // failing.
            if (StringUtils.isNotEmpty(clientSign)) {
                // Adding to urlBuilder keeps every parameter added earlier, because the same
                // builder produced newRequestUrl.
                newRequestUrl = urlBuilder
                        .addQueryParameter("sign", clientSign)
                        .build();
            }
        }

        Request.Builder requestBuilder = nativeRequest.newBuilder();
        requestBuilder.url(newRequestUrl);
        // Only a rebuilt form replaces the body; other requests keep their original body and
        // method.
        if (newRequestForm != null) {
            requestBuilder.post(newRequestForm);
        }
        newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }
}
