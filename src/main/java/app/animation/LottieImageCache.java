/*
 * Keeps a single shared in-memory cache of compositions, keyed by string, through sharedInstance.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class LottieImageCache {
    public static final LottieImageCache sharedInstance = new LottieImageCache();
    // With LruCache's default entry size of 1, this holds at most 20 compositions and evicts the
    // least recently used one first.
    public final LruCache<String, LottieComposition> cache = new LruCache<String, LottieComposition>(20);

    @VisibleForTesting
    public LottieImageCache() {
    }

    // A null key is skipped, because LruCache throws on null keys; nothing is stored in that case.
    public void put(@Nullable String key, LottieComposition result) {
        if (key != null)
            this.cache.put(key, result);
    }
}
