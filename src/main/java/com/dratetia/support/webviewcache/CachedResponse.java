package com.dratetia.support.webviewcache;

import java.io.InputStream;
import java.util.Map;

/**
 * A cached page resource: status code and message, mime type, encoding, body and headers.
 */
public class CachedResponse {
    public final int code;
    public final String message;
    public final String mimeType;
    public final String encoding;
    public final InputStream body;
    public final Map<String, String> headers;

    public CachedResponse(int code, String message, String mimeType, String encoding, InputStream body, Map<String, String> headers) {
        this.code = code;
        this.message = message;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.body = body;
        this.headers = headers;
    }
}
