/*
 * Dialog click handler for a denied permission that ends the camera activity with RESULT_ERROR and
 * an exception extra with code 3 naming the permission. Both branches of the type switch do the
 * same work, so type does not change the outcome, and the pressed button is ignored.
 */
package photo.camera;

import android.content.DialogInterface;
import android.content.Intent;

import com.dratetia.support.photomaster.CLPMException;
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

public final class PermissionDeniedListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final CLPMCameraActivity activity;
    public final String permission;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.type) {
            default: {
                final CLPMCameraActivity activity = this.activity;
                final String permission = this.permission;
                final Intent intent = new Intent();
                // E.g. for android.permission.CAMERA the message reads "permission
                // android.permission.CAMERA is denied!".
                intent.putExtra("exception", new CLPMException(3, "permission " + permission + " is denied!"));
                activity.setResult(CLPMCameraActivity.RESULT_ERROR, intent);
                // setResult comes before finish so the caller receives the error.
                activity.finish();
                return;
            }
            case 0: {
                final CLPMCameraActivity activity = this.activity;
                final String permission = this.permission;
                final Intent intent = new Intent();
                intent.putExtra("exception", new CLPMException(3, "permission " + permission + " is denied!"));
                activity.setResult(CLPMCameraActivity.RESULT_ERROR, intent);
                activity.finish();
            }
        }
    }

    public PermissionDeniedListener(final CLPMCameraActivity activity, final String permission, final int type) {
        this.type = type;
        this.activity = activity;
        this.permission = permission;
    }
}
