/*
 * Starts the given activity class from the supplied context with a plain explicit Intent.
 */
package com.tormeren.duobao.ui;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
    public static void launch(Context context, Class<?> classTarget) {
        context.startActivity(new Intent(context, classTarget));
    }
}
