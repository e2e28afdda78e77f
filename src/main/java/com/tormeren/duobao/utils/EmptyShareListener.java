/*
 * A ShareListener whose completion, error and cancel callbacks all do nothing, for places where a
 * listener is required but no reaction is needed.
 */
package com.tormeren.duobao.utils;

import android.os.Bundle;

import com.dratetia.clshare.api.ShareListener;

public class EmptyShareListener implements ShareListener {
    @Override
    public void onComplete(Bundle bundle) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onCancel() {

    }
}
