package com.dratetia.support.photomaster.takephoto;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.dratetia.module.base.ui.dialog.PermissionRequestAction;

import com.dratetia.module.base.ui.dialog.PermissionsDescriptionDialog;
import com.dratetia.support.photomaster.CLPMCameraOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.ui.CLPMBaseActivity;
import com.tormeren.duobao.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.camera.CameraPermissionDialogListener;
import photo.camera.CameraSizeComparator;
import photo.camera.CancelAutoFocusCallback;
import photo.camera.CaptureClickListener;
import photo.camera.FocusClickListener;
import photo.camera.PermissionDeniedListener;
import photo.camera.PictureSaveCallback;
import photo.camera.RetakeClickListener;

/**
 * The photo module's camera: a live preview (android.hardware.Camera), a shutter and, for each
 * shot, a confirm step (retake, next, complete). It takes config.photoCount photos (the
 * CLPMCameraOptions extra "options"; mode 2 shoots inside a frame); the accepted paths go back
 * under "photoData" with result code 2222 (CaptureClickListener), a denied camera permission with
 * 4444 (PermissionDeniedListener), a cancel with RESULT_CANCELED.
 */
public class CLPMCameraActivity extends CLPMBaseActivity implements SurfaceHolder.Callback {
    /** Camera permission request, and the return from the app's settings page. */
    public static final int REQUEST_CAMERA_PERMISSION = 8854;
    /** The accepted photos' paths under "photoData". */
    public static final int RESULT_PHOTOS = 2222;
    /** A CLPMException under "exception". */
    public static final int RESULT_ERROR = 4444;

    public CLPMCameraOptions config;
    /** The request's size limit in KB, null when the photos are kept as taken. */
    public Integer compressConfig;
    public boolean cropMode;
    public boolean maskEnabled;
    public boolean hintEnabled;
    public boolean photoTaken;
    /** The photo being taken, from 1 to config.photoCount. */
    public int photoIndex = 1;
    public int previewWidth;
    public int previewHeight;
    /** The crop frame in preview coordinates (cropMode). */
    public final Rect frameRect = new Rect();
    public final ArrayList<String> photoPaths = new ArrayList<>();
    public String currentPhotoPath;

    public Camera camera;
    public final Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);
    public final Camera.AutoFocusCallback autoFocusCallback = CancelAutoFocusCallback.INSTANCE;
    public ObjectAnimator flashAnimator;
    public LoadingDialog loadingDialog;

    public View previewLayout;
    public View photoLayout;
    public View confirmLayout;
    public View captureLayout;
    public View captureButton;
    public View flashView;
    public View cropFrame;
    public View maskView;
    public View hintView;
    public ImageView photoView;
    public TextView nextButton;

    private SurfaceHolder surfaceHolder;
    private boolean permissionAsked;

    @Override
    public int getLayoutId() {
        return R.layout.clpm_activity_camera;
    }

    @Override
    public void init() {
        config = (CLPMCameraOptions) getIntent().getSerializableExtra("options");
        if (config == null) {
            finish();
            return;
        }
        int maxSize = getIntent().getIntExtra("maxSize", 0);
        compressConfig = maxSize > 0 ? maxSize : null;
        cropMode = config.mode == 2;
        maskEnabled = cropMode;
        hintEnabled = cropMode;
        previewWidth = getResources().getDisplayMetrics().widthPixels;
        previewHeight = getResources().getDisplayMetrics().heightPixels;
        loadingDialog = new LoadingDialog(this);

        previewLayout = findViewById(R.id.clpm_preview_layout);
        photoLayout = findViewById(R.id.clpm_photo_layout);
        confirmLayout = findViewById(R.id.clpm_confirm_layout);
        captureLayout = findViewById(R.id.clpm_capture_layout);
        captureButton = findViewById(R.id.clpm_capture_tv);
        flashView = findViewById(R.id.clpm_flash_view);
        cropFrame = findViewById(R.id.clpm_crop_frame);
        maskView = findViewById(R.id.clpm_mask_view);
        hintView = findViewById(R.id.clpm_hint_tv);
        photoView = findViewById(R.id.clpm_photo_iv);
        nextButton = findViewById(R.id.clpm_next_tv);

        SurfaceView surfaceView = findViewById(R.id.clpm_preview_sv);
        surfaceView.getHolder().addCallback(this);
        previewLayout.setOnClickListener(new FocusClickListener(this));
        captureButton.setOnClickListener(new CaptureClickListener(this, 0));
        nextButton.setOnClickListener(new CaptureClickListener(this, 1));
        findViewById(R.id.clpm_cancel_tv).setOnClickListener(new CaptureClickListener(this, 2));
        findViewById(R.id.clpm_retake_tv).setOnClickListener(new RetakeClickListener(this));
        cropFrame.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> frameRect.set(l, t, r, b));
        showPreviewViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionAsked) {
            permissionAsked = true;
            // The dialog explains the permission; its button asks for it (request code 8854).
            String[] permissions = {Manifest.permission.CAMERA};
            PermissionsDescriptionDialog.show(permissions, null, getSupportFragmentManager())
                    .setListener(new PermissionRequestAction(0, this, permissions));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.clpm_camera_permission_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.clpm_go_settings, new CameraPermissionDialogListener(this, 0))
                .setNegativeButton(R.string.clpm_cancel, new PermissionDeniedListener(this, Manifest.permission.CAMERA, 0))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings page still without the permission: nothing to shoot with.
        if (requestCode == REQUEST_CAMERA_PERMISSION
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cancelCapture();
        }
    }

    @Override
    public void onBackPressed() {
        cancelCapture();
    }

    /** Opens the back camera at its largest picture size and starts the preview. */
    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (sizes != null && !sizes.isEmpty()) {
                Collections.sort(sizes, CameraSizeComparator.INSTANCE);
                parameters.setPictureSize(sizes.get(0).width, sizes.get(0).height);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(90);
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            if (!photoTaken) {
                camera.startPreview();
            }
        } catch (Exception e) {
            releaseCamera();
            cancelCapture();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception ignore) {
            }
            camera = null;
        }
    }

    /** Back to the live preview: shutter shown, the last photo and its confirm bar hidden. */
    public void showPreviewViews() {
        photoTaken = false;
        previewLayout.setVisibility(View.VISIBLE);
        captureLayout.setVisibility(View.VISIBLE);
        photoLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        cropFrame.setVisibility(cropMode ? View.VISIBLE : View.GONE);
        maskView.setVisibility(maskEnabled ? View.VISIBLE : View.GONE);
        hintView.setVisibility(hintEnabled ? View.VISIBLE : View.GONE);
    }

    /** Closes the camera without photos. */
    public void cancelCapture() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                if (!photoTaken) {
                    camera.startPreview();
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
