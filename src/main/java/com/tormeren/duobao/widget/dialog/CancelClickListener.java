/*
 * Cancel-button click handler: calls onCancel on the dialog's listener when one is set, then
 * always dismisses the dialog.
 */
package com.tormeren.duobao.widget.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final ChoiceDialog dialog;

    public CancelClickListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }

        dialog.dismiss();
    }
}
