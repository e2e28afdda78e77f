// Stand-in for the Tongdun captcha SDK's context holder: the application context the crash
// recorder writes its files under.
package app.crash;

import android.content.Context;

public class CrashContext {

    public static Context appContext;
}
