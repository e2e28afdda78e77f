/*
 * Keeps an in-memory list of ad items for a banner and turns each item into a view. createView
 * inflates the item layout, and bindView fills it with the ad and its image. setItems and
 * updateItems change the list and notify the base class's observers. Each bound view gets an
 * AdClickListener tied to its item. The margin also serves as the image corner radius and shifts
 * the ad wrapper inside the rounded corner.
 */
package ad.banner3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ad.api.AdItem
import app.imageload.ImageLoader
import com.dratetia.support.ad.R
import com.dratetia.support.ad.view.AdContainer
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig
import kotlin.math.sqrt

open class BannerAdAdapter(container: AdContainer, var margin: Int = 0) : AbstractAdAdapter(container) {

    private val ads = mutableListOf<AdItem>()

    /**
     * Out-of-range positions, including negative ones, give null instead of throwing.
     */
    override fun getItem(position: Int): AdItem? {
        return if (position < 0 || position >= this.ads.size) {
            null
        } else {
            this.ads[position]
        }
    }

    override fun getCount(): Int {
        return ads.size;
    }

    /**
     * Replaces the whole list, even with an empty one, and always notifies without animation.
     */
    override fun setItems(ads: List<AdItem>) {
        this.ads.clear()
        this.ads.addAll(ads)
        this.notifyObservers(false)
    }


    /**
     * Merges by id: a matching item is replaced in place and keeps its slot, and an unknown item
     * is appended. If two incoming items share a new id, the first is appended and the second
     * replaces it.
     */
    override fun updateItems(ads: List<AdItem>) {
        var dataSetChanged = false
        for (item in ads) {
            // Linear search, so each incoming item costs a scan of the current list.
            var matchedItemIndex = -1

            val iterator = this.ads.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val it = iterator.next()
                if (it.id == item.id) {
                    matchedItemIndex = index
                    break
                }
                ++index
            }

            if (matchedItemIndex != -1) {
                this@BannerAdAdapter.ads[matchedItemIndex] = item
            } else {
                dataSetChanged = true
                this@BannerAdAdapter.ads.add(item)
            }
        }

        // Any append gives an unanimated notify. If nothing was appended and there is more than
        // one ad, no observer is told about the replacements.
        if (dataSetChanged) {
            this.notifyObservers(false)
        } else if (getCount() == 1) {
            // 没有新增Item且只有一个广告时
            this.notifyObservers(true)
        }
    }

    override fun bindView(view: View, position: Int) {
        // Unlike getItem, an out-of-range position throws here.
        val item = this.ads[position]

        val adWrapper = view.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper);
        val banner = view.findViewById<ImageView>(R.id.banner_image)

        adWrapper.bindAd(3, item);

        // The margin is used as the corner radius only when positive; zero or negative gives
        // radius 0 and leaves the wrapper's margins untouched.
        var radius = margin
        if (radius > 0) {
            // move the wrapper inside the rounded corner
            val params = adWrapper.layoutParams as ViewGroup.MarginLayoutParams
            val size = margin.toDouble()
            // Worked example: margin 20 gives 20 − 20/√2 ≈ 5.86, which truncates to 5, so both the
            // left and the bottom margin become 5.
            params.leftMargin = (size - size / sqrt(2.0)).toInt()
            params.bottomMargin = params.leftMargin
            adWrapper.layoutParams = params
        } else {
            radius = 0
        }

        ImageLoader.load(view.context, ImageConfig(item.slotId, null, 0, banner, false, radius,
                ImageConfig.CornerType.ALL, true, false, 0, 0, false, true, CacheStrategy.SOURCE, false,
                Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null))
        // This passes position 1, while loadImage passes 0; both branches of AdClickListener make
        // the same attach and detach calls.
        view.setOnClickListener(AdClickListener(item, this, 1));
    }

    override fun createView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.clad_banner_item, parent, false)
    }

    override fun loadImage(typeView: View?) {
        // Does nothing without a view or with an empty list, and only ever uses the first ad.
        if (ads.isNotEmpty() && typeView != null) {
            var item = ads[0]
            val loader = l2.d_2.h(typeView.context)
                    .d(item.slotId)
            loader.n()
            loader.t = DiskCacheStrategy.SOURCE
            loader.o(1000)
            loader.h(typeView.findViewById<ImageView>(R.id.banner_image))
            typeView.setOnClickListener(AdClickListener(item, this, 0));
        }
    }
}
