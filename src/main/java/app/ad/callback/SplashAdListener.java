/*
 * Map callback that delivers loaded TTSplashAd objects by key.
 */
package app.ad.callback;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public interface SplashAdListener extends AdMapCallback<TTSplashAd> {

}
