/*
 * Hands WebView downloads to whatever installed app can view the URL, and tells the user by toast
 * whether one was found.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * 下载文件监听
 */
public class DownloadStartHandler implements DownloadListener {

    public Context context;

    public DownloadStartHandler(Context context) {
        this.context = context;
    }

    /**
     * 调用系统的浏览器下载文件
     */
    @Override
    public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
        // Only the URL is used; the user agent, content disposition, MIME type and length are
        // ignored.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity would throw ActivityNotFoundException if no app could handle the URL, so
        // resolveActivity is checked first.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "你的浏览器不支持下载", Toast.LENGTH_SHORT).show();
        }
    }

}
