package com.tormeren.duobao.extra.listfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.Items
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.gewi.zcdzt.R
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import listadapter.FooterItem
import loadmore.LoadMoreFooter

/**
 * Base of the paged list screens: a pull-to-refresh list whose foot row loads the next page.
 * Subclasses observe their view model in initViewModel, page on loadMore, start over on refresh,
 * and hand each result to setItems.
 */
abstract class ListFragment<A : ListAdapter> : Fragment() {

    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var recyclerView: RecyclerView
    lateinit var refreshView: DratetiaPtrRefresh
    lateinit var footerView: LoadMoreFooter
    lateinit var loadingView: LoadingDataTipsView
    lateinit var listAdapter: A
    private var rootView: View? = null

    abstract fun initViewModel(savedInstanceState: Bundle?)

    abstract fun loadMore()

    abstract fun refresh()

    abstract fun getAdapter(): A

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView?.let { return it }
        val root = inflater.inflate(R.layout.fragment_base_list, container, false)
        rootView = root
        recyclerView = root.findViewById(R.id.mutiRecyclerView)
        refreshView = root.findViewById(R.id.clMulti_main_ptr_frame)
        loadingView = root.findViewById(R.id.alertview)
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        footerView = LoadMoreFooter(requireContext(), 0, recyclerView)
        footerView.setOnMoreListener { loadMore() }
        listAdapter = getAdapter()
        listAdapter.register(FooterItem::class.java, FootProvider().also { it.footView = footerView })
        recyclerView.adapter = listAdapter
        refreshView.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean =
                !content.canScrollVertically(-1)

            override fun onRefreshBegin(frame: PtrFrameLayout) = refresh()
        })
        initViewModel(savedInstanceState)
        return root
    }

    fun setItems(items: Items) {
        listAdapter.items = items
        listAdapter.notifyDataSetChanged()
    }

    /** More pages remain: the foot row is shown and waits for the next request. */
    fun showLoadMore() {
        listAdapter.hasLoadMore = true
        footerView.setLoading(false)
    }

    fun hideLoading() {
        loadingView.hide()
    }
}
