// Stand-in for the captcha controller of the Tongdun captcha SDK, which no registry serves: it
// holds one captcha request's state and reports its end once to the listener.
package captcha;

import app.payload.TrackingPayload;
import cn.tongdun.captchalib.view.b_2;
import net.jalvovia.SecureHttpPoster;
import tracking.EventRecorder;

public class CaptchaCallback implements SecureHttpPoster.ResultCallback {

    /** The captcha's outcome: ready to show, passed with a token, or failed with a code. */
    public interface Listener {
        void onReady();

        void onSuccess(String token);

        void onFailed(int code, String message);
    }

    public EventRecorder recorder = new EventRecorder();
    public Listener listener;
    public boolean finished;
    public b_2 loadingView;
    public TrackingPayload payload = new TrackingPayload();
    public boolean shown;
    public boolean timing;

    public void clearCaptcha() {
        shown = false;
    }

    public void stopTimeout() {
        timing = false;
    }

    public void showCaptcha() {
        shown = true;
    }

    public void handleError(int code, String message) {
        stopTimeout();
        clearCaptcha();
        if (listener != null && !finished) {
            finished = true;
            listener.onFailed(code, message);
        }
    }
}
