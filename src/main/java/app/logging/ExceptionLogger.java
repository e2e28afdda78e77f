/*
 * Appends an exception's message to the caller's builder, mutating it, then logs the builder's
 * text as an error under the given tag.
 */
package app.logging;

import com.huawei.hms.support.log.HMSLog;

/**
 * Record exception
 */
public final class ExceptionLogger {

    public static void logException(Exception exc, StringBuilder sb, String str) {
        sb.append(exc.getMessage());
        HMSLog.e(str, sb.toString());
    }
}
