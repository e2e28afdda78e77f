/*
 * Implements the member-less InputTrafficCallback, just carrying a view holder and an index fixed
 * at construction.
 */
package com.tormeren.duobao.ui.main.review;

public final class TrafficDialogCallback implements ViewInputTrafficDialogFragment.InputTrafficCallback {
  public final MainMobileTrafficViewHolder viewHolder;
  public final int index;
  public TrafficDialogCallback(MainMobileTrafficViewHolder viewHolder, int index) {
    this.index = index;
    this.viewHolder = viewHolder;
  }
}
