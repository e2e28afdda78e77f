/*
 * Receives a full-screen video ad's load result or error, clicks, page dismissal, and playback
 * start, error, end and skip events.
 */
package ad.callback;

import com.kwad.sdk.api.KsFullScreenVideoAd;

/**
 * 全屏广告监听
 */
public interface FullScreenAdListener {

  void onFullScreenVideoAdLoaded(KsFullScreenVideoAd data);

  void onError(int code, String msg);

  void onAdClicked();

  void onPageDismiss();

  void onVideoPlayStart();

  void onVideoPlayError(int extra, int extra2);

  void onVideoPlayEnd();

  void onSkippedVideo();


}
