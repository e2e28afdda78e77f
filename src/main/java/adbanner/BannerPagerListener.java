/*
 * Pauses banner auto-scrolling while the pager is touched and restarts it on release, waiting only
 * for the part of the interval not yet used, with a floor of one second.
 */
package adbanner;

import com.dratetia.support.ad.view.AdBannerViewPager;

public final class BannerPagerListener implements AdBannerViewPager.OnTouchStateListener {

    public final MixedAdBannerView banner;

    public BannerPagerListener(MixedAdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onTouchDown() {
        banner.removeCallbacks(banner.scrollRunnable);
        banner.pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onTouchUp() {
        scheduleAutoScroll();
    }

    @Override
    public void scheduleAutoScroll() {
        if (banner.getAdapter().getCount() > 1) {
            long millis;
            // Example with a 3000 ms interval: 1500 ms between resumedAt and pausedAt leaves 1500
            // ms to wait; 2500 ms reaches the 2000 ms limit, so the wait is 1000 ms.
            if (banner.pausedAt - banner.resumedAt >= banner.getScrollInterval() - 1000) {
                millis = 1000;
            } else {
                millis = banner.getScrollInterval() - banner.pausedAt
                        + banner.resumedAt;
            }
            banner.scheduleScroll(millis);
        }
    }
}
