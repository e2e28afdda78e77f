package com.tormeren.duobao.extra.ad;

/**
 * Events of a reward or result dialog shown by CommonAdHelper: shown, closed, its main button
 * clicked, and a failure while showing it.
 */
public interface AdCallback {
    void show();

    void close();

    void click();

    default void onError() {
    }
}
