package com.dratetia.support.webviewcache;

import java.util.Map;

/**
 * A page resource to serve from the disk cache: its url, cache key, the mime type guessed from the
 * url's extension (urlMine), the page's request headers and the user agent.
 */
public class CacheRequest {
    public final String url;
    public final String key;
    public final String urlMine;
    public final Map<String, String> headers;
    public final String userAgent;

    public CacheRequest(String url, String key, String urlMine, Map<String, String> headers, String userAgent) {
        this.url = url;
        this.key = key;
        this.urlMine = urlMine;
        this.headers = headers;
        this.userAgent = userAgent;
    }
}
