/*
 * Saves an image from an already opened URLConnection into the device's pictures directory on its
 * own thread, then registers the file with the media store and requests a media scan. The result
 * goes back as a DispatchRunnable posted to a Handler held only through a WeakReference, so the
 * thread does not keep the handler alive. If the handler has been collected, nothing is posted.
 * Any exception in the directory lookup, stream, write or media registration leads to the fixed
 * failure message instead of the saved-path message.
 */
package com.tormeren.duobao.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.FileDeleter;
import com.dratetia.support.clutils.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLConnection;

public class ImageSaveThread extends Thread {
    public static final int FLAG_NONE = 0;

    public final Context context;
    public final URLConnection connection;
    public final WeakReference handlerRef;

    public ImageSaveThread(Context context, URLConnection connection, WeakReference handlerRef) {
        this.context = context;
        this.connection = connection;
        this.handlerRef = handlerRef;
    }

    @Override
    public void run() {
        try {
            File dir = StorageUtils.getPicturesDirectory(context);
            InputStream in = connection.getInputStream();
            // The file name is the current time in milliseconds plus .jpg, for example
            // 1234567890123.jpg.
            File outputFile = new File(dir, System.currentTimeMillis() + ".jpg");
            try {
                FileDeleter.writeStream(outputFile, in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // Ignored
                }
            }

            MediaStore.Images.Media.insertImage(context.getContentResolver(), outputFile.getAbsolutePath(), outputFile.getName(), null);
            DeviceUtils.scanMediaFile(context, Uri.fromFile(outputFile));

            // The success message ends with the absolute path of the pictures directory, not of
            // the file itself.
            final String message = "图片已保存至" + dir.getAbsolutePath();
            Handler handler = (Handler) handlerRef.get();
            if (handler != null) {
                handler.post(new DispatchRunnable(context, message));
            }
        } catch (Exception ignored) {
            Handler handler = (Handler) handlerRef.get();
            if (handler != null) {
                handler.post(new DispatchRunnable(context, "\u6682\u4e0d\u652f\u6301\u4e0b\u8f7d"));
            }
        }
    }
}
