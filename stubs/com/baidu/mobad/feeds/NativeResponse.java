// Plain stand-in for the unserved Baidu ad SDK: no rendering or networking, callbacks on the main looper.
package com.baidu.mobad.feeds;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.Collections;
import java.util.List;

/** A plain image feed ad: registering its view reports exposure; handleClick reports a click. */
public class NativeResponse {
    private AdInteractionListener listener;

    public int getMainPicWidth() { return 1280; }

    public int getMainPicHeight() { return 720; }

    public String getImageUrl() { return ""; }

    public List<String> getMultiPicUrls() { return Collections.emptyList(); }

    public String getTitle() { return ""; }

    public String getAdLogoUrl() { return ""; }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(this::handleClick);
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }

    public void handleClick(View view) {
        if (listener != null) listener.onAdClick();
    }

    public interface AdInteractionListener {
        void onAdClick();
        void onADExposed();
        void onAdUnionClick();
        void onADStatusChanged();
    }
}
