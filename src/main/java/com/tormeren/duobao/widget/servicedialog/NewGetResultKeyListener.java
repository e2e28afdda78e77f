/*
 * Single reusable key listener: consumes the Back key (code 4) so the dialog it is set on stays
 * open, returning false for every other key.
 */
package com.tormeren.duobao.widget.servicedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class NewGetResultKeyListener implements DialogInterface.OnKeyListener {
  public static final NewGetResultKeyListener instance = new NewGetResultKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    int initialValue = NewGetReseltDialog.INITIAL_VALUE;
    return keyCode == 4;
  }
}
