/*
 * Crop callback that keeps the crop activity it was created for.
 */
package app.crop.listener;

import com.dratetia.support.photomaster.crop.CLPMCropImageActivity;

import crop.CropCallback;

public class CropCompleteListener implements CropCallback {

    public final CLPMCropImageActivity activity;

    public CropCompleteListener(CLPMCropImageActivity activity) {
        this.activity = activity;
    }
}
