/*
 * Shows per-app data usage in a RecyclerView. The list has a Placeholder header rendered by
 * MobileTrafficProvider, a title row, and then TrafficAppInfo rows. When the provider reports a
 * type click on API 23 or higher, the list is cleared and a NetworkTask runs on AsyncTask's thread
 * pool with networkUtils. Its callback stores the results and rebuilds the list only if
 * selectedType still matches. The toolbar gets a centred logo and a right-side settings icon, and
 * onResume asks the provider for permissions once its holder exists.
 */
package com.tormeren.duobao.ui.main.review

import android.os.AsyncTask
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.TrafficAppInfo
import app.ui.traffic.LoadingItem
import app.ui.traffic.LoadingItemDelegate
import app.ui.traffic.TitleItem
import app.ui.traffic.TitleItemDelegate
import app.ui.traffic.TrafficDetailDelegate
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.fragment.MineNavClickListener
import com.tormeren.duobao.utils.DataUsageHelper
import com.tormeren.duobao.utils.NetworkTask
import com.dratetia.libraries.clui.multitype.Items
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R

class ViewTrafficManagerActivity : BaseActivity() {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: SimpleMultiTypeAdapter
    lateinit var networkUtils: DataUsageHelper
    /**
     * Rows for the current type. It is null before any type is chosen and while a load is running,
     * so only the header and title show then.
     */
    var trafficItems: List<TrafficAppInfo>? = null
    lateinit var mainMobileTrafficProvider: MobileTrafficProvider
    /**
     * Stays -1 until the first click. Later it is compared in each callback to drop results from
     * earlier selections.
     */
    var selectedType = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_traffic_manager_view
    }

    /**
     * Rebuilds the whole list every time, always in the same order: Placeholder first, TitleItem
     * second, then any loaded rows. It is called from init, on each type click and on each
     * accepted result.
     */
    fun refreshItems() {
        val items = Items()

        items.add(Placeholder())
        items.add(TitleItem())
        trafficItems?.let { trafficItems ->
            items.addAll(trafficItems)
        }

        adapter.updateItems(items)
    }

    override fun init() {
        networkUtils = DataUsageHelper(this)

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SimpleMultiTypeAdapter()
        recyclerView.adapter = adapter

        mainMobileTrafficProvider = MobileTrafficProvider(supportFragmentManager)
        // Registers a binder for each item class that refreshItems adds, so every item handed to
        // the adapter has a delegate.
        adapter.register(TrafficAppInfo::class.java, TrafficDetailDelegate())
        adapter.register(Placeholder::class.java, mainMobileTrafficProvider)
        adapter.register(TitleItem::class.java, TitleItemDelegate())
        adapter.register(LoadingItem::class.java, LoadingItemDelegate())

        // The first render shows only the header and title, because trafficItems is still null.
        refreshItems()


        mainMobileTrafficProvider.clickListener = { type ->
            if (Build.VERSION.SDK_INT >= 23) {
                // Recording the type before starting the task lets stale callbacks be ignored. For
                // example, after clicking 1 and then 2, type 1's results arrive while selectedType
                // is 2, so they are dropped.
                selectedType = type
                // Clearing and rebuilding right away removes the previous type's rows while the
                // new load runs.
                trafficItems = null
                refreshItems()

                // The last NetworkTask argument is not the click type: 1 passes 1, 2 passes 0, 3
                // passes 2 and 4 passes 3. Any other type starts no task and leaves the list
                // empty.
                when (type) {
                    1 -> {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                            NetworkTask(
                                networkUtils,
                                { results ->
                                    if (selectedType == 1) {
                                        trafficItems = results
                                        refreshItems()
                                    }
                                },
                                1
                            )
                        )
                    }
                    2 -> {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                            NetworkTask(
                                networkUtils,
                                { results ->
                                    if (selectedType == 2) {
                                        trafficItems = results
                                        refreshItems()
                                    }
                                },
                                0
                            )
                        )
                    }
                    3 -> {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                            NetworkTask(
                                networkUtils,
                                { results ->
                                    if (selectedType == 3) {
                                        trafficItems = results
                                        refreshItems()
                                    }
                                },
                                2
                            )
                        )
                    }
                    4 -> {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                            NetworkTask(
                                networkUtils,
                                { results ->
                                    if (selectedType == 4) {
                                        trafficItems = results
                                        refreshItems()
                                    }
                                },
                                3
                            )
                        )
                    }
                }
            }
        }

        // 标题栏
        val titleBar = LayoutInflater.from(this)
            .inflate(R.layout.widget_main_titlebar, null) as ViewGroup
        // Assumes the title bar layout's first child is an ImageView; the cast throws otherwise.
        val bar_icon = titleBar.getChildAt(0) as ImageView
        bar_icon.setImageResource(R.drawable.img_main_top_logo_black)
        toolbar.addCustomView(titleBar, Gravity.CENTER)

        val settingView = ImageView(this)
        // 16dp of right padding, converted to pixels, keeps the icon off the toolbar's edge.
        settingView.setPadding(0, 0, DimensionUtils.dpToPx(16f), 0)
        settingView.setImageResource(R.drawable.icon_setting_black)
        settingView.setOnClickListener(MineNavClickListener.TRAFFIC)
        toolbar.addCustomView(settingView, Gravity.RIGHT)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first one. It is skipped until the provider has
        // created its holder.
        if (mainMobileTrafficProvider.hasHolder) {
            mainMobileTrafficProvider.requestPermissions()
        }
    }
}
