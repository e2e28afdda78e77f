package com.tormeren.duobao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Holds the page's pending file-chooser callback while a video is recorded for it, and hands the
 * recording (or nothing) back when the camera returns.
 */
public final class FileChooserManager {
    /** Request code of the video recording started for a page's file chooser. */
    public static final int REQUEST_VIDEO = 5;

    private static final FileChooserManager INSTANCE = new FileChooserManager();

    public ValueCallback<Uri[]> filePathCallback;

    public static FileChooserManager getInstance() {
        return INSTANCE;
    }

    /** Passes the result of a REQUEST_VIDEO activity to the page; false for other request codes. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_VIDEO) {
            return false;
        }
        deliver(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                ? new Uri[]{data.getData()} : null);
        return true;
    }

    /** Answers the pending chooser once; null tells the page nothing was chosen. */
    public void deliver(Uri[] uris) {
        ValueCallback<Uri[]> callback = filePathCallback;
        filePathCallback = null;
        if (callback != null) {
            callback.onReceiveValue(uris);
        }
    }
}
