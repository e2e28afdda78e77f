/*
 * Opens the "agp_common" SharedPreferences in private mode once, when the class is first
 * initialized.
 */
package com.wellenex.skin.util;

import android.app.Application;
import android.content.SharedPreferences;

import skin.AgpSkinManager;

public final class CommonPreferences {

    public static final CommonPreferences instance = null;
    public static final SharedPreferences prefs;

    static {
        // AgpSkinManager.application must be set before this class is first touched. Otherwise
        // static init fails, the JVM wraps the throwable in ExceptionInInitializerError, and later
        // uses get NoClassDefFoundError.
        try {
            Application context = AgpSkinManager.application;
            if (context == null) {
                throw new Exception("should init application");
            }
            prefs = context.getSharedPreferences("agp_common", 0);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
