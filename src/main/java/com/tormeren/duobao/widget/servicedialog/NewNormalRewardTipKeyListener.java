/*
 * Stateless shared instance whose onKey returns true only for KEYCODE_BACK (4), so Back is
 * swallowed instead of closing the dialog; other keys continue normally.
 */
package com.tormeren.duobao.widget.servicedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class NewNormalRewardTipKeyListener implements DialogInterface.OnKeyListener {
  public static final NewNormalRewardTipKeyListener instance = new NewNormalRewardTipKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    int noFlags = NewNormalRewardTipDialog.NO_FLAGS;
    return keyCode == 4;
  }
}
