/*
 * Rebuilds the main page list whenever observed data changes: index 0 receives the head model, and
 * any other index receives a list page. Both paths give the adapter a fresh list with the head,
 * when present, ahead of the fragment's accumulated items. headInfo, cardInfo, items and pageToken
 * live on the fragment, so each path reuses what the other last stored.
 */
package com.tormeren.duobao.ui.main.fragment

import androidx.lifecycle.Observer
import app.coin.MainHeadModel
import app.coin.MainListDataModel
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.dratetia.libraries.clui.multitype.Items

/**
 * [FragmentMain] 的数据观察者：index 为 0 时更新头部信息，其余更新列表数据
 */
class MainFragmentObserver(private val fragment: FragmentMain, private val index: Int) : Observer<Any?>{
    override fun onChanged(it: Any?) {
        when (index){
            0 ->  with(fragment){
                headInfo = it as MainHeadModel?
                val pageList = Items()
                headInfo?.let {head -> pageList.add(head) }
                pageList.addAll(items)
                adapter.updateItems(pageList)

            }
            else -> with(fragment){
                ptrRefresh.refreshComplete()
                cardInfo = it as MainListDataModel?
                val pageList = Items()
                headInfo?.let {head -> pageList.add(head) }
                cardInfo?.let {info ->
                    if (pageToken.isNullOrEmpty()) {
                        // An empty or null token marks the first page, so old items are dropped
                        // before the new ones are appended.
                        items.clear()
                    }
                    pageToken = info.pos
                    isloadMore = info.more == "1"
                    if (!info.list.isNullOrEmpty()) {
                        info.list?.let { items.addAll(it) }
                    }
                    pageList.addAll(items)

                }

                adapter.updateItems(pageList)
            }
        }
    }
}
