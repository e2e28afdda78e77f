/*
 * Loader contract: bind turns a CacheRequest into a CachedResponse, and onDestroy takes no input
 * and returns nothing.
 */
package com.dratetia.support.webviewcache.loader;

import com.dratetia.support.webviewcache.CacheRequest;
import com.dratetia.support.webviewcache.CachedResponse;

public interface WebCacheLoader {
    CachedResponse bind(CacheRequest request);

    void onDestroy();
}
