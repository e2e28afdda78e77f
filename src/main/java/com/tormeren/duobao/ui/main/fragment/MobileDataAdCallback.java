/*
 * Ad callback tied to a mobile-data fragment. show and close do nothing, and a click is passed to
 * the fragment's view model as a sign-in click.
 */
package com.tormeren.duobao.ui.main.fragment;

public final class MobileDataAdCallback implements com.tormeren.duobao.extra.ad.AdCallback {

    public final FragmentMobileData fragment;

    public MobileDataAdCallback(FragmentMobileData data) {
        this.fragment = data;
    }

    @Override
    public void show() {
    }

    @Override
    public void close() {
    }

    @Override
    public void click() {
        final FragmentMobileData data = this.fragment;
        data.getGainCoinsViewModel().clickSignIn();
    }
}
