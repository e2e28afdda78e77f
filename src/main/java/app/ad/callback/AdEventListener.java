/*
 * A caller implements these callbacks to follow one ad's life: material prepared, load success,
 * show, click, skip, close and errors.
 */
package app.ad.callback;

public interface AdEventListener {

    /**
     * 广告素材加载到物料后回调
     */
    void onAdPrepared();

    /**
     * 广告展示回调
     */
    void onAdShow();

    /**
     * 广告展示被关闭回调
     */
    void onAdClose();

    /**
     * 广告点击回调
     */
    void onAdClick();

    /**
     * 发生错误回调
     */
    void onError();

    /**
     * 广告跳过回调
     */
    void onAdSkip();

    /**
     * 加载广告成功回调
     */
    void onSuccess();

}
