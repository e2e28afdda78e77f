/*
 * Transform listener for the crop image view, holding the crop activity passed at construction so
 * callbacks can reach it.
 */
package app.crop.listener;

import com.dratetia.support.photomaster.crop.CLPMCropImageActivity;
import com.dratetia.support.photomaster.crop.widget.TransformImageView;

public class CropTransformListener implements TransformImageView.TransformImageListener {

    public final CLPMCropImageActivity activity;

    public CropTransformListener(CLPMCropImageActivity activity) {
        this.activity = activity;
    }
}
