/*
 * Closes the owning ShareDialog's window when cancel is tapped; ShareDialog.show attaches it to
 * the cancel button.
 */
package com.tormeren.duobao.common.share;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final ShareDialog dialog;

    public CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }

}
