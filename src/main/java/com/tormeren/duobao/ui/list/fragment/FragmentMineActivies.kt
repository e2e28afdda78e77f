/*
 * Shows a paged list of activities, using ReViewActivityAdapter built with the argument 2. Loading
 * follows the same trigger flow as the other lists, with null as the trigger value. An analytics
 * event is sent each time initViewModel runs. After each page is shown, setData may scroll to an
 * index kept in the view model, and it uses that index only once.
 */
package com.tormeren.duobao.ui.list.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.extra.listfragment.ListFragment
import com.tormeren.duobao.provider.DataEmptyProvider
import com.tormeren.duobao.ui.list.adapter.ReViewActivityAdapter
import com.tormeren.duobao.viewmodel.MineActivitiesViewModel
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R

class FragmentMineActivies : ListFragment<ReViewActivityAdapter>() {

    lateinit var viewModel: MineActivitiesViewModel
    val items: Items = Items()

    override fun initViewModel(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(MineActivitiesViewModel::class.java)
        viewModel.itemsResult.observe(this, Observer { setData(it) })
        viewModel.pendingKey = null
        // Null is the trigger value on every query here. Only the act of setting it is used, and
        // no key is passed.
        viewModel.queryTrigger.value = null
        AnalyticsHelper.onEvent(context, "Cards_Mypage_Show", "卡牌活动页我参与过的页面展示")
    }

    override fun loadMore() {
        viewModel.queryTrigger.value = null
    }

    override fun refresh() {
        items.clear()
        viewModel.pendingKey = null
        viewModel.queryTrigger.value = null
    }

    override fun getAdapter(): ReViewActivityAdapter {
        return ReViewActivityAdapter(2)
    }

    fun setData(data: Items) {
        hideLoading()
        if (data.size > 0) {
            if ("1" == viewModel.pendingValue) {
                showLoadMore()
            } else {
                footerView.showNoMore()
            }
        } else {
            footerView.showNoMore()
        }
        items.addAll(data)
        if (items.size <= 0) {
            items.add(DataEmptyProvider.DataEmptyProviderModel("赶快去参加活动吧！", R.drawable.img_no_data_image))
        }
        setItems(items)
        refreshView.refreshComplete()
        // 滚动
        val scrollPosition = if (!viewModel.loaded) 0 else viewModel.selectedIndex.apply { viewModel.selectedIndex = 0 }
        // Index 0 and any index at or past the end of the list are skipped.
        if (scrollPosition > 0 && scrollPosition < items.size)
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollPosition, 0)
    }

}
