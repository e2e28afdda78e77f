package app.download.downloader;

import app.download.dispatch.DownloadConfig;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Transfers a task with OkHttp into "<name>.tmp" beside the target file and renames it when
 * complete. A paused task keeps the partial file, and the next run asks for the rest with an HTTP
 * Range header; a cancelled task deletes it.
 */
public class DefaultDownloader implements Downloader {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public volatile boolean cancelled = false;
    public volatile boolean paused = false;

    public void download(DownloadInfo info, DownloadConfig config, ProgressListener listener) throws DownloadException {
        File target = new File(info.savePath, config.nameGenerator.generate(info.url));
        File temp = new File(target.getPath() + ".tmp");
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new DownloadException("cannot create " + dir, 2);
        }
        long offset = temp.length();
        Request.Builder request = new Request.Builder().url(info.url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            int code = response.code();
            if (code != 200 && code != 206) {
                throw new DownloadException("HTTP " + code + " for " + info.url, 3);
            }
            // A server that ignores the range sends the whole file again with 200.
            boolean append = code == 206;
            long done = append ? offset : 0;
            ResponseBody body = response.body();
            long length = body.contentLength();
            long total = length < 0 ? 0 : done + length;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                int n;
                while (!cancelled && !paused && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(info, total, done);
                }
            }
            if (cancelled) {
                temp.delete();
                return;
            }
            if (paused) {
                return;
            }
            if (total > 0 && done != total) {
                throw new DownloadException("incomplete: " + done + " of " + total + " bytes", 4);
            }
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new DownloadException("cannot save " + target, 5);
            }
        } catch (IOException e) {
            if (cancelled || paused) {
                return;
            }
            throw new DownloadException(String.valueOf(e.getMessage()), 6);
        }
    }
}
