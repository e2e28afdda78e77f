/*
 * Header view that turns an arrow image as the user pulls and spins it while a refresh runs.
 * Position changes set the rotation directly from the pull distance. Refresh start launches an
 * endless spin from the current angle. Reset fades the arrow out, then stops the spin and restores
 * an upright, fully visible arrow for the next pull.
 */
package app.refresh;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.animation.AnimatorUtils;
import androidx.core.view.ViewCompat;

import com.gewi.zcdzt.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeader extends FrameLayout implements PtrUIHandler {
    /**
     * Inflated child image that every animation and rotation change acts on.
     */
    public ImageView arrowView;

    public ObjectAnimator rotateAnimator;

    public PullRefreshHeader(Context context) {
        super(context);
        this.arrowView = (ImageView)LayoutInflater.from(context).inflate(R.layout.widget_list_pull_refresh_headview, this).findViewById(R.id.xlistview_header_arrow);
        // The single target value is a placeholder; onUIRefreshBegin replaces the values before
        // each start.
        this.rotateAnimator = ObjectAnimator.ofFloat(this.arrowView, "rotation", new float[] { 1.0F }).setDuration(1000L);
        AnimatorUtils.setLinearInterpolator(this.rotateAnimator);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the spin runs until cancel() in the
        // reset listener.
        this.rotateAnimator.setRepeatCount(-1);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout layout, boolean underTouch, byte status, PtrIndicator pageLayout) {
        int offsetToRefresh = layout.getOffsetToRefresh();
        // The pull distance over the refresh offset, e.g. 50 / 100 = 0.5, which turns the arrow half a
        // circle. There is no cap, so larger values keep rotating it.
        float progress = (pageLayout.getCurrentPosY() * 1.0F) / offsetToRefresh;
        // With a refresh offset of 0, the float division gives Infinity or NaN instead of
        // throwing.
        ViewCompat.setRotation(this.arrowView, progress * 360.0F * 1.0F);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout layout) {
        float rotation = ViewCompat.getRotation(this.arrowView);
        // Starting from the current angle avoids a jump; each repeat restarts from that same start
        // value, so the arrow turns 359 degrees per 1000 ms cycle.
        this.rotateAnimator.setFloatValues(new float[] { rotation, rotation + 359.0F });
        this.rotateAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout layout) {}

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout layout) {}

    @Override
    public void onUIReset(PtrFrameLayout layout) {
        // A new 600 ms fade animator is built on each reset.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.arrowView, "alpha", new float[] { 1.0F, 0.0F });
        objectAnimator.setDuration(600L);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {}
          @Override
          public void onAnimationEnd(Animator animator) {
              // The spin is cancelled only after the fade finishes, so the arrow keeps turning
              // while it fades; alpha and rotation are then reset for the next pull.
              PullRefreshHeader.this.rotateAnimator.cancel();
              ViewCompat.setAlpha(PullRefreshHeader.this.arrowView, 1.0F);
              ViewCompat.setRotation(PullRefreshHeader.this.arrowView, 0.0F);
          }
          @Override
          public void onAnimationRepeat(Animator animator) {}
          @Override
          public void onAnimationStart(Animator animator) {}
        });
        objectAnimator.start();
    }

    /**
     * Only the drawable changes; the animators target the view, so they keep working with the new
     * image.
     */
    public void setRefreshImg(int resId) {
        this.arrowView.setImageResource(resId);
    }
}
