/*
 * Dialog click handler used when a permission is refused: it ends the photo action activity with
 * an error. Whatever mode or button was clicked, it puts a CLPMException with code 3 and a message
 * naming the permission under the "exception" extra, sets RESULT_ERROR from the camera activity
 * and finishes.
 */
package app.photopick;

import android.content.DialogInterface;
import android.content.Intent;

import com.dratetia.support.photomaster.CLPMActionActivity;
import com.dratetia.support.photomaster.CLPMException;
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;

public final class DenyClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CLPMActionActivity activity;
    public final String permissionName;

    public DenyClickListener(CLPMActionActivity activity, String permissionName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.permissionName = permissionName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 and every other value run identical steps, so mode does not change the outcome.
        switch(this.mode) {
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("exception", new CLPMException(3, "permission " + this.permissionName + " is denied!"));
                // The result is set before finish() so it is what the caller receives when the
                // activity closes.
                this.activity.setResult(CLPMCameraActivity.RESULT_ERROR, intent);
                this.activity.finish();
                return;
            }
            default: {
                Intent intent = new Intent();
                intent.putExtra("exception", new CLPMException(3, "permission " + this.permissionName + " is denied!"));
                this.activity.setResult(CLPMCameraActivity.RESULT_ERROR, intent);
                this.activity.finish();
            }
        }
    }
}
