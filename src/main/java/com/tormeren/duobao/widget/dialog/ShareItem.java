/*
 * One ChoiceDialog row: its label text and the TextView that ChoiceAdapter last built for it.
 */
package com.tormeren.duobao.widget.dialog;

import android.widget.TextView;

import com.tormeren.duobao.model.ShareType;

public class ShareItem {
  public String label;
  public TextView view;

  public ShareItem() {
  }

  public ShareType getType() {
    return null;
  }
}
