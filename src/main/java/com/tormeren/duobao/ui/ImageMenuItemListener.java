/*
 * Saves an image from a web page when a context-menu item is picked. A base64 data URL is decoded
 * and written into the pictures directory and the media store on the calling thread. Any other
 * valid URL gets a connection with a 30-second read timeout, which is passed to a started
 * ImageSaveThread along with a weak reference to the fragment's handler. Every path returns false.
 */
package com.tormeren.duobao.ui;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.tormeren.duobao.utils.ImageSaveThread;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.FileDeleter;
import com.dratetia.support.clutils.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public final class ImageMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final CommonBrowserFragment fragment;
    public final String imageUrl;
    public final View anchorView;

    public ImageMenuItemListener(CommonBrowserFragment fragment, String imageUrl, View anchorView) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.anchorView = anchorView;
    }

    @Override    // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        {
            PhotoFragment fragment = this.fragment;
            String imageUrl = this.imageUrl;
            View anchorView = this.anchorView;
            //判断地址是否有效
            if (!URLUtil.isDataUrl(imageUrl) && !URLUtil.isValidUrl(imageUrl)) {
                Toast.makeText(anchorView.getContext(), "\u9519\u8bef\u7684\u56fe\u7247\u5730\u5740", Toast.LENGTH_LONG).show();
            } else {
                Context context = anchorView.getContext();
                // The weak reference lets the background thread reach the handler without keeping
                // it alive.
                WeakReference weakReference = new WeakReference<>(fragment.handler);
                //检查下是否为base64图片，特殊处理
                if (URLUtil.isDataUrl(imageUrl) && imageUrl.contains(",")) {
                    try {
                        String[] strArr = imageUrl.split(",");
                        // For "data:image/png;base64,AAAA", the split gives two parts and the
                        // first contains "base64". A payload containing another comma gives more
                        // than two parts and is silently ignored.
                        if (strArr.length == 2 && strArr[0].contains("base64")) {
                            byte[] data = Base64.decode(strArr[1], Base64.DEFAULT);
                            File pictureDirectory = StorageUtils.getPicturesDirectory(context);
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                            // The file is named after the current time in milliseconds with a .jpg
                            // extension, whatever the decoded format is.
                            File file = new File(pictureDirectory, System.currentTimeMillis() + ".jpg");
                            FileDeleter.writeStream(file, inputStream);
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                            // The image is inserted into the media store and then the file is
                            // scanned, so it shows up in galleries.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                            DeviceUtils.scanMediaFile(context, Uri.fromFile(file));
                            Toast.makeText(context, "\u56fe\u7247\u5df2\u4fdd\u5b58\u81f3" + pictureDirectory.getAbsolutePath(),
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "\u6682\u4e0d\u652f\u6301\u4e0b\u8f7d", Toast.LENGTH_LONG)
                                .show();
                    }
                    // Reached when the data URL is not two-part base64 (no toast), or after a
                    // decode or write failure (toast shown).
                    return false;
                }
                try {
                    URLConnection urlConnection = new URL(imageUrl).openConnection();
                    //设置读取超时时间为30s
                    urlConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
                    ImageSaveThread imageSaveThread = new ImageSaveThread(context, urlConnection, weakReference);
                    // start() returns at once, so the menu click finishes before the download
                    // does.
                    imageSaveThread.start();
                } catch (Exception e) {
                    Toast.makeText(context, "\u6682\u4e0d\u652f\u6301\u4e0b\u8f7d", Toast.LENGTH_LONG)
                            .show();
                }
            }
            return false;
        }
    }
}
