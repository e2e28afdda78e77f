/*
 * Maps a URL to a cache mode number. It gives -1 when the qcp_use_wcache_816 config switch is 0 or
 * the URL has cl_wcache=0, 1 for the two listed hosts or cl_wcache=1, and 0 otherwise.
 */
package com.tormeren.duobao.ui;

import android.net.Uri;

import config.ConfigManager;

import kotlin.jvm.functions.Function1;

public final class WebCacheModeResolver implements Function1<Object, Object> {

    public static final WebCacheModeResolver INSTANCE = new WebCacheModeResolver();

    public WebCacheModeResolver() {
    }

    @Override
    public final Object invoke(Object obj) {
        String url = (String) obj;
        int i = CommonBrowserFragment.FLAG;
        Integer cacheMode;
        if ("0".equals(ConfigManager.getInstance().queryValue("common", "qcp_use_wcache_816"))) {
            cacheMode = -1;
        } else {
            Uri uri = Uri.parse(url);
            String cacheFlag = uri.getQueryParameter("cl_wcache");
            if ("0".equals(cacheFlag)) {
                cacheMode = -1;
            } else {
                String host = uri.getHost();
                // Example: a URL on another host with no cl_wcache gives 0, and adding cl_wcache=1
                // to it gives 1.
                cacheMode = !"h5.vendor.example".equals(host) && !"m.vendor.example".equals(host) && !"1".equals(cacheFlag)
                        ? Integer.valueOf(0) : Integer.valueOf(1);
            }
        }
        return cacheMode;
    }
}
