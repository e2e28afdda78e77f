package loader;

import key.ProviderKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds data load providers by key.
 */
public class DecoderRegistry {
    public static final ProviderKey EMPTY_KEY = new ProviderKey();

    /**
     * Lookups rely on ProviderKey's equals and hashCode.
     */
    public final Map<ProviderKey, DataLoadProvider<?, ?>> decoders = new HashMap<>();

}
