// Stand-in for the Tongdun captcha SDK's network settings (no registry serves the SDK).
package net;

public final class NetConfig {
    public static int timeoutMs = 5000;
    public static int retryTimes = 1;
    private static boolean sandboxEnabled;

    private NetConfig() {
    }

    public static void setSandboxEnabled(boolean enabled) {
        sandboxEnabled = enabled;
    }

    public static boolean isSandboxEnabled() {
        return sandboxEnabled;
    }
}
