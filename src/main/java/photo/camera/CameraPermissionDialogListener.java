/*
 * Click handler for the camera-permission dialog, with its behavior fixed by type at construction.
 * The settings branch starts the system app-details screen for a result with
 * REQUEST_CAMERA_PERMISSION, so the activity can react when the user comes back.
 */
package photo.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

public final class CameraPermissionDialogListener implements DialogInterface.OnClickListener
{
    // 0 opens the app settings, anything else cancels
    public final int type;
    public final CLPMCameraActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The pressed button (which) is ignored; only type decides the action.
        switch (this.type) {
            default: {
                this.activity.cancelCapture();
                return;
            }
            case 0: {
                final CLPMCameraActivity clpmCameraActivity = this.activity;
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI points the settings screen at this app's own details page.
                intent.setData(Uri.fromParts("package", clpmCameraActivity.getPackageName(), null));
                clpmCameraActivity.startActivityForResult(intent, CLPMCameraActivity.REQUEST_CAMERA_PERMISSION);
            }
        }
    }

    public CameraPermissionDialogListener(final CLPMCameraActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }
}
