package com.dratetia.support.clutils.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One plain HTTP request: configure {@link #getConnection()}, then read {@link #code()} and
 * {@link #body()}. When the network factory's backend host (the "backend.host" setting) names an origin (for example
 * http://127.0.0.1:18080), the request goes there instead, with the original host in the
 * X-Original-Host header.
 */
public class HttpRequest {

    private final HttpURLConnection connection;

    public HttpRequest(String url, String method) throws IOException {
        URL target = new URL(url);
        String backend = service.ServiceLocator.getBackendHost();
        String originalHost = null;
        if (backend != null && !backend.isEmpty()) {
            originalHost = target.getHost();
            target = new URL(new URL(backend), target.getFile());
        }
        connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod(method);
        if (originalHost != null) {
            connection.setRequestProperty("X-Original-Host", originalHost);
        }
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public int code() throws IOException {
        return connection.getResponseCode();
    }

    public String body() throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
