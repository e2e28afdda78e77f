package com.tormeren.duobao.app;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsBase {

    /**
     * Mode 0 is private mode. str names the file, str2 the key, and z the default.
     */
    public static boolean getBoolean(String str, Context context, String str2, boolean z) {
        return getContext(context).getSharedPreferences(str, 0).getBoolean(str2, z);
    }

    public static boolean putBoolean(String str, Context context, String str2, boolean z) {
        Context context2 = getContext(context);
        int i = 0;
        SharedPreferences.Editor edit = context2.getSharedPreferences(str, i).edit();
        edit.putBoolean(str2, z);
        // commit() writes synchronously and returns whether the write succeeded.
        return edit.commit();
    }

    /**
     * A null context falls back to the application context.
     */
    private static Context getContext(Context context) {
        return context == null ? CustomApplication.getContext() : context;
    }
}
