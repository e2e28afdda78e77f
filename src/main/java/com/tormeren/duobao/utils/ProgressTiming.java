package com.tormeren.duobao.utils;

/**
 * Timing of the red-currency ring on the main head: the time a full ring (0 to 100) takes.
 */
public final class ProgressTiming {

    /** One full cycle: five minutes. */
    private static final long CYCLE_MILLIS = 5 * 60 * 1000L;

    private ProgressTiming() {
    }

    public static long duration() {
        return CYCLE_MILLIS;
    }
}
