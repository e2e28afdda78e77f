// Stand-in for the Tongdun captcha SDK's delayed hide (no registry serves the SDK): it ends the
// captcha's loading state.
package captcha;

public class HideRunnable implements Runnable {
    private final CaptchaCallback captcha;

    public HideRunnable(CaptchaCallback captcha) {
        this.captcha = captcha;
    }

    @Override
    public void run() {
        captcha.hideDA();
    }
}
