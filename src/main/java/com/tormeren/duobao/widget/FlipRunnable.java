/*
 * Starts one card flip on a Rotate3dWithLayoutView: a 400 ms quarter turn to edge-on, after which
 * the chosen listener swaps the bitmap and finishes the turn.
 */
package com.tormeren.duobao.widget;

public final class FlipRunnable implements Runnable {
    /**
     * 0 selects the back bitmap; every other value selects the front.
     */
    public final int phase;

    public final Rotate3dWithLayoutView view;

    public FlipRunnable(Rotate3dWithLayoutView view, int phase) {
        this.phase = phase;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (phase) {
            case 0: {
                if (null != view.getContext()) {
                    // The pivot is the view's current center, e.g. 200x100 gives (100, 50); before
                    // layout both are 0 and the turn pivots on the top-left corner.
                    final float centerX = view.getWidth() / 2.0f;
                    final float centerY = view.getHeight() / 2.0f;
                    Rotate3dAnimation rotation = new Rotate3dAnimation(view.getContext(), 0, 90, centerX, centerY, 0.0f, false);
                    rotation.setDuration(400);
                    // Fill-after holds the view edge-on at 90 degrees until the listener starts
                    // the second half, so it doesn't snap back to face-on.
                    rotation.setFillAfter(true);
                    view.startAnimation(rotation);
                    rotation.setAnimationListener(new BackFlipEndListener(view, centerX, centerY));
                }
                break;
            }

            default: {
                if (null != view.getContext()) {
                    final float centerX = view.getWidth() / 2.0f;
                    final float centerY = view.getHeight() / 2.0f;
                    Rotate3dAnimation rotation = new Rotate3dAnimation(view.getContext(), 0, 90, centerX, centerY, 0.0f, false);
                    rotation.setDuration(400);
                    rotation.setFillAfter(true);
                    view.startAnimation(rotation);
                    rotation.setAnimationListener(new FrontFlipEndListener(view, centerX, centerY));
                }
                break;
            }
        }
    }
}
