package app.animation;

import android.animation.Animator;
import android.view.animation.LinearInterpolator;

/**
 * Helper of the spinning animations (refresh arrow, reward dialogs' light rays): makes an animator
 * run at an even speed.
 */
public final class AnimatorUtils {
    public static void setLinearInterpolator(Animator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }
}
