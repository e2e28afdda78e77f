/*
 * Bottom-anchored, full-width dialog whose entire content is the widget_dialog_share layout, set
 * up completely in the constructor. The show and dismiss overrides only delegate to Dialog.
 */
package com.tormeren.duobao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gewi.zcdzt.R;

public class ShareDialog extends Dialog {
  public ShareDialog(Context context) {
    super(context, R.style.dialogUpdateTheme);
    this.setContentView(R.layout.widget_dialog_share);
    Window window = this.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    // Matching the parent width makes the sheet span the screen.
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public void show() {
    super.show();
  }
}
