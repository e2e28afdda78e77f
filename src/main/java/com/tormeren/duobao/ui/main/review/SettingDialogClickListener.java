/*
 * Dialog click listener offered as two shared constants that differ only in mode, 0 or 1; onClick
 * ignores both the mode and the pressed button.
 */
package com.tormeren.duobao.ui.main.review;

import android.content.DialogInterface;

public final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public SettingDialogClickListener(int mode) {
        this.mode = mode;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Neither mode does anything on click.
    }
    public final static SettingDialogClickListener VIEW_SETTING = new SettingDialogClickListener(0);
    public final static SettingDialogClickListener SETTING_ACTIVITY = new SettingDialogClickListener(1);
}
