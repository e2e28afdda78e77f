/*
 * Runs once to upload one saved crash file to the given URL, deleting the file only when the post
 * succeeds. The file is read whole into a string using the platform default charset, passed
 * through CrashPoster.encode with argument 2, and posted. A read failure returns early and an
 * encoding failure leaves success false, so in both cases the file stays in place for another try.
 */
package app.crash;

import crashpost.CrashPoster;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CrashUploader implements Runnable {

    public File reportFile;

    public String url;

    public CrashUploader(File file, String url) {
        reportFile = file;
        this.url = url;
    }

    @Override
    public void run() {
        // 读取文件中的日志数据
        File file = reportFile;
        StringBuilder builder = new StringBuilder();
        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream);
            // Reads in 1 KB chunks; a 2.5 KB file gives three reads of data, then read returns -1.
            byte[] bytes = new byte[1024];
            int length;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((length = bufferedInputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, length);
            }
            builder.append(outputStream.toString());
        } catch (Throwable ignore) {
            // keep the report file for a later attempt
            return;
        } finally {
            // Each stream is closed in its own try, swallowing its own IOException, so one failed
            // close does not skip the other.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // nothing done.
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    // nothing done.
                }
            }
        }
        String data = builder.toString();

        // 上报Crash日志
        boolean success = false;
        try {
            // If encode throws, success stays false and the file is kept.
            success = CrashPoster.post(url, CrashPoster.encode(data, 2));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 如果上报Bugly成功，删除本地Crash日志
        if (success) {
            reportFile.delete();
        }
    }
}
