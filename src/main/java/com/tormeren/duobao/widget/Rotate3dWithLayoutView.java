package com.tormeren.duobao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A playing card that turns over in 3D: FlipRunnable rotates it to 90 degrees, then the
 * Front/BackFlipEndListener swaps imageView to the front or back bitmap and turns it back.
 */
public class Rotate3dWithLayoutView extends FrameLayout {
    public final ImageView imageView;
    public Bitmap frontBitmap;
    public Bitmap backBitmap;
    public boolean isFront;
    /** Set while the card is face down and not selected (ClickRouter). */
    public boolean limitClick = true;

    public Rotate3dWithLayoutView(Context context) {
        this(context, null);
    }

    public Rotate3dWithLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Turns the card over to the side isFront names. */
    public void rotate() {
        post(new FlipRunnable(this, isFront ? 1 : 0));
    }
}
