/*
 * Rewrites the target of requests whose host is registered in HostRegistry. A resolved URL stored
 * under the host's key is used first, then a fixed dynamic host; otherwise the request goes out
 * unchanged.
 */
package com.dratetia.support.cldata;

import android.text.TextUtils;

import com.dratetia.support.clutils.utils.StringUtils;

import java.io.IOException;

import core.HostConfig;
import core.HostRegistry;
import service.ServiceLocator;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 如果request的域名有迁移后的地址，则使用迁移后的地址
 */
public class DynamicHostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request nativeRequest = chain.request();
        final String scheme = nativeRequest.url().scheme();
        final String host = nativeRequest.url().host();
        HostConfig hostConfig = HostRegistry.hosts.get(host);
        if (hostConfig != null) {
            HttpUrl resolvedUrl = null;
            if (StringUtils.isNotEmpty(hostConfig.key)) {
                // resolvedUrls is read under the shared read lock, so the lookup waits while
                // another thread holds the write lock.
                ServiceLocator.lock.readLock().lock();
                try {
                    resolvedUrl = HostRegistry.resolvedUrls.get(hostConfig.key);
                } finally {
                    ServiceLocator.lock.readLock().unlock();
                }
            }
            if (resolvedUrl != null && (!(resolvedUrl.host().equals(host) && resolvedUrl.scheme().equals(scheme)))) {
                HttpUrl httpUrl = nativeRequest.url().newBuilder().scheme(resolvedUrl.scheme()).host(resolvedUrl.host()).port(resolvedUrl.port()).build();
                return chain.proceed(nativeRequest.newBuilder().url(httpUrl).build());
            } else if (!TextUtils.isEmpty(hostConfig.dynamicHost)) {
                String changeHost = hostConfig.dynamicHost;
                // Only the host changes here; the scheme and port stay as they were.
                HttpUrl httpUrl = nativeRequest.url().newBuilder().host(changeHost).build();
                return chain.proceed(nativeRequest.newBuilder().url(httpUrl).build());
            }
        }
        return chain.proceed(nativeRequest);
    }
}
