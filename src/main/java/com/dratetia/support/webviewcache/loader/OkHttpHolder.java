/*
 * Holds one shared OkHttpClient in a mutable static field, which stays null until some code
 * assigns it.
 */
package com.dratetia.support.webviewcache.loader;

import okhttp3.OkHttpClient;

public final class OkHttpHolder {
    public static OkHttpClient httpClient;
}
