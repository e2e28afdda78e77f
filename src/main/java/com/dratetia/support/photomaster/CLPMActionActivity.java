package com.dratetia.support.photomaster;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import com.dratetia.module.base.ui.dialog.PermissionRequestAction;

import com.dratetia.module.base.ui.dialog.PermissionsDescriptionDialog;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;

import app.photopick.DenyClickListener;
import app.photopick.PermissionDialogListener;

import java.util.Arrays;

/**
 * Gate of a gallery pick: it asks for the permission to read the gallery (explained first by
 * PermissionsDescriptionDialog), then opens
 * CLPMMultiPhotoPickerActivity with its own extras and hands the picker's answer back to its
 * caller. A denied permission offers the settings page (PermissionDialogListener) or ends with
 * result code 4444 and a CLPMException under "exception" (DenyClickListener).
 */
public class CLPMActionActivity extends FragmentActivity {
    public static final int REQUEST_PERMISSION = 5050;
    /** The return from the app's settings page (PermissionDialogListener). */
    public static final int REQUEST_SETTINGS = 444;
    public static final int REQUEST_PICK = 4102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (isPermissionGranted()) {
            pickPhoto();
        } else {
            // The dialog explains the permission; its button asks for it (request code 5050).
            String[] permissions = {readPermission()};
            PermissionsDescriptionDialog.show(permissions, null, getSupportFragmentManager())
                    .setListener(new PermissionRequestAction(1, this, Arrays.asList(permissions)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPhoto();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.clpm_storage_permission_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.clpm_go_settings, new PermissionDialogListener(this, 0))
                .setNegativeButton(R.string.clpm_cancel, new DenyClickListener(this, readPermission(), 0))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            if (isPermissionGranted()) {
                pickPhoto();
            } else {
                onPermissionDialogCancel();
            }
        } else if (requestCode == REQUEST_PICK) {
            setResult(resultCode, data);
            finish();
        }
    }

    /** The permission was not given: the pick ends without photos. */
    public void onPermissionDialogCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void pickPhoto() {
        Intent intent = new Intent(this, CLPMMultiPhotoPickerActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    private boolean isPermissionGranted() {
        return checkSelfPermission(readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
