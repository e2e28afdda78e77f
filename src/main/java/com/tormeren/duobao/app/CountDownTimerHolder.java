/*
 * Static slot for a CountDownTimer; it stays null until something assigns it.
 */
package com.tormeren.duobao.app;

import android.os.CountDownTimer;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class CountDownTimerHolder {

    public static CountDownTimer timer;
}
