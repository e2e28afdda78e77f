/*
 * Adapts AdCallbackListener events onto an AdCallback. Ready, complete, cancel and success are
 * forwarded one to one, a click only marks AdStateManager, and show and dismiss are ignored.
 */
package com.dratetia.support.ad.business.wrapper;

import ad.api.AdItem;
import adcallback.AdCallback;
import com.dratetia.support.ad.business.utils.AdStateManager;
import com.dratetia.support.ad.view.AdCallbackListener;

public final class AdCallbackWrapper implements AdCallbackListener {
    public final AdCallback callback;

    public AdCallbackWrapper(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick() {
        AdStateManager.INSTANCE.markClicked();
    }

    @Override
    public void onComplete() {
        callback.complete();
    }

    @Override
    public void onAdReady(AdItem adItem) {
        // The ready ad item is not passed on; the callback only learns that an ad is ready.
        callback.onReady();
    }

    @Override
    public void onAdCancelled() {
        callback.cancel();
    }

    @Override
    public void onSuccess() {
        callback.success();
    }

    @Override
    public void onDismiss() {
    }
}
