/*
 * Keeps one app-wide SharedPreferences file, opened in private mode 0 through the application
 * context when the class initialises.
 */
package com.tormeren.duobao.utils;

import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.app.AppContext;

@StabilityInferred(parameters = 0)
public final class CommonStatusPrefs {
    public static final CommonStatusPrefs instance = null;
    public static final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("duobao_common_status_sec", 0);
}
