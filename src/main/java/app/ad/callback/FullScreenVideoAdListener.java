/*
 * Receives a full-screen video ad's events: the loaded TTFullScreenVideoAd or an error code and
 * message, then readiness, display, video completion, closing and skipping.
 */
package app.ad.callback;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public interface FullScreenVideoAdListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded(TTFullScreenVideoAd ad);

    /**
     * 发生错误
     */
    void onError(int code, String message);

    /**
     * 全屏视频广告加载完成的回调
     */
    void onAdReady();

    /**
     * 全屏广告界面弹出
     */
    void onShow();

    /**
     * 全屏视频播放完成的回调
     */
    void onVideoComplete();

    /**
     * 在展示广告时，点击关闭按钮回调
     */
    void onClose();

    /**
     * 在用户点击跳过后调用
     */
    void onSkippedVideo();

}
