package loader;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds data load providers by key.
 */
public class DecoderRegistry {
    public static final MultiClassKey EMPTY_KEY = new MultiClassKey();

    /**
     * Lookups rely on MultiClassKey's equals and hashCode.
     */
    public final Map<MultiClassKey, DataLoadProvider<?, ?>> decoders = new HashMap<>();

}
