/*
 * Listens for ViewPager page selection; on each selection it reads the current time and the
 * banner's default page into locals.
 */
package com.dratetia.support.ad.view;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

public final class AdBannerView$pageChangeListener$1 extends ViewPager.SimpleOnPageChangeListener {

    @Override
    public void onPageSelected(int position) {
        long lastPagerSelectTime = System.currentTimeMillis();
        int page = AdBannerView.DEFAULT_PAGE;
        Objects.requireNonNull(null);
        throw null;
    }



}
