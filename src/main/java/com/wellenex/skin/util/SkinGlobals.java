/*
 * Shared mutable statics: a lifecycle listener, a skin index starting at 0 and an enabled flag
 * starting true.
 */
package com.wellenex.skin.util;

public final class SkinGlobals {

    public static ActivityLifecycleListener activityCallback;
    public static int skinIndex;
    public static boolean enabled = true;
}
