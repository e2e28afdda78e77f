/*
 * Grid-mode row click handler: forwards its fixed position to the dialog's listener when one is
 * set, and leaves the dialog open.
 */
package com.tormeren.duobao.widget.dialog;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ChoiceDialog dialog;
    public final int position;

    public ItemClickListener(ChoiceDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onItemSelected(position);
        }
    }
}
