/*
 * Works as a pull-to-refresh header that turns an arrow image in step with the pull distance,
 * spins it while a refresh runs, then fades it out and resets it. onPositionChange maps the
 * pointer offset to an angle, and onRefreshBegin starts a looping animator from wherever the pull
 * left the arrow. onRefreshComplete fades alpha to zero, and when the fade ends it cancels the
 * spin and restores alpha and rotation.
 */
package feedback;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.animation.AnimatorUtils;
import androidx.core.view.ViewCompat;

import com.dratetia.module.feedback.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import refresh.RefreshHandler;
import ui.layout.PageLayout;

public class RotateRefreshHeader extends FrameLayout implements RefreshHandler {
    public ImageView arrowView;
    public ObjectAnimator rotateAnimator;

    public RotateRefreshHeader(Context context) {
        super(context);

        View content = LayoutInflater.from(context).inflate(R.layout.clfb_widget_pull_refresh_headview, this);
        arrowView = (ImageView) content.findViewById(R.id.fb_pull_refresh_header_arrow);
        // The target value set here is replaced in onRefreshBegin; at 1000 ms, linear and
        // repeating forever, the arrow turns about once per second until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1).setDuration(1000);
        AnimatorUtils.setLinearInterpolator(rotateAnimator);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void onReset(PtrFrameLayout frame) {
    }

    @Override
    public void onPositionChange(PtrFrameLayout frame, boolean upShow, byte status, PageLayout offset) {
        int totalDis = frame.getOffsetToRefresh();
        // One full turn per refresh distance: pointerCount 60 with an offset-to-refresh of 120
        // gives 0.5, which becomes 180 degrees.
        float angleProgress = 1.0f * offset.pointerCount / totalDis;
        angleProgress = angleProgress * 360 * 1f;
        ViewCompat.setRotation(arrowView, angleProgress);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        float currentRotate = ViewCompat.getRotation(arrowView);
        // Starts from the current angle so the arrow does not jump when the refresh begins.
        rotateAnimator.setFloatValues(currentRotate, currentRotate + 359);
        rotateAnimator.start();
    }

    @Override
    public void onRefreshComplete(PtrFrameLayout frame) {
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(arrowView, "alpha", 1, 0).setDuration(600);
        animAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling the spin only after the fade keeps the arrow turning while it
                // disappears.
                rotateAnimator.cancel();
                ViewCompat.setAlpha(arrowView, 1.0f);
                ViewCompat.setRotation(arrowView, 0.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animAlpha.start();
    }

    @Override
    public void onRefreshPrepare(PtrFrameLayout frame) {
    }
}
