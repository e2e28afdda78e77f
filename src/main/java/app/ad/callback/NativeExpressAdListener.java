/*
 * Map callback that delivers loaded TTNativeExpressAd objects by key.
 */
package app.ad.callback;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public interface NativeExpressAdListener extends AdMapCallback<TTNativeExpressAd> {
}
