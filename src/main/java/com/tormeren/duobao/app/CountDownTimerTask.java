/*
 * Countdown that runs a callback when it ends, then starts whatever timer CountDownTimerHolder
 * holds, if any.
 */
package com.tormeren.duobao.app;

import android.os.CountDownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CountDownTimerTask extends CountDownTimer {
    public final Function0<Unit> onFinishCallback;

    public CountDownTimerTask(Function0<Unit> onFinishCallback, long millisInFuture) {
        // millisInFuture is the total duration in milliseconds. Ticks come every 1000 ms, but
        // onTick does nothing.
        super(millisInFuture, 1000L);
        this.onFinishCallback = onFinishCallback;
    }

    @Override
    public void onTick(long j) {
    }

    @Override
    public void onFinish() {
        // The callback runs before the restart. If the holder points at this same timer, the
        // callback repeats every millisInFuture; for 30000, that is every 30000 ms.
        this.onFinishCallback.invoke();
        CountDownTimer countDownTimer = CountDownTimerHolder.timer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
