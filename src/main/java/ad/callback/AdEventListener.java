/*
 * Callback contract for an ad's lifecycle: load, show, click, close, destroy, success and error.
 */
package ad.callback;

public interface AdEventListener {

  void onSuccess();

  void onError();

  void onAdClick();

  void onAdShow();

  void onAdClose();

  void onAdDestroy();

  void onAdLoad();
}
