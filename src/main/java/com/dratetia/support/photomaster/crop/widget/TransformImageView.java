package com.dratetia.support.photomaster.crop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the crop screen; its listener hears of the image's transforms.
 */
public class TransformImageView extends AppCompatImageView {
    public TransformImageListener transformImageListener;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TransformImageListener {
    }
}
