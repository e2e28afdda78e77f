/*
 * Pings a URL with one GET request and discards the reply. Blank URLs are skipped, and common
 * parameters are added only to URLs that UrlHelper recognises as its own. The request carries the
 * device user agent, and every failure is swallowed.
 */
package com.dratetia.support.ad.api;

import com.dratetia.support.ad.CLAd;
import com.dratetia.support.ad.utils.UrlHelper;
import com.dratetia.support.clutils.utils.DeviceUtils;

import java.io.Closeable;
import java.io.IOException;

import kotlin.text.StringsKt;

import okhttp3.Request;

public final class UrlPingTask implements Runnable {
    public final String url;

    public UrlPingTask(String url) {
        this.url = url;
    }

    @Override
    @SuppressWarnings("EmptyCatchBlock")
    public void run() {
        if (StringsKt.isBlank(url)) {
            return;
        }
        try {
            if (!StringsKt.isBlank(url)) {
                String requestUrl;
                if (UrlHelper.INSTANCE.isOwnUrl(url)) {
                    requestUrl = UrlHelper.INSTANCE.appendCommonParams(url);
                } else {
                    requestUrl = url;
                }
                // The connection: close header asks the server not to keep the socket open after
                // this one request.
                Request request = new Request.Builder()
                        .url(requestUrl)
                        .addHeader("User-Agent", DeviceUtils.getUserAgent(CLAd.INSTANCE.getConfig().getApplication()))
                        .addHeader("connection", "close")
                        .build();

                // execute blocks until the response arrives, so run takes the whole round trip.
                // Closing the response releases the connection.
                Closeable response = ApiAgent.INSTANCE.getOkHttpClient().newCall(request).execute();
                if (response != null) {
                    try {
                        response.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
