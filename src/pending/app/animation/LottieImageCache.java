package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.airbnb.lottie.i_2;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class LottieImageCache {
    public static final LottieImageCache sharedInstance = new LottieImageCache();
    // Holds at most 20 entries and evicts the least recently used first.
    public final LruCache<String, i_2> cache = new LruCache<String, i_2>(20);

    @VisibleForTesting
    public LottieImageCache() {
    }

    public void put(@Nullable String key, i_2 result) {
        // Null keys are skipped, because LruCache rejects them.
        if (key != null)
            this.cache.put(key, result);
    }
}
