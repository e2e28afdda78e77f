/*
 * Tap handler that asks the camera to focus again, with the activity's autoFocusCallback receiving
 * the result.
 */
package photo.camera;

import android.hardware.Camera;
import android.view.View;

import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

public class FocusClickListener implements View.OnClickListener {
  public final CLPMCameraActivity activity;

  public FocusClickListener(CLPMCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Nothing happens when the camera is not open, and errors from autoFocus are swallowed so a
    // tap never ends the screen.
    try {
      Camera camera = activity.camera;
      if (camera != null) {
        camera.autoFocus(activity.autoFocusCallback);
      }
    } catch (Exception ignored) {

    }
  }
}
