package core;

import com.dratetia.support.cldata.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * The hosts of the {@code @ApiConfig} interfaces that the network factory has built, and where
 * their requests go instead ({@link InitTask} fills {@link #resolvedUrls}).
 */
public final class HostRegistry {

    /** Original host name to its config. */
    public static final Map<String, HostConfig> hosts = new ConcurrentHashMap<>();

    /** {@link HostConfig#key} to the origin that serves it; guarded by ServiceLocator.lock. */
    public static final Map<String, HttpUrl> resolvedUrls = new HashMap<>();

    private HostRegistry() {
    }

    /** Registers the release host of an interface and returns its base URL. */
    public static HttpUrl register(ApiConfig config) {
        HttpUrl baseUrl = HttpUrl.get(config.releaseUrl());
        String key = config.dynamicHostKey().isEmpty() ? baseUrl.host() : config.dynamicHostKey();
        hosts.put(baseUrl.host(), new HostConfig(key, null, config.needSystemParam(), config.signMethod()));
        return baseUrl;
    }
}
