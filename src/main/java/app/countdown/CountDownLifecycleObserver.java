/*
 * On destroy, removes every pending callback and message from the count-down view's handler, so
 * nothing queued on it runs after destruction; a null handler is skipped.
 */
package app.countdown;

import android.os.Handler;

import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay;
import com.tormeren.duobao.utils.LifecycleHelper;

public final class CountDownLifecycleObserver implements LifecycleHelper.DestroyListener {
    public final CountDownViewNoDay countDownView;

    public CountDownLifecycleObserver(CountDownViewNoDay countDownView) {
        this.countDownView = countDownView;
    }

    @Override
    public final void onDestroy() {
        Handler handler = countDownView.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
