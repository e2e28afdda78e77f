package com.tormeren.duobao.utils;

import android.content.DialogInterface;

/**
 * The refusing button of a permission dialog: closes it and reports the permission as not granted.
 * type 0 is the "don't ask again" dialog, 1 the dialog that offered to ask again.
 */
public class DeniedClickListener implements DialogInterface.OnClickListener {
    public final AppUtils.SettingsCallback callback;
    public final int type;

    public DeniedClickListener(AppUtils.SettingsCallback callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
