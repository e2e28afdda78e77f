/*
 * Shares one solid-colour ColorDrawable, built at class load, as a placeholder.
 */
package com.tormeren.duobao.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class PlaceholderDrawables {
    public static final Drawable placeholder = new ColorDrawable(-1447447);
}
