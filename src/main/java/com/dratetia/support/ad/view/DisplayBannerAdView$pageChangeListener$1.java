/*
 * Reports a banner page as shown when the pager selects it, but only while the banner view is on
 * screen and visible.
 */
package com.dratetia.support.ad.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ad.api.AdItem;

public final class DisplayBannerAdView$pageChangeListener$1 extends ViewPager.SimpleOnPageChangeListener {
    public final AdViewListener view;
  public DisplayBannerAdView$pageChangeListener$1(AdViewListener view) {
      super();
      this.view = view;
  }

  @Override
  public void onPageSelected(int position) {
      // The selection time is recorded even when the shown report is skipped.
      view.lastSelectTime = System.currentTimeMillis();
      // 检查广告是否在屏幕上，不在就不上报
      if (view.getOnScreenDetector().isOnScreen() && view.getVisibility() == View.VISIBLE) {
          // positionMapper turns the pager position into an adapter index; a null item reports
          // nothing.
          AdItem adItem = view.getAdapter().getItem(view.positionMapper.map(position));
          if (adItem != null) {
              adItem.onShown(view);
              if (view.getStateListener() != null) {
                  view.getStateListener().onItemShown(adItem);
              }
          }
      }
  }

}
