/*
 * Holds the banner pager and its page indicator, both looked up by id once when the holder is
 * built, so binders reach them without searching again.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.widget.AutoViewPager
import com.gewi.zcdzt.R
import com.viewpagerindicator.InfiniteIconPageIndicator

class MianBannerProviderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val bannerPager: AutoViewPager = itemView.findViewById(R.id.main_fragment_banner)
    val bannerIndicator: InfiniteIconPageIndicator = itemView.findViewById(R.id.main_fragment_banner_indicator)
}
