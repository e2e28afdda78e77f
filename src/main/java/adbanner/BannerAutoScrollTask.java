/*
 * Moves the banner's pager one page forward with a smooth scroll, then reposts itself after the
 * scroll interval while the adapter holds two or more pages.
 */
package adbanner;

import android.view.View;

public final class BannerAutoScrollTask implements Runnable {

    public final MixedAdBannerView banner;

    public BannerAutoScrollTask(MixedAdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.getAdapter().getCount() > 1) {
            banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1, true);
        }
        if (banner.getAdapter().getCount() > 1) {
            banner.postDelayed(this, banner.getScrollInterval());
        } else if (banner.getAdapter().getCount() == 0) {
            // With no pages the banner is hidden; with exactly one page the loop stops but the
            // banner stays visible.
            banner.setVisibility(View.GONE);
        }
    }


}
