/*
 * Forwards a dislike choice from the mediation SDK to the provider's onDislike handler; cancel,
 * refuse and show events are ignored.
 */
package com.dratetia.support.ad.mediation.view.provider;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

/**
 * 穿山甲 dislike 回调
 */
public final class MDDislikeCallback implements GMDislikeCallback {
    public final MDUnifiedAdViewProvider provider;

    public MDDislikeCallback(MDUnifiedAdViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSelected(int position, String value) {
        // The handler is read once, so the check and the call see the same value; a null reason
        // becomes an empty string.
        Function2<Integer, String, Unit> onDislike = provider.onDislike;
        if (onDislike != null) {
            onDislike.invoke(position, value != null ? value : "");
        }
    }

    @Override
    public void onCancel() { }

    @Override
    public void onRefuse() { }

    @Override
    public void onShow() { }
}
