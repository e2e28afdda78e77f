/*
 * Click handler for a banner ad view. On every click it attaches the ad to the adapter's container
 * and then detaches it right away, whatever position it was built with.
 */
package ad.banner3

import android.view.View
import ad.api.AdItem

class AdClickListener(val ad: AdItem, val adapter: BannerAdAdapter, val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (position) {
            0 -> {
                ad.attachView(adapter.container);
                ad.detachView(adapter.container);
            }
            else -> {
                ad.attachView(adapter.container);
                ad.detachView(adapter.container);
            }
        }
    }
}
