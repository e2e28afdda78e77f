/*
 * Shows a just-saved photo for review. It records the path as the activity's current photo, then
 * on the UI thread stops the camera preview and swaps the preview and its overlays for the photo
 * view and the confirm controls.
 */
package photo.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

public class ShowPhotoRunnable implements Runnable {

  public final CLPMCameraActivity activity;
  public final String path;
  public final Bitmap bitmap;
  public final Camera camera;

  public ShowPhotoRunnable(CLPMCameraActivity activity, String path, Bitmap bitmap,
                           Camera camera) {
    this.activity = activity;
    this.path = path;
    this.bitmap = bitmap;
    this.camera = camera;
  }

  @Override
  public void run() {
    // Set before the UI hand-off, so a retake can find and delete this file.
    activity.currentPhotoPath = path;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Once the activity is closing, all view work is skipped and the bitmap is never shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
          return;
        }
        activity.loadingDialog.dismiss();
        activity.photoView.setImageBitmap(bitmap);
        // Capture stays off until the photo is accepted or retaken.
        activity.captureButton.setEnabled(false);
        try {
          // Errors from stopPreview are ignored so the review screen still appears.
          camera.stopPreview();
        } catch (Exception e) {
        }

        activity.photoTaken = true;
        activity.previewLayout.setVisibility(View.GONE);
        activity.photoLayout.setVisibility(View.VISIBLE);
        activity.confirmLayout.setVisibility(View.VISIBLE);
        activity.captureLayout.setVisibility(View.GONE);
        if (activity.cropMode) {
          activity.cropFrame.setVisibility(View.GONE);
        }
        if (activity.maskEnabled) {
          activity.maskView.setVisibility(View.GONE);
        }
        if (activity.hintEnabled) {
          activity.hintView.setVisibility(View.GONE);
        }

        // The last photo of the set shows the complete label, earlier ones the next-photo label;
        // e.g. with photoCount 3, only photoIndex 3 shows complete.
        if (activity.photoIndex == activity.config.photoCount) {
          activity.nextButton.setText(activity.getString(R.string.clpm_complete));
        } else {
          activity.nextButton.setText(activity.getString(R.string.clpm_next_photo));
        }
      }
    });
  }

}
