/*
 * Base for preference helpers: reads and writes a boolean in a named private SharedPreferences
 * file, replacing a null Context with the application context.
 */
package com.tormeren.duobao.app;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsBase {

    /**
     * Mode 0 is private mode. fileName names the file, key the key, and defValue the default.
     */
    public static boolean getBoolean(String fileName, Context context, String key, boolean defValue) {
        return getContext(context).getSharedPreferences(fileName, 0).getBoolean(key, defValue);
    }

    /**
     * Writes with commit, so it blocks until the value is saved and returns false if the write
     * failed.
     */
    public static boolean putBoolean(String fileName, Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getContext(context).getSharedPreferences(fileName, 0).edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    private static Context getContext(Context context) {
        return context == null ? CustomApplication.getContext() : context;
    }
}
