// Stand-in for the crash settings of the Tongdun captcha SDK, which no registry serves: crashes
// whose message or stack names the keyword are recorded; forced mode records every crash.
package crashconfig;

public class CrashConfig {

    public static String keyword = "cn.tongdun.captcha";

    public static volatile boolean forced = false;

    public static boolean isForced() {
        return forced;
    }
}
