/*
 * Single stateless instance that reports KEYCODE_BACK (4) as handled, keeping its dialog from
 * closing on Back, while other key codes return false and continue.
 */
package com.tormeren.duobao.widget.servicedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class NormalRewardTipKeyListener implements DialogInterface.OnKeyListener {
  public static final NormalRewardTipKeyListener instance = new NormalRewardTipKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    int requestNone = NormalRewardTipDialog.REQUEST_NONE;
    return keyCode == 4;
  }
}
