/*
 * Handles the ad-loading result for a CommonBrowserFragment. On success it opens the download URL
 * in a new CommonBrowserActivity that carries the fragment's zone id and injected script, then
 * closes the current page; on failure it reloads the fragment's own url. Both paths return early
 * once the hosting activity is gone.
 */
package com.tormeren.duobao.ui;

import android.content.Intent;

import app.ad.model.GDTOpenUrlData;

import com.dratetia.support.ad.api.AdLoadCallback;

public class AdDownloadListener implements AdLoadCallback {
    public final CommonBrowserFragment fragment;

    public AdDownloadListener(final CommonBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(final GDTOpenUrlData data) {
        if (fragment.isActivityGone()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CommonBrowserActivity.class);
        intent.putExtra("news_url", data.getDownloadUrl());
        intent.putExtra("extra_jump", 4);
        intent.putExtra("extra_zone_id", fragment.zoneId);
        intent.putExtra("extra_inject_js2", fragment.injectJs2);
        fragment.startActivity(intent);
        fragment.closePage();
    }

    @Override
    public void onFailed() {
        if (fragment.isActivityGone()) {
            return;
        }
        fragment.openUrl(fragment.url);
    }
}
