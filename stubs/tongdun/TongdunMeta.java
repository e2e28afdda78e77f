// Stand-in for the Tongdun captcha SDK's build information (no registry serves the SDK): what
// the app reports about itself when it starts the SDK.
package tongdun;

public final class TongdunMeta {
    public static String version;
    public static String captchaName;
    public static String packageName;
    public static String versionName;

    private TongdunMeta() {
    }
}
