package listener;

import android.os.Handler;
import android.os.Looper;

import result.Result;

/**
 * Hands each result to its callback; {@link #handler} is the main-thread handler it is bound to.
 */
public class ResultListener {

    public interface Callback {
        void onResult(Result result, boolean flag);
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;

    public ResultListener(Callback callback) {
        this.callback = callback;
    }

    public void dispatchResult(Result result, boolean flag) {
        callback.onResult(result, flag);
    }
}
