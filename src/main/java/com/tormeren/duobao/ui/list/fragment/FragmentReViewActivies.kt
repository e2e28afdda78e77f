/*
 * Shows a paged list of past activities for one key, using ReViewActivityAdapter built with the
 * argument 3. keyId is read from the "key_id" argument once, in initViewModel. It is sent as the
 * queryTrigger value on the first query, on each loadMore and on each refresh, so every page is
 * asked for with the same key. refresh also empties items and pendingKey first. setData appends
 * pages and shows the empty placeholder when nothing has come.
 */
package com.tormeren.duobao.ui.list.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tormeren.duobao.extra.listfragment.ListFragment
import com.tormeren.duobao.provider.DataEmptyProvider
import com.tormeren.duobao.ui.list.adapter.ReViewActivityAdapter
import com.tormeren.duobao.viewmodel.ListActivitiesViewModel
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R

class FragmentReViewActivies : ListFragment<ReViewActivityAdapter>() {

    lateinit var viewModel: ListActivitiesViewModel
    val items: Items = Items()
    var keyId: String? = null

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Stays null when the fragment has no arguments or the key is missing, and that null is
        // then sent as the trigger value.
        keyId = arguments?.getString("key_id")
        viewModel = ViewModelProviders.of(this).get(ListActivitiesViewModel::class.java)
        viewModel.itemsResult.observe(this, Observer { setData(it) })
        viewModel.pendingKey = null
        viewModel.queryTrigger.value = keyId
    }

    override fun loadMore() {
        viewModel.queryTrigger.value = keyId
    }

    override fun refresh() {
        items.clear()
        viewModel.pendingKey = null
        viewModel.queryTrigger.value = keyId
    }

    override fun getAdapter(): ReViewActivityAdapter {
        return ReViewActivityAdapter(3)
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
            items.add(DataEmptyProvider.DataEmptyProviderModel("没有往期活动哦！", R.drawable.img_no_data_image))
        }
        setItems(items)
        refreshView.refreshComplete()
    }

}
