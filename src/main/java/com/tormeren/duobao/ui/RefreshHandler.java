/*
 * Pull-to-refresh handler for the browser fragment that never allows a refresh: checkCanDoRefresh
 * returns false and onRefreshBegin does nothing.
 */
package com.tormeren.duobao.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

import ptr.PtrHandler;

public class RefreshHandler implements PtrHandler {
    public RefreshHandler(CommonBrowserFragment commonBrowserFragment) {
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        return ;
    }
}
