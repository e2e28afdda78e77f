/*
 * Listener that waits for another animation to end and then starts an endless vertical bounce of
 * the target view, measured from the reference view's top.
 */
package com.tormeren.duobao.ui.main.provider;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.random.Random;

public final class BounceAnimatorListener implements Animator.AnimatorListener {

    public final View target;
    public final View reference;

    public BounceAnimatorListener(View target, View reference) {
        this.target = target;
        this.reference = reference;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The target moves from the reference top up by 50 px and back again. For example, a top
        // of 200 gives 200, 150, 200.
        ObjectAnimator bouncingIconAnimator = ObjectAnimator.ofFloat(target, "translationY", new float[]{(float) reference.getTop(), reference.getTop() - 50.0F, (float) reference.getTop()});
        // Kotlin's nextInt(1, 3) excludes 3, so it returns 1 or 2 and the duration is 1900 or 1800
        // ms.
        bouncingIconAnimator.setDuration((long) 2000 - Random.Default.nextInt(1, 3) * 100);
        bouncingIconAnimator.setRepeatCount(-1);
        bouncingIconAnimator.setInterpolator(new LinearInterpolator());
        bouncingIconAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
