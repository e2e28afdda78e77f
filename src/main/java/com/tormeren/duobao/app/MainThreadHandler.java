/*
 * Holds one Handler on the main Looper, so anything posted through it runs on the UI thread.
 * INSTANCE is set to null and carries no state.
 */
package com.tormeren.duobao.app;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class MainThreadHandler {

    public static final MainThreadHandler INSTANCE;

    public static final Handler handler;

    static {
        INSTANCE = null;
        handler = new Handler(Looper.getMainLooper());
    }
}
