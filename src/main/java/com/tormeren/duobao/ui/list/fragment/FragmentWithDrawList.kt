/*
 * Shows a paged list of withdrawal records for one type. withdrawType comes from the
 * "WITHDRAW_TYPE" argument and is the queryTrigger value for every query, whether it comes from
 * initViewModel, loadMore or refresh. refresh clears items and pendingKey before querying again,
 * while loadMore keeps both. setData adds each page to items, sets the footer from the page size
 * and pendingValue, and falls back to a placeholder row when the list is empty.
 */
package com.tormeren.duobao.ui.list.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tormeren.duobao.extra.listfragment.ListFragment
import com.tormeren.duobao.provider.DataEmptyProvider
import com.tormeren.duobao.ui.list.adapter.WithDrawResultListAdapter
import com.tormeren.duobao.viewmodel.WithDrawResultViewModel
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R

class FragmentWithDrawList : ListFragment<WithDrawResultListAdapter>() {

    lateinit var viewModel: WithDrawResultViewModel
    val items: Items = Items()
    var withdrawType: String? = null

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Read only once, here. With no argument it stays null, and null is sent on every query.
        withdrawType = arguments?.getString("WITHDRAW_TYPE")
        viewModel = ViewModelProviders.of(this).get(WithDrawResultViewModel::class.java)
        viewModel.itemsResult.observe(this, Observer { setData(it) })
        viewModel.pendingKey = null
        viewModel.queryTrigger.value = withdrawType
    }

    override fun loadMore() {
        viewModel.queryTrigger.value = withdrawType
    }

    override fun refresh() {
        items.clear()
        viewModel.pendingKey = null
        viewModel.queryTrigger.value = withdrawType
    }

    override fun getAdapter(): WithDrawResultListAdapter {
        return WithDrawResultListAdapter()
    }

    fun setData(data: Items) {
        hideLoading()
        if (data.size > 0) {
            // Load-more stays on only for a non-empty page whose pendingValue is "1".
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
            items.add(DataEmptyProvider.DataEmptyProviderModel("没有提现记录哦！", R.drawable.img_no_data_image))
        }
        setItems(items)
        refreshView.refreshComplete()
    }

}
