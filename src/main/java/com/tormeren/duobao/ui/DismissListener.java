/*
 * Resets the bridge's file chooser when a dialog is dismissed, unless the bridge marks an upload
 * as pending.
 */
package com.tormeren.duobao.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final BrowserWebViewBridge fragment;

    public DismissListener(BrowserWebViewBridge fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BrowserWebViewBridge fragment = this.fragment;
        if (!fragment.pendingUpload) {
            fragment.resetFileChooser();
        }
    }
}
