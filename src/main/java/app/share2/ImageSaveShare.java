package app.share2;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormeren.duobao.common.share.ShareHandler;
import com.tormeren.duobao.common.share.model.ShareModel;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.FileDeleter;
import com.dratetia.support.clutils.utils.StorageUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import app.download.dispatch.DownloadConfig;
import app.download.dispatch.DownloadManager;
import app.download2.NoOpDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageSaveShare extends ShareHandler{
    public Context context;

    public ImageSaveShare(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareModel model) {
        // An empty or null image string makes share() return without any copy or toast.
        if(!TextUtils.isEmpty(model.getImg())){

            try {// 首先保存图片
                String img = model.getImg();
                // The extension test comes before the URL tests, so an http URL ending in ".GIF"
                // is looked up in the cache rather than downloaded. It is case-insensitive because
                // of toLowerCase().
                if (img.toLowerCase().endsWith(".gif")) {
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    // The cache path below reads config from the download manager, so the manager
                    // must be initialized first.
                    downloadManager.checkInitialized();
                    File tmpFile = null;
                    File downloadTarget = null;
                    DownloadConfig config;

                    // a gif can only be saved once it is already in the download cache
                    if (!TextUtils.isEmpty(img) &&
                            ((downloadTarget = new File((config = downloadManager.config).defaultSavePath, config.nameGenerator.generate(img))).exists() && downloadTarget.isFile())) {
                        // The cached file is used only if the generated name exists and is a
                        // regular file, not a directory.
                        tmpFile = downloadTarget;
                    }

                    if (null == tmpFile) {
                        app.toast.ToastUtils.showWithDuration(context, "请先等待图片下载完成", Toast.LENGTH_SHORT);
                        return;
                    }

                    File path = getSaveDirectory();
                    // Gifs keep their .gif extension so the copied file stays animated; the name
                    // comes from the current time in milliseconds.
                    File file = new File(path, System.currentTimeMillis() + ".gif");
                    copyFile(tmpFile, file);

                    app.toast.ToastUtils.show(context, "图片已成功保存至:" + file.getAbsolutePath());
                    // insertImage adds an entry to the media store, and scanMediaFile also asks
                    // the media scanner to index the copied file.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    DeviceUtils.scanMediaFile(context, Uri.fromFile(file));
                } else if (img.startsWith("http://") || img.startsWith("https://")) {
                    // The download runs asynchronously and share() returns at once, so the outer
                    // catch does not cover the callbacks. onSuccess therefore has its own
                    // try/catch.
                    DownloadManager.getInstance().download(img, new NoOpDownloadListener() {
                        @Override
                        public void onError(DownloadInfo downloadInfo, DownloadException e) {
                            app.toast.ToastUtils.showWithDuration(context, "图片保存失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(DownloadInfo downloadInfo, File file) {
                            File path = getSaveDirectory();
                            // Downloaded images are always named .jpg, whatever format the URL
                            // served.
                            File destFile = new File(path, System.currentTimeMillis() + ".jpg");
                            try {
                                // This branch copies with FileDeleter.copyFile rather than this
                                // class's copyFile.
                                FileDeleter.copyFile(file, destFile);
                                app.toast.ToastUtils.show(context, "图片已成功保存至:" + destFile.getAbsolutePath());
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), destFile.getAbsolutePath(), destFile.getName(), null);
                                DeviceUtils.scanMediaFile(context, Uri.fromFile(destFile));
                            } catch (Exception e2) {
                                app.toast.ToastUtils.showWithDuration(context, "图片保存失败", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                } else if (img.startsWith("file://")) {
                    img = img.replaceAll("file://", "");
                    File path = getSaveDirectory();
                    File file = new File(path, System.currentTimeMillis() + ".jpg");
                    File from = new File(img);
                    copyFile(from, file);

                    // 将文件扫描到系统图库
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    DeviceUtils.scanMediaFile(context, Uri.fromFile(file));
                } else {
                    File path = getSaveDirectory();
                    File file = new File(path, System.currentTimeMillis() + ".jpg");
                    File from = new File(model.getImg());
                    copyFile(from, file);

                    // 将文件扫描到系统图库
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    DeviceUtils.scanMediaFile(context, Uri.fromFile(file));
                    app.toast.ToastUtils.showWithDuration(context, "图片已成功保存至:" + file.getAbsolutePath(), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // This catches failures from every synchronous branch, such as a missing source
                // file or an unwritable target.
                Toast.makeText(context, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Each save location goes through this one method, which delegates to
     * StorageUtils.getPicturesDirectory.
     */
    public final File getSaveDirectory() {
        return StorageUtils.getPicturesDirectory(context);
    }

    /**
     * Copies in 1 KB chunks until read returns -1, overwriting any existing target.
     * Try-with-resources closes both streams even when a read or write throws, and the IOException
     * still propagates to the caller.
     */
    public void copyFile(File from, File to) throws IOException {
        try (InputStream is = new FileInputStream(from);
             OutputStream os = new FileOutputStream(to)) {
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
        }
    }

}
