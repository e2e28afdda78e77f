package core;

/**
 * What the network factory registers for one {@code @ApiConfig} host; read by
 * SignatureInterceptor (system params, sign method) and DynamicHostInterceptor (where it goes).
 */
public class HostConfig {
    /** The interface's dynamicHostKey, or the host name itself when it has none. */
    public final String key;
    /** A host that replaces the original one (host only); null when none is set. */
    public final String dynamicHost;
    public final boolean needSystemParam;
    public final int signMethod;

    public HostConfig(String key, String dynamicHost, boolean needSystemParam, int signMethod) {
        this.key = key;
        this.dynamicHost = dynamicHost;
        this.needSystemParam = needSystemParam;
        this.signMethod = signMethod;
    }
}
