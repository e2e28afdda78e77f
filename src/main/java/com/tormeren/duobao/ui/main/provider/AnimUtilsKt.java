/*
 * Static helpers that start endless animations, either a full-turn rotation or a paired horizontal
 * slide, each started through AnimatorHelper.
 */
package com.tormeren.duobao.ui.main.provider;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import util.AnimatorHelper;

public final class AnimUtilsKt {

    public static boolean sRunning;

    /**
     * @param view     目标View
     * @param duration 旋转一周所需要的时间
     */
    public static final void rotateForever(View view, long duration) {
        // A null view is ignored. Otherwise the view is made visible first, so a hidden view still
        // shows the spin.
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(duration);
        // A repeat count of -1 is ObjectAnimator.INFINITE, so the turn repeats until the animator
        // is cancelled.
        rotateAnimator.setRepeatCount(-1);
        AnimatorHelper.start(rotateAnimator);
    }

    /**
     * 两个视图同时向左平移一个屏幕宽度，循环播放
     *
     * @param enteringView 从屏幕右侧移入的视图
     * @param leavingView  向屏幕左侧移出的视图
     */
    public static final void startSlide(View enteringView, View leavingView, long duration) {
        // Both animators use the full display width. For a width of 1080 px, the entering view
        // moves from 1080 to 0 while the leaving view moves from 0 to -1080 over the same
        // duration.
        DisplayMetrics metrics = enteringView.getContext().getResources().getDisplayMetrics();
        float widthPixels = metrics.widthPixels;
        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(enteringView, "translationX", widthPixels, 0.0f);
        enterAnimator.setDuration(duration);
        enterAnimator.setRepeatCount(-1);
        AnimatorHelper.start(enterAnimator);
        ObjectAnimator leaveAnimator = ObjectAnimator.ofFloat(leavingView, "translationX", 0.0f, -widthPixels);
        leaveAnimator.setDuration(duration);
        leaveAnimator.setRepeatCount(-1);
        AnimatorHelper.start(leaveAnimator);
    }

    // flags 的第 2 位为 1 时使用默认时长 3000ms
    public static void rotateForeverWithDefault(View view, long duration, int flags) {
        // With flags 3, 3 & 2 is 2, so 3000 ms replaces the given duration. With flags 1 the given
        // duration is kept.
        if ((flags & 2) != 0) {
            duration = 3000;
        }
        rotateForever(view, duration);
    }
}
