/*
 * Callbacks for a rendered ad: load, render success, error with code, click, show and close.
 */
package ad.callback;

/**
 * 渲染广告监听
 */
public interface RenderAdListener {

  void onAdLoaded();

  /**
   * 广告渲染成功
   */
  void onRenderSuccess();

  void onError(int code, String msg);

  void onClick();

  void onShow();

  void onClose();

}
