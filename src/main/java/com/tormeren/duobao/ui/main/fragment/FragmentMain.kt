/*
 * Shows the activity tab: a header model followed by play items in a RecyclerView, filled from
 * MainDataViewModel. Loads start by writing to the view model's headTrigger and listTrigger, and a
 * null pageToken asks for the first page. Results return through MainFragmentObserver, with one
 * observer for head data and one for list data. The list reloads on resume, when the tab is
 * unhidden, on a 10-second timer, and when scrolling reaches the last item while isloadMore is
 * set. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.tormeren.duobao.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coin.MainHeadModel
import app.coin.MainListDataModel
import app.coin.PlayItemModel
import app.prefs.UserInfoPrefs
import event.BadgeEvent
import event.UserEvent
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.provider.MainHeadProvider
import com.tormeren.duobao.ui.main.provider.MainItemProvider
import com.tormeren.duobao.ui.main.viewmodel.MainDataViewModel
import com.tormeren.duobao.ui.main.widget.CoinNumberView
import com.tormeren.duobao.ui.main.widget.MainCashWithdrawTipsView
import com.tormeren.duobao.ui.main.widget.PersonImgView
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentMain : BaseFragment() {

    /**
     * Kept across onCreateView calls so the same view hierarchy is returned instead of inflating
     * again.
     */
    private lateinit var mainView: View

    private lateinit var recyclerView: RecyclerView

    private lateinit var titleBar: ClToolbar

    lateinit var adapter: SimpleMultiTypeAdapter

    lateinit var ptrRefresh: DratetiaPtrRefresh

    /**
     * Sent as the list trigger value, where null means the first page. reload and the timer reset
     * it to null.
     */
    var pageToken: String? = null

    /**
     * Gate for scroll-triggered loading. It is cleared before each such load, so further scroll
     * events don't fire duplicate requests until something sets it true again.
     */
    var isloadMore = false

    var headInfo: MainHeadModel? = null

    var cardInfo: MainListDataModel? = null

    /**
     * Set from UserEvent. It decides where a tap on the coin counter leads.
     */
    private var canWithdraw = false

    private val viewModel: MainDataViewModel by lazy {
        ViewModelProviders.of(this).get(MainDataViewModel::class.java)
    }

    var items = mutableListOf<PlayItemModel>()

    /**
     * Held as a field so the badge handler can reach the header's view holder after binding.
     */
    private val headProvider = MainHeadProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        AnalyticsHelper.eventCount(context, "Cards_Show", "卡牌活动页的展示")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // findView and bindData therefore run once per fragment instance, and the observers and
        // timer are set up only once.
        if (!::mainView.isInitialized) {
            mainView =
                LayoutInflater.from(context).inflate(R.layout.fragment_tab_main, container, false)
            findView()
            bindData()
        }
        return mainView
    }

    private fun findView() {
        recyclerView = mainView.findViewById(R.id.recycler_view)
        titleBar = mainView.findViewById(R.id.navigationBar)
        ptrRefresh = mainView.findViewById(R.id.ptr_refresh)
        val tipsLayout = mainView.findViewById<LinearLayout>(R.id.layout_withdraw_tips)
        tipsLayout.addView(MainCashWithdrawTipsView(requireActivity(), this))
    }


    private fun bindData() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = SimpleMultiTypeAdapter()
        adapter.register(MainHeadModel::class.java, headProvider)
        adapter.register(PlayItemModel::class.java, MainItemProvider(1))
        recyclerView.adapter = adapter
        ptrRefresh.setPtrHandler(MainFragmentRefreshHandler(this))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // Index of the last item. For example, with 20 items the threshold is 19, and a
                // load starts once position 19 is visible.
                val threshold = manager.itemCount - 1
                val lastIndex = manager.findLastVisibleItemPosition()
                if (isloadMore && lastIndex >= threshold) {
                    isloadMore = false
                    loadData()
                }
            }
        })

        titleBar.setTitle("活动")
        // The tap goes to withdrawal when the last UserEvent reported status "1", and to the coin
        // detail list otherwise.
        val coinView = CoinNumberView(requireActivity()) {
            if (canWithdraw) {
                WithdrawActivity.start(requireActivity(), "type_coins")
            } else {
                ListInfoActivity.Launcher.openCoinDetail(requireActivity())
            }
        }
        titleBar.addCustomView(coinView, 5)
        titleBar.addCustomView(PersonImgView(requireActivity(), this), 3)
        com.dratetia.libraries.clui.toolbar.ClToolbar.setupWithActivity(activity, titleBar)

        scheduleRefresh()

        viewModel.headTrigger.value = Unit
        viewModel.listTrigger.value = pageToken

        // DEFAULT_STATE (0) makes the observer handle head data, while 1 makes it handle list
        // data.
        viewModel.headData.observe(this, MainFragmentObserver(this, DEFAULT_STATE))
        viewModel.listData.observe(this, MainFragmentObserver(this, 1))

        ptrRefresh.disableWhenHorizontalMove(true)
    }

    // Reloads the first page every 10 seconds; the handler is cleared in onDestroy.
    private fun scheduleRefresh() {
        handler.postDelayed({
            // Each run posts the next one before loading, so the refresh repeats until onDestroy
            // clears the handler.
            scheduleRefresh()
            pageToken = null
            loadData()
        }, 10000)
    }

    private fun loadData() {
        viewModel.listTrigger.value = pageToken
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all callbacks ends the self-reposting timer. Without this it would keep firing
        // after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Any stuck pull-down indicator is ended before the tab reloads from the first page.
            ptrRefresh.refreshComplete()
            reload()
        }
    }

    override fun onResume() {
        super.onResume()
        ptrRefresh.refreshComplete()
        reload()
    }

    /**
     * Resets paging and refreshes both the header and the first list page.
     */
    fun reload() {
        pageToken = null
        viewModel.headTrigger.value = Unit
        viewModel.listTrigger.value = pageToken
    }

    @Subscribe
    fun setBadgeEvent(event: BadgeEvent) {
        val num = UserInfoPrefs.getIntValue(requireActivity(), UserInfoPrefs.PREFS_ACTIVITY_NUMBER)
        // The view holder is null until the header has been bound, so the badge update is skipped
        // in that case.
        if (num > 0) {
            headProvider.viewHolder?.activityBackground?.setBadgeNumber(-1)
        } else {
            headProvider.viewHolder?.activityBackground?.hide(false)
        }
    }

    @Subscribe
    fun updateUser(event: UserEvent) {
        canWithdraw = event.status == "1"
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }

}
