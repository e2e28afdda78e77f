package com.tormeren.duobao.common.share;

import android.view.View;

/**
 * The share menu's cancel button: closes the menu without sharing.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ShareDialog shareDialog;

    public CancelClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        if (shareDialog.dialog != null) {
            shareDialog.dialog.dismiss();
        }
    }
}
