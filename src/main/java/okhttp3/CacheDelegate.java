package okhttp3;

import java.io.IOException;

/** The network factory's response cache as CrashHandler clears it after repeated JSON crashes. */
public final class CacheDelegate {

    private final Cache cache;

    public CacheDelegate(Cache cache) {
        this.cache = cache;
    }

    /** Drops every stored response. */
    public void clearAll() {
        try {
            cache.evictAll();
        } catch (IOException ignored) {
            // a cache that cannot be cleared keeps its entries
        }
    }
}
