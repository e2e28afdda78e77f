/*
 * Logging facade over android.util.Log. Every public helper forwards a level, an optional
 * throwable and a message to log(int, Throwable, Object). That method does nothing unless enabled
 * is set; otherwise it prefixes the text with the caller's line, class and method and writes it
 * under one fixed tag.
 */
package com.dratetia.support.clutils.utils;

import android.util.Log;

public final class Logger {

    /**
     * Off by default, so nothing is written until a caller sets it to true.
     */
    public static boolean enabled = false;

    private static final String TAG = "BRANONEX-LOG";

    public static void logDebug(Object message) {
        log(Log.DEBUG, null, message);
    }

    public static void logError(Object message) {
        log(Log.ERROR, null, message);
    }

    public static void logThrowable(Throwable e) {
        log(Log.ERROR, e, null);
    }

    public static void logInfo(Object message) {
        log(Log.INFO, null, message);
    }

    public static void logWarn(Object message) {
        log(Log.WARN, null, message);
    }

    public static void d(Object message) {
        log(Log.DEBUG, null, message);
    }

    public static void debug(Object message) {
        log(Log.DEBUG, null, message);
    }

    public static void log(Object message) {
        log(Log.DEBUG, null, message);
    }

    public static void error(Object message) {
        // A Throwable message is passed both as the throwable, which logs its stack trace, and as
        // the text, which logs its toString.
        log(Log.ERROR, message instanceof Throwable ? (Throwable) message : null, message);
    }

    public static void log(int level, Throwable t, Object msg) {
        if (!enabled) {
            return;
        }

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        if (stackTrace.length < 5) {
            return;
        }
        // Index 4 is read as the code that called a public helper, and each helper adds exactly
        // one frame. Calling this overload directly therefore reports the frame one level further
        // up.
        StackTraceElement traceElement = stackTrace[4];
        String stackClass = traceElement.getClassName();
        String disPlayClassName = stackClass.substring(stackClass.lastIndexOf(".") + 1);
        int disPlayClassLine = traceElement.getLineNumber();
        String disPlayMethod = traceElement.getMethodName();

        StringBuilder sb = new StringBuilder();
        // Builds text such as (42)MainActivity.onCreate(): hello. A null message leaves the text
        // ending after the colon.
        sb.append("(");
        sb.append(disPlayClassLine);
        sb.append(")");
        sb.append(disPlayClassName);
        sb.append(".");
        sb.append(disPlayMethod);
        sb.append("(): ");
        if (msg != null) {
            sb.append(msg.toString());
        }

        // Levels other than the five handled here, such as Log.ASSERT, write nothing.
        switch (level) {
            case Log.ERROR:
                if (t != null) {
                    Log.e(TAG, sb.toString(), t);
                } else {
                    Log.e(TAG, sb.toString());
                }
                break;
            case Log.WARN:
                if (t != null) {
                    Log.w(TAG, sb.toString(), t);
                } else {
                    Log.w(TAG, sb.toString());
                }
                break;
            case Log.DEBUG:
                if (t != null) {
                    Log.d(TAG, sb.toString(), t);
                } else {
                    Log.d(TAG, sb.toString());
                }
                break;
            case Log.INFO:
                if (t != null) {
                    Log.i(TAG, sb.toString(), t);
                } else {
                    Log.i(TAG, sb.toString());
                }
                break;
            case Log.VERBOSE:
                if (t != null) {
                    Log.v(TAG, sb.toString(), t);
                } else {
                    Log.v(TAG, sb.toString());
                }
                break;
        }
    }
}
