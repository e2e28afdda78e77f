/*
 * Click handler for the camera screen's buttons, chosen by type, that drives a sequence of
 * config.photoCount photos. Taking a picture shows a spinner, disables capture and hands the JPEG
 * to the activity's pictureCallback. Accepting moves the current photo path into photoPaths and
 * either returns all accepted paths to the caller or advances photoIndex to the next photo.
 * photoPaths keeps accepted files in the order they were taken.
 */
package photo.camera;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

import com.tormeren.duobao.widget.dialog.LoadingDialog;

public final class CaptureClickListener implements View.OnClickListener {
    // 0 takes a photo, 1 accepts it, anything else cancels
    public final int type;
    public final CLPMCameraActivity activity;

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final CLPMCameraActivity activity = this.activity;
                // A click with photoIndex above photoCount does nothing.
                if (activity.photoIndex <= activity.config.photoCount) {
                    final LoadingDialog dialog = activity.loadingDialog;
                    dialog.show("正在处理照片");
                    // Blocks a second takePicture while this one is processed; the button is
                    // re-enabled by accepting or retaking, or at once when takePicture fails.
                    activity.captureButton.setEnabled(false);
                    try {
                        activity.camera.takePicture(null, null, activity.pictureCallback);
                        // The flash animator is built once and reused: a 100 ms fade of
                        // flashView's alpha from 1 to 0 on each shot.
                        if (activity.flashAnimator == null) {
                            (activity.flashAnimator = ObjectAnimator.ofFloat(activity.flashView, "alpha", new float[] { 1.0f, 0.0f })).setDuration(100L);
                            activity.flashAnimator.setInterpolator(new AccelerateInterpolator());
                        }
                        activity.flashAnimator.start();
                    }
                    catch (Exception ignore) {
                        dialog.dismiss();
                        activity.captureButton.setEnabled(true);
                    }
                }
                return;
            }
            case 1: {
                final CLPMCameraActivity activity = this.activity;
                // The path was set after saving; clearing it once it is in the result list keeps a
                // later retake from deleting the accepted file.
                activity.photoPaths.add(activity.currentPhotoPath);
                activity.currentPhotoPath = null;
                final int index = activity.photoIndex;
                // The last photo of the set ends the activity with RESULT_PHOTOS and every
                // accepted path under photoData; e.g. with photoCount 2, the accept at photoIndex
                // 2 finishes.
                if (index == activity.config.photoCount) {
                    final Intent intent = new Intent();
                    intent.putStringArrayListExtra("photoData", activity.photoPaths);
                    activity.setResult(CLPMCameraActivity.RESULT_PHOTOS, intent);
                    activity.finish();
                    return;
                }
                // Otherwise advance to the next photo and restart the preview, which
                // Camera.takePicture stopped.
                activity.photoIndex = index + 1;
                activity.captureButton.setEnabled(true);
                activity.camera.startPreview();
                activity.showPreviewViews();
                return;
            }

            // Any other type abandons the capture through the activity.
            default: {
                this.activity.cancelCapture();
            }
        }
    }

    public CaptureClickListener(final CLPMCameraActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
