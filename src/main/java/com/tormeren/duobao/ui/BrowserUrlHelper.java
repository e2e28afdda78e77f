/*
 * Builds and cleans URLs for the in-app browser. appendCommonParams adds app, device, channel and
 * location query parameters, but only to URLs whose host passes isTrustedHost. It runs free-text
 * values such as build strings through stripInvalidChars first. removeQueryParam rebuilds a URL
 * through OkHttp's HttpUrl without one key. Every member is static, and the class keeps no state
 * between calls.
 */
package com.tormeren.duobao.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormeren.duobao.app.CustomApplication;
import com.tormeren.duobao.extra.okhttp.RequestParams;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.DeviceIdentifier;
import app.location.LocationCache;
import okhttp3.HttpUrl;
import prefs.PrefsWrapper;

/**
 * Url 工具类
 */

public abstract class BrowserUrlHelper {

    /**
     * 不追加公共参数的 host
     */
    public static final String[] WHITELIST_HOSTS = {""};

    /**
     * Matches #, %, &, +, = and ? plus whitespace. These characters would split the query or
     * change its meaning if a raw value were appended after "key=".
     */
    public static

    final Pattern INVALID_CHARS_PATTERN = Pattern.compile("[#%&+=?\\s]");

    /**
     * 去除字符串中的非法字符
     *
     * @param s 需要过滤的字符串
     *
     */
    public static String stripInvalidChars(String s) {
        // Null or empty input is returned unchanged. Otherwise every matched character is deleted
        // and the ends are trimmed, so "Pixel 7 Pro" becomes "Pixel7Pro".
        if (TextUtils.isEmpty(s)) return s;
        final Pattern pattern = INVALID_CHARS_PATTERN;
        return pattern.matcher(s).replaceAll("").trim();
    }


    /**
     * 判断是否是自有域名的Host
     *
     * @param uri 需要判断的uri
     *
     */
    public static boolean isTrustedHost(Uri uri) {
        final String host = uri.getHost();
        // A missing host gives false. The lowercased host is prefixed with a dot so the bare
        // domain and its subdomains match, but a look-alike does not: for suffix ".b.c", the host
        // "b.c" becomes ".b.c" and matches, "x.b.c" matches, and "xb.c" becomes ".xb.c" and fails.
        return (!TextUtils.isEmpty(host) &&
                (("." + host.toLowerCase()).endsWith(".vendorapp-cn.example") || ("." + host.toLowerCase()).endsWith(".vendorgroup.example") || ("." + host.toLowerCase()).endsWith(".vendorapp-com.example")));
    }


    /**
     * 移除Url参数中的特定 Key
     *
     * @param urlString 原始url
     * @param key       需要移除的参数key
     *
     */
    @Nullable
    public static String removeQueryParam(@NonNull String urlString, @NonNull String key) {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, and
        // the method then returns null.
        HttpUrl httpUrl = HttpUrl.parse(urlString);
        if (httpUrl != null) {
            try {
                // The key is removed in both decoded and encoded form, so every occurrence is
                // dropped whichever way it was written. An IllegalStateException while building
                // also yields null.
                httpUrl = httpUrl.newBuilder()
                        .removeAllQueryParameters(key)
                        .removeAllEncodedQueryParameters(key)
                        .build();
                return httpUrl.toString();
            } catch (IllegalStateException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 为 url 拼接公共的Query参数
     *
     * @param context 上下文对象
     * @param url     原始url
     *
     */
    public static String appendCommonParams(Context context, String url) {
        // A null or empty url, a null context, or a URL without a host (for example a relative
        // path) is returned as given.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (context == null) {
            return url;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }

        // If the lowercased host equals a listed entry, the URL is returned untouched before the
        // domain check.
        for (String inHost : WHITELIST_HOSTS) {
            if (inHost.equals(host.toLowerCase())) {
                return url;
            }
        }

        // Only hosts accepted by isTrustedHost get parameters; any other host passes through
        // unchanged.
        if (isTrustedHost(uri)) {
            String fragment = uri.getFragment();
            if (!TextUtils.isEmpty(fragment)) {
                url = url.replace("#" + fragment, "");
            }
            StringBuilder urlBuilder = new StringBuilder(url);
            // Uses "&" when the remaining URL already has a query, otherwise "?" starts one.
            if (url.contains("?")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            RequestParams params = new RequestParams();
            params.put("appVersion", DeviceUtils.getVersionName(context));
            // Throws NullPointerException if getInstance returns null, before the static
            // deviceUuid is read.
            Objects.requireNonNull(DeviceIdentifier.getInstance(context));
            params.put("openUDID", DeviceIdentifier.deviceUuid.toString());
            String imei = DeviceUtils.getImei(CustomApplication.getAppContext());
            // The IMEI, city code and OAID are each added only when non-empty. The other
            // parameters are always sent.
            if (!TextUtils.isEmpty(imei)) {
                params.put("cUDID", imei);
            }
            String channel = DeviceUtils.getChannel(context);
            params.put("appChannel", channel);
            params.put("os", "Android");
            params.put("app", "Cladb");
            params.put("systemVersion", stripInvalidChars(Build.VERSION.RELEASE));
            // The model is stripped before lowercasing with the default locale.
            params.put("model", stripInvalidChars(Build.MODEL).toLowerCase(Locale.getDefault()));

            //cityCode
            PrefsWrapper prefs = (PrefsWrapper) LocationCache.getPrefs(context);
            // The cached city code is sent twice, under both gd_citycode and _cityCode.
            String locationCity = prefs.getString("pre_location_city_code", null);
            if (!TextUtils.isEmpty(locationCity)) {
                params.put("gd_citycode", locationCity);
                params.put("_cityCode", locationCity);
            }
            //oaid
            String oaid = DeviceUtils.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                params.put("_oaid", oaid);
            }

            urlBuilder.append(params.getParamString());
            if (!TextUtils.isEmpty(fragment)) {
                urlBuilder.append("#").append(fragment);
            }
            url = urlBuilder.toString();
        }
        return url;
    }
}
