package com.dratetia.support.photomaster.crop;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dratetia.support.photomaster.crop.widget.TransformImageView;

import app.crop.listener.CropCompleteListener;
import app.crop.listener.CropTransformListener;

/**
 * The photo module's crop screen: it shows the photo at the "path" extra in a TransformImageView.
 * No screen of the app starts it.
 */
public class CLPMCropImageActivity extends Activity {
    public TransformImageView imageView;
    public CropCompleteListener cropCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new TransformImageView(this, null);
        imageView.transformImageListener = new CropTransformListener(this);
        cropCallback = new CropCompleteListener(this);
        setContentView(imageView);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
