package com.tormeren.duobao.utils;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * After the camera permission answer: records a video for the page's file chooser, or tells the
 * page nothing was chosen when the permission is refused or no camera app is there.
 */
public class FileChooserCallback implements AppUtils.SettingsCallback {
    public final FileChooserManager manager;
    public final Fragment fragment;

    public FileChooserCallback(FileChooserManager manager, Fragment fragment) {
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean granted) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (granted && fragment.getActivity() != null
                && intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(intent, FileChooserManager.REQUEST_VIDEO);
        } else {
            manager.deliver(null);
        }
    }
}
