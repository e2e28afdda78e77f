/*
 * Click listener that closes a CommonDialogFragment and keeps the action code it was built with.
 */
package dialog2;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;

public final class DismissClickListener implements View.OnClickListener {
    public final int clickAction;

    public final CommonDialogFragment dialog;

    public DismissClickListener(CommonDialogFragment dialog, int clickAction) {
        this.clickAction = clickAction;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call dismissAllowingStateLoss, so every clickAction value closes the
        // dialog the same way, even after the host's state has been saved.
        switch (this.clickAction) {
            case 0:
                dialog.dismissAllowingStateLoss();
                return;
            default:
                DialogFragment dialogFragment = dialog;
                dialogFragment.dismissAllowingStateLoss();
        }
    }
}
