/*
 * Uses reflection to clear View references held in private fields of the system InputMethodManager
 * when those views belong to the given Context. The field names tried depend on the SDK level and
 * a manufacturer check. A field missing on a device simply raises an exception, which is
 * swallowed, and the loop moves on.
 */
package com.dratetia.support.clutils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * 修复软键盘内存泄漏问题
 */
public final class InputMethodLeakFixer {
    /**
     * 修复导致软键盘导致内存泄漏的问题
     *
     * 注意：该方法通过反射将 {@link InputMethodManager} 中引用当前 {@link Context} 的 View 字段置空
     *
     * @param context 当前出现问题的 {@link Context}
     */
    @Deprecated
    public static void clearInputMethodLeak(@NonNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] fieldNames;
        // API 23 and below use the older field names. Later versions add mLastSrvView only when
        // the manufacturer check passes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            fieldNames = new String[]{"mCurRootView", "mLastSrvView"};
        } else {
            String manufacturer = "";
            if (ManufacturerUtils.isManufacturer(manufacturer)) {
                fieldNames = new String[]{"mServedView", "mNextServedView", "mLastSrvView"};
            } else {
                fieldNames = new String[]{"mServedView", "mNextServedView"};
            }
        }

        for (String fieldName : fieldNames) {
            Field field = null;
            try {
                field = imm.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = field.get(imm);
                if (value instanceof View) {
                    final View v = (View) value;
                    // mLastSrvView is also cleared when it holds the Activity's decor view. This
                    // cast needs an Activity; any other context throws here, the catch absorbs it,
                    // and the field is left as is.
                    if (TextUtils.equals(fieldName, "mLastSrvView") && v == ((Activity) context).getWindow().getDecorView()) {
                        field.set(imm, null);
                    }
                    // Views created from any other context are left untouched.
                    if (v.getContext() == context) {
                        field.set(imm, null);
                    }
                }
            } catch (Throwable ignore) {
                //pass
            }
        }
    }
}
