/*
 * Shows a paged list of coin records grouped by day. initViewModel links the view model's
 * itemsResult to setData and fires the first query through queryTrigger. loadMore fires again and
 * leaves pendingKey untouched, while refresh first clears the kept rows and pendingKey. setData
 * appends each page to items, then rebuilds the whole displayed list from it, putting a date
 * header before the first record of each day.
 */
package com.tormeren.duobao.ui.list.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tormeren.duobao.extra.listfragment.ListFragment
import com.tormeren.duobao.provider.DataEmptyProvider
import com.tormeren.duobao.ui.list.adapter.CoinsDetailAdapter
import com.tormeren.duobao.viewmodel.CoinsDetailViewModel
import com.dratetia.libraries.clui.multitype.Items
import com.dratetia.support.clutils.utils.DateTimeUtils
import com.gewi.zcdzt.R
import app.coin.CoinDetail
import clicklistener.TimeProviderModel

class FragmenCoinsDetail : ListFragment<CoinsDetailAdapter>() {

    lateinit var viewModel: CoinsDetailViewModel
    /**
     * Holds every page received since the last refresh, with no headers in it. The headers are
     * rebuilt from this list on each setData.
     */
    val items: Items = Items()
    /**
     * Tracks the day of the previous record while setData walks items. It is reset before each
     * walk, so headers are worked out again over the whole list.
     */
    var lastDate = ""

    override fun initViewModel(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(CoinsDetailViewModel::class.java)
        viewModel.itemsResult.observe(this, Observer { setData(it) })
        viewModel.pendingKey = null
        viewModel.queryTrigger.value = Unit
    }

    override fun loadMore() {
        viewModel.queryTrigger.value = Unit
    }

    override fun refresh() {
        items.clear()
        viewModel.pendingKey = null
        viewModel.queryTrigger.value = Unit
    }

    override fun getAdapter(): CoinsDetailAdapter {
        return CoinsDetailAdapter()
    }

    fun setData(data: Items) {
        hideLoading()
        if (data.size > 0) {
            // The string "1" in pendingValue is taken to mean more pages can be loaded. Any other
            // value, or an empty page, shows the no-more footer.
            if ("1" == viewModel.pendingValue) {
                showLoadMore()
            } else {
                footerView.showNoMore()
            }
        } else {
            footerView.showNoMore()
        }
        items.addAll(data)
        lastDate = ""
        // Insert a date header before the first entry of each day
        val newItems = items.mapNotNull {
            if (it is CoinDetail) {
                val dateString: String? = it.ctime?.let { ctime ->
                    DateTimeUtils.formatTime(ctime.toLong(), "yyyy-MM-dd")
                }
                if (dateString != null && lastDate != dateString) {
                    lastDate = dateString
                    return@mapNotNull listOf(TimeProviderModel(dateString), it)
                }
                return@mapNotNull listOf(it)
            }
            null
        }.flatten()
        val adds = Items()
        adds.addAll(newItems)
        // The placeholder goes only into adds, so items stays free of it when the next page is
        // appended.
        if (adds.size <= 0) {
            adds.add(DataEmptyProvider.DataEmptyProviderModel("没有金币明细哦！", R.drawable.img_no_data_image))
        }
        setItems(adds)
        refreshView.refreshComplete()
    }
}
