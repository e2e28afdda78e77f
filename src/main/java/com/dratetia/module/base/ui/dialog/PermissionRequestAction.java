package com.dratetia.module.base.ui.dialog;

/**
 * The permission request behind the button of PermissionsDescriptionDialog: type is the kind of
 * screen asking (1: a CLPMActionActivity with a List of permissions, else a CLPMCameraActivity
 * with an array), activity the screen, permissions the permissions.
 */
public final class PermissionRequestAction implements PermissionsDescriptionDialog.ActionListener {
    public final int type;
    public final Object activity;
    public final Object permissions;

    public PermissionRequestAction(int type, Object activity, Object permissions) {
        this.type = type;
        this.activity = activity;
        this.permissions = permissions;
    }
}
