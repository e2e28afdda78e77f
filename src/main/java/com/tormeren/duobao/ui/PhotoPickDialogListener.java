/*
 * Handles the choice in a photo-source dialog for a JavaScript request. Item 0 opens a one-photo
 * picker and item 1 opens the camera in mode 1, both through the hosting PhotoFragment's photo
 * helper. Cancelling answers the request with result 2.
 */
package com.tormeren.duobao.ui;

import com.dratetia.support.photomaster.CLPMCameraOptions;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;

import com.tormeren.duobao.widget.dialog.ChoiceDialog;

import app.jsbridge.JsResult;

public class PhotoPickDialogListener implements ChoiceDialog.ChoiceListener {
    public final BrowserWebViewBridge host;
    public final ChoiceDialog dialog;
    public final JsResult pendingResult;

    public PhotoPickDialogListener(BrowserWebViewBridge host , ChoiceDialog dialog, JsResult pendingResult) {
        this.host = host;
        this.dialog = dialog;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onItemSelected(int which) {
        switch (which) {
            case 0:
                // If the bridge's fragment is not a PhotoFragment, a selection only closes the
                // dialog.
                if (host.fragment instanceof PhotoFragment) {
                    PhotoFragment fragment = (PhotoFragment) host.fragment;

                    CLPMPickPhotoOptions.Builder builder = fragment.getTakePhoto().pickPhoto();
                    // A maxCount of 1 limits the picker to one image. validate() runs before the
                    // builder is turned into the options object.
                    builder.maxCount = 1;
                    builder.validate();
                    builder.takePhoto.pickOptions = new CLPMPickPhotoOptions(builder);
                    builder.takePhoto.startPickPhoto();
                }
                break;
            case 1:
                if (host.fragment instanceof PhotoFragment) {
                    PhotoFragment fragment = (PhotoFragment) host.fragment;

                    CLPMCameraOptions.Builder builder = fragment.getTakePhoto().camera();
                    builder.mode = 1;
                    builder.build().prepare().start();
                }
                break;
            default:
                break;
        }

        // The dialog closes for every index, unknown ones included. This method posts no result
        // for any selection.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        pendingResult.setResult(2);
        host.postResult(pendingResult);
    }
}
