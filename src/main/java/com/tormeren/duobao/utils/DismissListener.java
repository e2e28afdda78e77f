/*
 * Shared, stateless dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.tormeren.duobao.utils;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
   public static final DismissListener INSTANCE = new DismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
