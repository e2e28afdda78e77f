// Stand-in for the network settings of the Tongdun captcha SDK, which no registry serves; the
// captcha host is this machine unless -Dcaptcha.host names another.
package config;

public final class NetConfig {
    public static String host = System.getProperty("captcha.host", "127.0.0.1");
    public static int connectTimeout = 10000;
    /** The captcha's language: 2 Chinese, 3 English, 4 Japanese, 5 Korean; others keep the default. */
    public static int language = 0;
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
