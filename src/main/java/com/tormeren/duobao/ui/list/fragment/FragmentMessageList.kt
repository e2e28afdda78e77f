/*
 * Shows a paged list of messages. initViewModel observes itemsResult and fires the first query
 * through queryTrigger. loadMore fires again with pendingKey kept, while refresh clears the kept
 * rows and pendingKey before firing. setData appends each delivered page to items and hands the
 * whole list to the adapter.
 */
package com.tormeren.duobao.ui.list.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tormeren.duobao.extra.listfragment.ListFragment
import com.tormeren.duobao.provider.DataEmptyProvider
import com.tormeren.duobao.ui.list.adapter.MessageListAdapter
import com.tormeren.duobao.viewmodel.MessageViewModel
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R

class FragmentMessageList : ListFragment<MessageListAdapter>() {

    lateinit var viewModel: MessageViewModel
    /**
     * Gathers every page since the last refresh, so setItems always gets the full list rather than
     * only the newest page.
     */
    val items: Items = Items()

    override fun initViewModel(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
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

    override fun getAdapter(): MessageListAdapter {
        return MessageListAdapter()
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
        // A placeholder row with the empty-state text is added when no rows have arrived since the
        // last refresh.
        if (items.size <= 0) {
            items.add(DataEmptyProvider.DataEmptyProviderModel("没有消息哦！", R.drawable.img_no_data_image))
        }
        setItems(items)
        refreshView.refreshComplete()
    }

}
