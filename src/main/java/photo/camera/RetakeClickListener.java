/*
 * Retake button handler: deletes the photo file that was not yet accepted, re-enables capture and
 * restarts the camera preview with its views.
 */
package photo.camera;

import android.text.TextUtils;
import android.view.View;

import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

import java.io.File;

public class RetakeClickListener implements View.OnClickListener {
  public final CLPMCameraActivity activity;

  public RetakeClickListener(CLPMCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Accepting a photo clears currentPhotoPath, so accepted files are left alone here.
    if (!TextUtils.isEmpty(activity.currentPhotoPath)) {
      File file = new File(activity.currentPhotoPath);
      if (file.exists() && file.isFile()) {
        file.delete();
      }
    }
    activity.captureButton.setEnabled(true);
    // Preview errors are swallowed, which still leaves the capture button enabled.
    try {
      activity.camera.startPreview();
      activity.showPreviewViews();
    } catch (Exception ignore) {
    }
  }
}
