/*
 * Receives the stages of one ad load, on the main thread: the start, then either success with the
 * loaded items or failure with error codes, a message and a cause.
 */
package com.dratetia.support.ad.load;

import androidx.annotation.MainThread;

import ad.api.AdItem;

import java.util.List;

public interface AdLoadCallback {
    /**
     * 开始加载
     */
    @MainThread
    void onLoadStart();

    /**
     * 广告加载成功
     *
     * @param adItemList 加载成功的广告列表
     */
    @MainThread
    void onLoadSuccess(List<? extends AdItem> adItemList);

    /**
     * 广告加载失败
     */
    @MainThread
    void onLoadFailed(String[] errorCodeList, String message, Throwable throwable);
}
