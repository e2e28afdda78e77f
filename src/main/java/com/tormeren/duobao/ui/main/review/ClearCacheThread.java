/*
 * Clears image and app caches off the UI thread for the settings screen, then posts a
 * DispatchRunnable built from the same activity and progress dialog back onto the UI thread.
 */
package com.tormeren.duobao.ui.main.review;

import android.app.ProgressDialog;

import com.dratetia.support.clutils.utils.ActivityUtils;
import com.dratetia.support.clutils.utils.FileDeleter;
import com.dratetia.support.clutils.utils.StorageUtils;

import java.io.File;

import app.cache.CacheManager;

public final class ClearCacheThread extends Thread {
    public final ViewSettingActivity activity;
    public final ProgressDialog progressDialog;
    public ClearCacheThread(ViewSettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
    @Override
    public void run() {
        File cacheDirectory = StorageUtils.getCacheDirectory(this.activity);
        FileDeleter.delete(new File(cacheDirectory, "uil-images"));
        // The image folder is deleted in every case, but the CacheManager is cleared only while
        // the activity is not finishing.
        if (!ActivityUtils.isFinishing(activity)) {
            CacheManager.getInstance(this.activity).clearCache();
        }
        this.activity.runOnUiThread(new androidx.constraintlayout.motion.widget.DispatchRunnable(this.activity, this.progressDialog));
    }
}
