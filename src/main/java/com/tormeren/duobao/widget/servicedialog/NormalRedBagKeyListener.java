/*
 * Shared key listener that consumes key code 4, the Back key, so the dialog cannot be dismissed
 * with Back; any other key returns false and proceeds.
 */
package com.tormeren.duobao.widget.servicedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class NormalRedBagKeyListener implements DialogInterface.OnKeyListener {
  public static final NormalRedBagKeyListener instance = new NormalRedBagKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    int initialValue = NormalRedBagDialog.INITIAL_VALUE;
    return keyCode == 4;
  }
}
