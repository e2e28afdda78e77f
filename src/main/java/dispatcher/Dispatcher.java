package dispatcher;

import android.os.Handler;

/**
 * Runs results later on the handler that the last created listener published.
 */
public final class Dispatcher {
    public static Handler handler;

    private Dispatcher() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
