// Plain stand-in for the unserved Kuaishou ad SDK: no rendering or networking, callbacks on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.Collections;
import java.util.List;

/** A plain image ad (material 2, h5): registering views reports shown; a click reports clicked. */
public class KsNativeAd {
    public int getInteractionType() { return 2; }

    public int getMaterialType() { return 2; }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) { return new FrameLayout(context); }

    public String getAdSourceLogoUrl(int style) { return ""; }

    public int getVideoWidth() { return 1280; }

    public int getVideoHeight() { return 720; }

    public String getAdDescription() { return ""; }

    public List<KsImage> getImageList() { return Collections.singletonList(new KsImage()); }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                           AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked(x, this));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }
}
