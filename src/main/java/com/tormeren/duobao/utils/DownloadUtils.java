/*
 * Hands a download off to DownloadService by starting it with the URL and title as intent extras.
 */
package com.tormeren.duobao.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormeren.duobao.service.DownloadService;

public class DownloadUtils {
    public static void startDownload(Context context, String url, String title) {
        // A null context or an empty URL starts nothing, while a null title is passed on as it is.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        context.startService(intent);
    }
}
