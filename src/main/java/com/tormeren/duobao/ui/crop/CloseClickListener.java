/*
 * Click listener that closes the crop activity it was built with by calling its finish(), whatever
 * view was tapped.
 */
package com.tormeren.duobao.ui.crop;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final CropImageActivity cropActivity;

    public CloseClickListener(CropImageActivity cropActivity) {
        this.cropActivity = cropActivity;
    }

    @Override
    public void onClick(View v) {
        cropActivity.finish();
    }
}
