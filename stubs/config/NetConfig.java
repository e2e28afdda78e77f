// Stand-in for the network settings of the Tongdun captcha SDK, which no registry serves; the
// captcha host is this machine unless -Dcaptcha.host names another.
package config;

public final class NetConfig {
    public static String host = System.getProperty("captcha.host", "127.0.0.1");
    public static int connectTimeout = 10000;

    private NetConfig() {
    }
}
