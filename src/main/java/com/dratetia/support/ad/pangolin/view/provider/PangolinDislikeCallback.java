/*
 * Forwards a dislike choice to the provider's onDislike handler; show and cancel events are
 * ignored.
 */
package com.dratetia.support.ad.pangolin.view.provider;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * 穿山甲 dislike 回调
 */
public final class PangolinDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final PangolinAdViewProvider provider;

    public PangolinDislikeCallback(PangolinAdViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onShow() { }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The enforce flag is dropped, a null reason is passed as an empty string, and nothing
        // happens when no handler is set.
        Function2<Integer, String, Unit> onDislike = provider.onDislike;
        if (onDislike != null) {
            onDislike.invoke(position, value != null ? value : "");
        }
    }

    @Override
    public void onCancel() { }
}
