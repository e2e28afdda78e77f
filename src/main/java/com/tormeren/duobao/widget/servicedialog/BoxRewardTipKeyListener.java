/*
 * Shared stateless key listener that returns true for key code 4, KEYCODE_BACK, consuming it so
 * Back cannot dismiss the dialog; other keys pass through.
 */
package com.tormeren.duobao.widget.servicedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BoxRewardTipKeyListener implements DialogInterface.OnKeyListener {
  public static final BoxRewardTipKeyListener instance = new BoxRewardTipKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    int initialValue = BoxRewardTipDialog.INITIAL_VALUE;
    return keyCode == 4;
  }
}
