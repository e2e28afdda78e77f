/*
 * Shared key listener that returns true for Back (key code 4), so Back never closes the dialog;
 * all other keys return false and continue.
 */
package com.tormeren.duobao.widget.servicedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SignInTipKeyListener implements DialogInterface.OnKeyListener {
  public static final SignInTipKeyListener instance = new SignInTipKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    int initialValue = SignInTipDialog.INITIAL_VALUE;
    return keyCode == 4;
  }
}
