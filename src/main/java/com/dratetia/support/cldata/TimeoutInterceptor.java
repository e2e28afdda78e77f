/*
 * Sets per-call connect, read and write timeouts. Each is chosen in order from a request header,
 * then a RequestTimeout annotation on the Retrofit service method, then the chain's default. The
 * override headers are stripped before the request is sent.
 */
package com.dratetia.support.cldata;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

public class TimeoutInterceptor implements Interceptor {

    private static final String CONNECTTIMEOUT = "CONNECT-TIMEOUT";
    private static final String READTIMEOUT = "READ-TIMEOUT";
    private static final String WRITETIMEOUT = "WRITE-TIMEOUT";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();

        String connectNew = request.header(CONNECTTIMEOUT);
        String readNew = request.header(READTIMEOUT);
        String writeNew = request.header(WRITETIMEOUT);

        // Retrofit tags its requests with the invoked method; requests built elsewhere have no
        // tag, so only the headers apply to them.
        Invocation service = request.tag(Invocation.class);
        RequestTimeout requestTimeoutServices = null;
        if (service != null) {
            requestTimeoutServices = service.method().getAnnotation(RequestTimeout.class);
        }

        // A header value is used as given, including 0, while annotation values count only above
        // 0; a non-numeric header makes parseInt throw out of intercept. Example: READ-TIMEOUT
        // 5000 with readTimeout 3000 in the annotation gives 5000, and with no header and
        // readTimeout 0 the chain's value stays.
        if (!TextUtils.isEmpty(connectNew)) {
            connectTimeout = Integer.parseInt(connectNew);
        } else if (requestTimeoutServices != null && requestTimeoutServices.connectTimeout() > 0) {
            connectTimeout = requestTimeoutServices.connectTimeout();
        }

        if (!TextUtils.isEmpty(readNew)) {
            readTimeout = Integer.parseInt(readNew);
        } else if (requestTimeoutServices != null && requestTimeoutServices.readTimeout() > 0) {
            readTimeout = requestTimeoutServices.readTimeout();
        }

        if (!TextUtils.isEmpty(writeNew)) {
            writeTimeout = Integer.parseInt(writeNew);
        } else if (requestTimeoutServices != null && requestTimeoutServices.writeTimeout() > 0) {
            writeTimeout = requestTimeoutServices.writeTimeout();
        }

        Request.Builder newBuilder = request.newBuilder();
        newBuilder.removeHeader(CONNECTTIMEOUT);
        newBuilder.removeHeader(READTIMEOUT);
        newBuilder.removeHeader(WRITETIMEOUT);
        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(newBuilder.build());
    }
}
