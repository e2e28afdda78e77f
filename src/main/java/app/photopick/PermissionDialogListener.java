/*
 * Dialog click handler whose mode picks the action. Mode 0 opens the system details page for this
 * app, started for a result under REQUEST_SETTINGS so the activity gets that request code back on
 * return; any other mode reports cancellation through onPermissionDialogCancel.
 */
package app.photopick;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dratetia.support.photomaster.CLPMActionActivity;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CLPMActionActivity activity;

    public PermissionDialogListener(CLPMActionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0:
                // Opens the app's system details page so the permission can be granted there
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A "package" URI built from the activity's own package name points the settings
                // screen at this app.
                intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
                this.activity.startActivityForResult(intent, CLPMActionActivity.REQUEST_SETTINGS);
                // The return keeps mode 0 from also reaching the cancel call.
                return;
            default:
                this.activity.onPermissionDialogCancel();
        }
    }
}
