/*
 * Shows a pull-to-refresh list with a state header row and a traffic row, plus a toolbar carrying
 * a title, a coin count and an avatar. onCreateView builds the views, providers and adapter once,
 * fills the list through loadItems and subscribes to the view model's mobileData before asking it
 * to refresh. The view model is refreshed again on every resume, from the refresh handler and
 * through refreshData, and when a CoinFlyEvent of type 1 arrives. EventBus registration in
 * onCreate is paired with unregistration in onDestroy, which also releases the header provider's
 * resources.
 */
package com.tormeren.duobao.ui.main.review

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.MobileTrafficModel
import app.model.markers.ViewUpdateObserver
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.provider.MainMobileTrafficProvider
import com.tormeren.duobao.ui.main.provider.PlaceholderItem
import com.tormeren.duobao.ui.main.provider.MainTaskModel
import com.tormeren.duobao.ui.main.provider.MainTaskProvider
import com.tormeren.duobao.ui.main.provider.MainTitleModel
import com.tormeren.duobao.ui.main.provider.MainTitleProvider
import com.tormeren.duobao.ui.main.viewmodel.MobileDataViewModel
import com.tormeren.duobao.ui.main.widget.CoinNumberView
import com.tormeren.duobao.ui.main.widget.PersonImgView
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.multitype.Items
import event.CoinFlyEvent
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ViewFragmentMobileData : BaseFragment() {
    /**
     * Read only by loadItems: when null, the header row is built as StateHolder(null) instead of
     * wrapping a model.
     */
    var mobileData: MobileTrafficModel? = null
    private lateinit var viewTmp: View
    private lateinit var rcvMobileData: RecyclerView
    private lateinit var titleBar: ClToolbar
    private lateinit var refresh: DratetiaPtrRefresh
    private lateinit var adapter: SimpleMultiTypeAdapter
    /**
     * Scoped to this fragment and created on first access, which happens in onCreateView.
     */
    private val viewModel: MobileDataViewModel by lazy {
        ViewModelProviders.of(this).get(MobileDataViewModel::class.java)
    }
    private lateinit var mainMobileHeadProvider: ViewMainMobileHeadProvider
    private lateinit var mainMobileTrafficProvider: MainMobileTrafficProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus rejects registering the same subscriber twice, so this stays in onCreate,
        // matched by unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root view is inflated once and reused, so this setup runs only on the first call
        // even when the view is recreated; its observer is bound to the fragment, so it stays.
        if (!this::viewTmp.isInitialized) {
            viewTmp = LayoutInflater.from(context).inflate(R.layout.fragment_mobile_data, container, false)
            rcvMobileData = viewTmp.findViewById(R.id.recycler_view)
            titleBar = viewTmp.findViewById(R.id.navigationBar)
            refresh = viewTmp.findViewById(R.id.ptr_refresh)
            rcvMobileData.layoutManager = LinearLayoutManager(activity)
            adapter = SimpleMultiTypeAdapter()
            mainMobileHeadProvider = ViewMainMobileHeadProvider(this)
            // 流量证
            mainMobileTrafficProvider = MainMobileTrafficProvider(childFragmentManager)
            // Each item class is mapped to the provider that draws it; loadItems adds StateHolder
            // and PlaceholderItem, so their registrations must happen before it runs.
            adapter.register(StateHolder::class.java, mainMobileHeadProvider)
            adapter.register(MainTaskModel::class.java, MainTaskProvider())
            adapter.register(PlaceholderItem::class.java, mainMobileTrafficProvider)
            adapter.register(MainTitleModel::class.java, MainTitleProvider())
            rcvMobileData.adapter = adapter
            refresh.setPtrHandler(MobileDataRefreshHandler(this)) // 下拉刷新
            // The adapter is already attached, so the list shows at once; with no mobileData yet,
            // the header holds StateHolder(null).
            loadItems()

            val titleView = LayoutInflater.from(activity).inflate(R.layout.widget_main_titlebar, null)
            titleBar.addCustomView(titleView, Gravity.CENTER)

            // 金币数量
            val coinView = CoinNumberView(requireActivity())
            coinView.setNumberColor(Color.WHITE)
            titleBar.addCustomView(coinView, Gravity.RIGHT)

            // 头像
            val imgView = PersonImgView(requireActivity(), this)
            titleBar.addCustomView(imgView, Gravity.LEFT)

            com.dratetia.libraries.clui.toolbar.ClToolbar.setupWithActivity(activity, titleBar)

            // The observer follows the fragment's lifecycle, and the refresh below is requested
            // only after it is attached.
            viewModel.mobileData.observe(this, ViewUpdateObserver(this))
            refresh.whiteHeader = true
            refresh.setHeaderImg(R.drawable.chelunbar_pulllistview_loading_white)
            viewModel.refresh()
        }
        return viewTmp
    }

    /**
     * Replaces the adapter's whole contents with exactly two rows, the header state first and the
     * traffic placeholder second.
     */
    fun loadItems() {
        val items = Items()
        mobileData?.let {
            items.add(StateHolder(it))
        } ?: run {
            items.add(StateHolder(null))
        }
        items.add(PlaceholderItem())
        adapter.updateItems(items)
    }

    fun refreshData() {
        viewModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // The holder may be null if the header row was never bound, so each release is skipped in
        // that case.
        mainMobileHeadProvider.holder?.boxLoadA?.release()
        mainMobileHeadProvider.holder?.boxLoadB?.release()
        mainMobileHeadProvider.holder?.boxLoadC?.release()
        mainMobileHeadProvider.handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // This relies on onCreateView having set refresh and mainMobileTrafficProvider, since
        // lateinit fields throw if read earlier.
        refresh.refreshComplete()
        viewModel.refresh()
        // Only a provider reporting itself initialized is asked to request permission and load.
        if (mainMobileTrafficProvider.initialized) {
            mainMobileTrafficProvider.requestPermissionThenLoad()
        }

    }

    @Subscribe
    fun updateData(event: CoinFlyEvent) {          // 接受事件
        // Events of other types are ignored; only type 1 triggers a view model refresh.
        if(event.type == 1){
            viewModel.refresh()
        }
    }
}
