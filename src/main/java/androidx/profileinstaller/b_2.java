package androidx.profileinstaller;

import com.dratetia.module.base.ui.dialog.PermissionsDescriptionDialog;

/**
 * The permission request behind the button of PermissionsDescriptionDialog: a is the kind of
 * screen asking (1: a CLPMActionActivity with a List of permissions, else a CLPMCameraActivity
 * with an array), b the screen, c the permissions.
 */
public final class b_2 implements PermissionsDescriptionDialog.ActionListener {
    public final int a;
    public final Object b;
    public final Object c;

    public b_2(int a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
