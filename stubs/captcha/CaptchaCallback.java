// Stand-in for the captcha controller of the Tongdun captcha SDK, which no registry serves: it
// holds one captcha request's state and reports its end once to the listener.
package captcha;

import android.app.Activity;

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
    /** The activity the captcha shows over. */
    public Activity activity;
    /** False once the device-fingerprint SDK could not be read; then no captcha is shown. */
    public boolean sdkReady = true;
    public boolean ready;
    /** Whether back presses may close the captcha. */
    public boolean cancelable = true;

    public void clearCaptcha() {
        shown = false;
    }

    public void stopTimeout() {
        timing = false;
    }

    public void showCaptcha() {
        shown = true;
    }

    /** Starts the captcha: the request goes out and the captcha shows once it is ready. */
    public void scheduleShow() {
        ready = false;
        showCaptcha();
    }

    /** Hides the loading state once the captcha page is up or has failed. */
    public void hideDA() {
    }

    /** Keeps back presses from closing the captcha. */
    public void preventCancel() {
        cancelable = false;
    }

    /** Called when the user asks for a new captcha picture. */
    public void onShowRefresh() {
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
