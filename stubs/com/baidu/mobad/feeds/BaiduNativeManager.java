// Plain stand-in for the unserved Baidu ad SDK: no rendering or networking, callbacks on the main looper.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

/** Fills one feed ad per request unless the place id is empty. */
public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) { this.adPlaceId = adPlaceId; }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adPlaceId == null || adPlaceId.trim().isEmpty()) {
                listener.onNativeFail(NativeErrorCode.CONFIG_ERROR);
                return;
            }
            listener.onNativeLoad(Collections.singletonList(new NativeResponse()));
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);
        void onNativeFail(NativeErrorCode code);
        void onLpClosed();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }
}
