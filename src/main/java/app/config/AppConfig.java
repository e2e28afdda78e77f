/*
 * Static app settings: a key computed once at class load, a numeric version and a mutable enabled
 * flag.
 */
package app.config;

import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.l0_2;

public class AppConfig {

    public static final String appKey = l0_2.c();
    public static final int versionCode = Integer.parseInt("3.3.1.1".replace(".", ""));

    public static boolean enabled = true;
}
