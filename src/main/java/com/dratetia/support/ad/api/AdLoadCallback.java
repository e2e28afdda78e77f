/*
 * Callback for an ad load: onLoaded carries the open info, onFailed nothing.
 */
package com.dratetia.support.ad.api;

import app.ad.model.GDTOpenUrlData;

/**
 * 广告加载回调
 */
public interface AdLoadCallback {
    void onLoaded(GDTOpenUrlData openInfo);

    void onFailed();
}
