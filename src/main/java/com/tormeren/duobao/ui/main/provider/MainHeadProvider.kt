/*
 * Binds the home-page header, which holds a winner ticker in a text switcher and a banner pager,
 * both fed from one MainHeadModel. The provider keeps state across binds: the last holder, the
 * banner adapter, the ticker task, the running winner index and a Handler on which
 * WinnerTickerTask reposts itself every three seconds. Each bind with a non-empty winner list
 * clears that handler and starts a fresh ticker. The banner part works as in MainBannerProvider.
 */
package com.tormeren.duobao.ui.main.provider

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.coin.MainHeadModel
import com.tormeren.duobao.ui.main.adapter.BannerAdapter
import com.gewi.zcdzt.R

/**
 * 首页头部轮播图
 */
open class MainHeadProvider : app.multitype.ItemViewBinder<MainHeadModel, MainHeadProviderViewHolder>() {
    var ticker: Runnable? = null
    var bannerAdapter: BannerAdapter? = null
    var viewHolder: MainHeadProviderViewHolder? = null
    /**
     * Starts at -1 because WinnerTickerTask increments before reading, so the first run shows
     * winner 0. It is never reset, so a rebind continues the rotation where it stopped.
     */
    var winnerIndex = -1
    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the
     * provider.
     */
    var handler = Handler()

    // 绑定条目数据
    override fun bind(holder: MainHeadProviderViewHolder, item: MainHeadModel) {
        viewHolder = holder
        // The banner adapter is created once per banner pager. Later binds only replace its items.
        if (bannerAdapter == null || holder.bannerPager.adapter !== bannerAdapter) {
            bannerAdapter = BannerAdapter(holder.bannerPager)
            holder.bannerPager.adapter = bannerAdapter
            holder.bannerIndicator.setViewPager(holder.bannerPager)
        }
        item.winnerList?.apply {
            val switcher = holder.textSwitcher
            switcher.visibility = View.VISIBLE
            if (isNotEmpty()) {
                // Drops every pending post on this handler, which ends the earlier ticker chain so
                // that only the new ticker keeps advancing winnerIndex.
                handler.removeCallbacksAndMessages(null)
                ticker = WinnerTickerTask(this@MainHeadProvider, this, switcher)
                switcher.visibility = View.VISIBLE
                // Runs the first step at once instead of after a delay, and each step then reposts
                // itself after 3000 ms.
                ticker?.run()
            } else switcher.visibility = View.GONE
        } ?: run {
            holder.textSwitcher.visibility = View.GONE
        }

        // The surrounding layout is shown only for a non-null, non-empty winner list, matching the
        // switcher.
        if (!item.winnerList.isNullOrEmpty())
            holder.switcherLayout.visibility = View.VISIBLE
        else holder.switcherLayout.visibility = View.GONE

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
                bannerIndicator.notifyDataSetChanged()
            } else {
                bannerPager.visibility = View.GONE
            }
        }
    }

    // 创建条目 ViewHolder
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MainHeadProviderViewHolder {
        val v = inflater.inflate(R.layout.item_main_head, parent, false)
        return MainHeadProviderViewHolder(v)
    }
}
