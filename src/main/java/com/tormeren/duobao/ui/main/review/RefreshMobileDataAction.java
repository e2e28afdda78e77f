/*
 * Extends StubTask; when its fail callback runs, it asks the head provider's view model to
 * refresh.
 */
package com.tormeren.duobao.ui.main.review;

import app.countdown.StubTask;

import com.tormeren.duobao.ui.main.viewmodel.MobileDataViewModel;

public final class RefreshMobileDataAction extends StubTask {
    public final ViewMainMobileHeadProvider headProvider;
    public RefreshMobileDataAction(ViewMainMobileHeadProvider headProvider) {
        this.headProvider = headProvider;
    }
    @Override
    public void fail() {
        headProvider.getViewModel().refresh();
    }
}
