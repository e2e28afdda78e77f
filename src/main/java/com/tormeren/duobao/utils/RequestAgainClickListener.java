package com.tormeren.duobao.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The "去授权" button of a denied permission's dialog: asks for the same permission again.
 */
public class RequestAgainClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String permission;
    public final String permissionName;
    public final AppUtils.SettingsCallback callback;

    public RequestAgainClickListener(Context context, String permission, String permissionName, AppUtils.SettingsCallback callback) {
        this.context = context;
        this.permission = permission;
        this.permissionName = permissionName;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.requestPermission(context, permission, permissionName, callback);
    }
}
