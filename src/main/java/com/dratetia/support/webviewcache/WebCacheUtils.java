package com.dratetia.support.webviewcache;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The static file types a page's requests are cached for, and the extension of a url or path.
 */
public final class WebCacheUtils {
    public static final Set<String> EXTENSIONS = new HashSet<>(Arrays.asList(
            "js", "css", "png", "svg", "gif", "bmp", "jpg", "jpeg", "webp", "eot", "ttf", "otf", "woff"));

    private WebCacheUtils() {
    }

    /** The text after the last dot of the last path segment, without query or fragment; "" if none. */
    public static String extensionOf(String path) {
        if (path == null) {
            return "";
        }
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int hash = path.indexOf('#');
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        String clean = path.substring(0, end);
        int slash = clean.lastIndexOf('/');
        int dot = clean.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return clean.substring(dot + 1);
    }
}
