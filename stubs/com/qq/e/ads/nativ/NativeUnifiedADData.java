// Plain stand-in for the unserved GDT ad SDK: no rendering or networking, callbacks on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import java.util.Collections;
import java.util.List;

/** A plain single-image ad (pattern 1) with no media; binding reports exposure, clicks report clicks. */
public class NativeUnifiedADData {
    private final Handler main = new Handler(Looper.getMainLooper());
    private NativeADEventListener eventListener;

    public int getAdPatternType() { return 1; }

    public String getImgUrl() { return ""; }

    public List<String> getImgList() { return Collections.emptyList(); }

    public String getTitle() { return ""; }

    public String getDesc() { return ""; }

    public String getIconUrl() { return ""; }

    public int getPictureWidth() { return 1280; }

    public int getPictureHeight() { return 720; }

    public void setNativeAdEventListener(NativeADEventListener listener) { eventListener = listener; }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(x -> { if (eventListener != null) eventListener.onADClicked(); });
            }
        }
        main.post(() -> { if (eventListener != null) eventListener.onADExposed(); });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        main.post(() -> {
            listener.onVideoInit();
            listener.onVideoLoading();
            listener.onVideoReady();
            listener.onVideoLoaded(15);
            listener.onVideoStart();
        });
        main.postDelayed(listener::onVideoCompleted, 15000);
    }

    public void sendWinNotification(int price) {
    }

    public void resume() {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        eventListener = null;
    }
}
