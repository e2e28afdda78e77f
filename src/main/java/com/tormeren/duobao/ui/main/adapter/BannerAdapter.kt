/*
 * Feeds a looping full-width image banner to a ViewPager. With two or more items, the page count
 * is Integer.MAX_VALUE and each position is folded onto the list, so paging seems endless. One or
 * zero items give a plain count and no indicator dots. The image size parsed from the first page
 * created is cached and sets every page's height.
 */
package com.tormeren.duobao.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.banner.BannerClickListener
import app.coin.NormalBannerModel
import com.tormeren.duobao.utils.ImageSizeUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import image.ImageSize
import widget.divider.DividerMetrics

class BannerAdapter(viewPager: ViewPager) : PagerAdapter(), DividerMetrics {

    val items: MutableList<NormalBannerModel> = ArrayList()

    override fun getDividerCount(): Int {
        // Dots are drawn only when there is more than one banner to cycle through.
        return if (items.size <= 1) 0 else items.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, data: Any) {
        container.removeView(data as View)
    }

    override fun getItemPosition(data: Any): Int {
        // POSITION_NONE makes the ViewPager drop and rebuild every page after the data changes.
        return POSITION_NONE
    }

    override fun getCount(): Int {
        // Example: 3 items return Integer.MAX_VALUE, 1 item returns 1, and none returns 0, so
        // instantiateItem is never called with an empty list.
        return if (items.size <= 1) items.size else Integer.MAX_VALUE
    }

    /**
     * Set once from the first page created and never reset, even when items change.
     */
    var imageSize : ImageSize? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.widget_banner_item, container, false)
        val imageView = view.findViewById<SimpleDraweeView>(R.id.banner_image_view)
        // Example: with 3 items, position 7 maps to 7 % 3 = 1.
        val realPosition = position % items.size
        val item = items[realPosition]

        if (imageSize == null) { //取第一张图片的尺子
            imageSize = ImageSizeUtils.parseSize(item.imgUrl)
        }
        // A size with a zero or negative side leaves the layout's own size in place.
        imageSize?.takeIf { it.width > 0 && it.height > 0 }?.let { size ->
            val width = container.context.resources.displayMetrics.widthPixels
            imageView.layoutParams = (imageView.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                // Keeps the aspect ratio: a 750x300 image on a 1080-pixel-wide screen gets a
                // height of 1080 * 0.4 = 432.
                this.height = (width * (size.height.toDouble() / size.width)).toInt()
            }

        }

        if (!item.imgUrl.isNullOrEmpty()) {
            imageView.setImageURI(item.imgUrl)
        }
        // Click source 0 marks this full-width banner.
        imageView.setOnClickListener(BannerClickListener(container, item, 0))
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, data: Any): Boolean {
        return view == data
    }

    override fun getDividerSize(index: Int): Int {
        // Every dot uses the same selector drawable whatever the index.
        return R.drawable.selector_main_fragment_banner_indicator
    }
}
