/*
 * Binds the home-page banner row. One NormalBannerAdapter, kept in bannerAdapter, feeds the
 * holder's pager, and each bind copies the model's banner list into it and then refreshes the
 * pager and its indicator. The field is shared by all binds of this provider, so it belongs to the
 * pager bound last.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.coin.MainHeadModel
import com.tormeren.duobao.ui.main.adapter.NormalBannerAdapter
import com.gewi.zcdzt.R

/**
 * 首页 banner
 */
class MainBannerProvider : app.multitype.ItemViewBinder<MainHeadModel, MianBannerProviderViewHolder>() {

    /**
     * Replaced whenever a bind finds the holder's pager using a different adapter, such as on the
     * first bind of a newly created holder.
     */
    var bannerAdapter: NormalBannerAdapter? = null

    // 绑定条目数据
    override fun bind(holder: MianBannerProviderViewHolder, item: MainHeadModel) {
        // The adapter is created once per pager and reused. Rebinding only swaps its items.
        if (bannerAdapter == null || holder.bannerPager.adapter !== bannerAdapter) {
            bannerAdapter = NormalBannerAdapter(holder.bannerPager)
            holder.bannerPager.adapter = bannerAdapter
            holder.bannerIndicator.setViewPager(holder.bannerPager)
        }

        // A null banner list leaves the pager and its visibility as the previous bind left them.
        // An empty list hides the pager but keeps the old adapter items.
        item.banner?.also {
            val bannerPager = holder.bannerPager
            val bannerIndicator = holder.bannerIndicator
            val banner = it
            if (banner.isNotEmpty()) {
                bannerPager.visibility = View.VISIBLE
                bannerAdapter?.apply {
                    items.clear()
                    items.addAll(banner)
                    notifyDataSetChanged()
                }
                // The indicator is refreshed only after the adapter holds the new items.
                bannerIndicator.notifyDataSetChanged()
            } else {
                bannerPager.visibility = View.GONE
            }
        }
    }

    // 创建条目 ViewHolder
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MianBannerProviderViewHolder {
        val v = inflater.inflate(R.layout.item_main_banner, parent, false)
        return MianBannerProviderViewHolder(v)
    }
}
