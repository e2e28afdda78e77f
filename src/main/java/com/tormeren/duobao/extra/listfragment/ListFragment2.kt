/*
 * Base list fragment that builds its view only once, then reuses it. On first creation it takes
 * the adapter from the subclass, registers a load-more footer that calls loadMore, wires
 * pull-to-refresh through a handler given this fragment, and calls initData last.
 */
package com.tormeren.duobao.extra.listfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.refresh.PullRefreshHandler
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.gewi.zcdzt.R
import listadapter.FooterItem
import loadmore.LoadMoreFooter

abstract class ListFragment2<A : ListAdapter> : Fragment() {

    var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        private set
    lateinit var mRootView: ViewGroup
    lateinit var mRecyclerView: RecyclerView

    private lateinit var mAdapter: A

    private lateinit var mYFootView: LoadMoreFooter
    private lateinit var mFootProvider: FootProvider
    lateinit var mPtrRefresh: DratetiaPtrRefresh
    lateinit var loading: LoadingDataTipsView

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun loadData()

    abstract fun loadMore()

    abstract fun getAdapter(): A?

    fun setHasLoadMore(hasLoadMore: Boolean) {
        // Needs mAdapter, which onCreateView sets, so calling this earlier throws for an
        // uninitialized lateinit.
        mAdapter.hasLoadMore = hasLoadMore
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Later view creations return the cached root, so initData runs once per fragment
        // instance.
        if (!this::mRootView.isInitialized) {
            mRootView = inflater.inflate(R.layout.fragment_base_list, null) as ViewGroup
            // A null adapter stops view creation with an exception.
            mAdapter = getAdapter() ?: throw NullPointerException("the adapter can not be null")
            mRecyclerView = mRootView.findViewById(R.id.mutiRecyclerView)
            mRecyclerView.layoutManager = layoutManager

            mFootProvider = FootProvider()
            mAdapter.register(FooterItem::class.java, mFootProvider)
            mYFootView = LoadMoreFooter(requireActivity(), R.drawable.selector_list_item_white_gray, mRecyclerView)
            mYFootView.setOnMoreListener { loadMore() }
            mFootProvider.footView = mYFootView

            mPtrRefresh = mRootView.findViewById(R.id.clMulti_main_ptr_frame)
            loading = mRootView.findViewById(R.id.alertview)

            // The cast is needed because the handler expects ListFragment2<ListAdapter>, while A
            // is only a subtype.
            @Suppress("UNCHECKED_CAST")
            mPtrRefresh.setPtrHandler(PullRefreshHandler(this as ListFragment2<ListAdapter>))
            mPtrRefresh.disableWhenHorizontalMove(true)
            mRecyclerView.adapter = mAdapter
            // Runs last, so subclasses find the adapter, footer, refresh frame and loading view
            // already set.
            initData(savedInstanceState)
        }
        return mRootView
    }
}
