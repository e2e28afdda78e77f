/*
 * Lists per-app data usage. The list always opens with a PlaceholderItem rendered by
 * MainMobileTrafficProvider. Selecting a traffic type in that provider clears trafficList, so a
 * loading row appears, and a NetworkTask is started on AsyncTask's thread pool. When the task
 * delivers, its result replaces trafficList only if trafficType still matches the type that
 * launched it, which drops results from earlier selections. Below API 23 a selection finishes the
 * activity instead.
 */
package com.tormeren.duobao.ui.tool

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.TrafficAppInfo
import app.ui.traffic.LoadingItemDelegate
import app.ui.traffic.LoadingItem
import app.ui.traffic.TitleItem
import app.ui.traffic.TitleItemDelegate
import app.ui.traffic.TrafficDetailDelegate
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.provider.MainMobileTrafficProvider
import com.tormeren.duobao.ui.main.provider.PlaceholderItem
import com.tormeren.duobao.ui.main.review.HeadAnimRunnable
import com.tormeren.duobao.utils.DataUsageHelper
import com.tormeren.duobao.utils.NetworkTask
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R

class TrafficManagerActivity : BaseActivity() {

    companion object {
        /**
         * Exposed as a static method to Java callers.
         */
        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, TrafficManagerActivity::class.java)
            // Read back in init, defaulting to -1 when missing.
            intent.putExtra("type_traffic", type)
            context.startActivity(intent)
        }
    }

    lateinit var networkUtils: DataUsageHelper
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: SimpleMultiTypeAdapter
    /**
     * Null means loading, and refreshItems then shows a LoadingItem instead of the app rows.
     */
    var trafficList: List<TrafficAppInfo>? = null
    lateinit var mainMobileTrafficProvider: MainMobileTrafficProvider
    /**
     * Stays -1 until the first selection, and each callback compares it with its own type.
     */
    var trafficType = -1

    override fun init() {
        networkUtils = DataUsageHelper(this)

        toolbar.setTitle("流量管家")

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SimpleMultiTypeAdapter()
        recyclerView.adapter = adapter
        mainMobileTrafficProvider = MainMobileTrafficProvider(supportFragmentManager)
        adapter.register(TrafficAppInfo::class.java, TrafficDetailDelegate())
        adapter.register(PlaceholderItem::class.java, mainMobileTrafficProvider)
        adapter.register(TitleItem::class.java, TitleItemDelegate())
        adapter.register(LoadingItem::class.java, LoadingItemDelegate())

        // The first render is the placeholder plus a loading row, since trafficList is still null.
        refreshItems()

        val type = intent.getIntExtra("type_traffic", -1)

        // The lambda's own type parameter shadows the intent value, which only reaches
        // HeadAnimRunnable.
        mainMobileTrafficProvider.onSelectedListener = { type ->
            if(Build.VERSION.SDK_INT >= 23) {
                trafficType = type
                // Clearing before the task starts makes the loading row appear at once.
                trafficList = null
                refreshItems()
                when(type) {
                    1 -> {
                        // Selection types map to NetworkTask arguments as follows: 1 becomes 1, 2
                        // becomes 0, 3 becomes 2 and 4 becomes 3. Any other type only clears the
                        // list.
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(NetworkTask(networkUtils, {
                            // Say type 1 is selected and then type 2 while the first task runs.
                            // trafficType is 2 by then, so the type-1 result is discarded.
                            if (trafficType == 1) {
                                trafficList = it
                                refreshItems()
                            }
                        }, 1))
                    }
                    2 -> {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(NetworkTask(networkUtils, {
                            if (trafficType == 2) {
                                trafficList = it
                                refreshItems()
                            }
                        }, 0))
                    }
                    3 -> {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(NetworkTask(networkUtils, {
                            if (trafficType == 3) {
                                trafficList = it
                                refreshItems()
                            }
                        }, 2))
                    }
                    4 -> {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(NetworkTask(networkUtils, {
                            if (trafficType == 4) {
                                trafficList = it
                                refreshItems()
                            }
                        }, 3))
                    }
                }
            } else {
                finish()
            }
        }

        // Receives the intent type, which is -1 when absent. Posted through the list, so it runs
        // after the first layout has created the header holder it styles.
        recyclerView.post(HeadAnimRunnable(this, type))
    }

    /**
     * Rebuilds the whole list each time. An empty trafficList gives the placeholder and the title
     * with no app rows and no loading row.
     */
    fun refreshItems() {
        adapter.updateItems(Items().apply {
            add(PlaceholderItem())
            // run returns addAll's Boolean result, which is never null, so the elvis branch runs
            // only when trafficList is null.
            trafficList?.run {
                add(TitleItem())
                addAll(this)
            } ?: add(LoadingItem())
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_traffic_manager
    }
}
