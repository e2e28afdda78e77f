/*
 * Completes a card flip: once the first quarter turn ends, the view shows its back bitmap and
 * turns from edge-on back to face-on.
 */
package com.tormeren.duobao.widget;

import android.view.animation.Animation;

public class BackFlipEndListener implements Animation.AnimationListener {
    
    public final Rotate3dWithLayoutView view;
    
    public final float centerX;
    
    public final float centerY;
    
    public BackFlipEndListener(Rotate3dWithLayoutView view, final float centerX, final float centerY) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Swapping while edge-on hides the change; 270 to 360 degrees then finishes the turn over
        // 400 ms.
        view.imageView.setImageBitmap(view.backBitmap);
        Animation rotation = new Rotate3dAnimation(view.getContext(), 270, 360, centerX, centerY, 0.0f, true);
        rotation.setDuration(400);
        view.startAnimation(rotation);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
