package handler;

import android.util.Log;

import com.meizu.cloud.pushsdk.b.b.a_2;

import network.HttpRequest;

/**
 * Fills in and logs the request errors of WidgetUtils.executeRequest.
 */
public final class ExceptionHandler {

    private static final String TAG = "HttpRequest";

    private ExceptionHandler() {
    }

    /** An answer with an error status: keeps the status on the error. */
    public static void logHttpError(a_2 error, HttpRequest request, int code) {
        error.a(code);
        error.a("responseFromServerError");
        Log.e(TAG, request.url + " answered " + code);
    }

    public static void logError(a_2 error) {
        Log.e(TAG, "request failed: " + error.b(), error);
    }

    /** A failure on the way (no connection, an unreadable answer) as a request error. */
    public static a_2 toPushException(Exception e) {
        a_2 error = new a_2(e);
        error.a("connectionError");
        return error;
    }
}
