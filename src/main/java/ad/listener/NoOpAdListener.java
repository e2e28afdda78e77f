/*
 * Gives every AdListener callback an empty body, for places that require a listener but need no
 * reaction to loading, showing, clicks or video resizing.
 */
package ad.listener;

import com.dratetia.support.ad.view.SingleAdView;

import kotlin.Pair;

import ad.api.AdItem;
import adcallback.AdListener;

public final class NoOpAdListener implements AdListener {

    @Override
    public void onAdLoaded(AdItem adItem) {
    }

    @Override
    public void onAdShow(SingleAdView v) {

    }

    @Override
    public void onAdClick(SingleAdView v) {

    }

    @Override
    public void onVideoSizeChanged(SingleAdView adView, Pair<Integer, Integer> videoWidthHeightPx) {

    }
}
