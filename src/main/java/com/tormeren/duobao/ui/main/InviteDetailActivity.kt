/*
 * Shows the friend-invite detail screen: a summary header of invite counts and money, and a paged
 * list of invited friends grouped under date headers. Friends load one page at a time using a
 * cursor kept in nextPos. A null cursor means the first page, so that response replaces the list
 * instead of appending to it. Pull-to-refresh resets the cursor and reloads both the summary and
 * the list, and scrolling to the last item requests the next page. The canLoad flag is shared by
 * the scroll listener and both loaders, and is reset from hasMoreFriends when responses arrive.
 */
package com.tormeren.duobao.ui.main

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.provider.DataEmptyProvider
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.provider.InviteDetailProvider
import com.tormeren.duobao.ui.main.provider.InviteDetailTitleProviderModel
import com.tormeren.duobao.ui.main.provider.InviteTimeProvider
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.dratetia.libraries.clui.multitype.Items
import com.dratetia.support.clutils.utils.DateTimeUtils
import com.google.android.material.appbar.AppBarLayout
import com.gewi.zcdzt.R
import `in`.srain.cube.views.ptr.PtrFrameLayout
import app.model.DataResponse
import app.model.NormalListInfo
import app.coin.InviteInfoModel
import app.coin.InviteDetail
import app.api.MainApi
import service.ServiceLocator
import clicklistener.ClickDispatcher
import app.model.markers.ViewUpdateObserver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ptr.PtrHandler
import kotlin.LazyThreadSafetyMode

class InviteDetailActivity : BaseActivity() {
    private lateinit var number1View: TextView
    private lateinit var number2View: TextView
    private lateinit var number3View: TextView
    private lateinit var numberCountView: TextView
    private lateinit var gainView: TextView
    private lateinit var remindLayout: LinearLayout
    private lateinit var recList: RecyclerView
    private lateinit var adapter: SimpleMultiTypeAdapter
    private lateinit var ptrRefresh: DratetiaPtrRefresh

    /**
     * Paging cursor returned by the server. Null requests the first page and also marks the next
     * response as a replacement rather than an append.
     */
    private var nextPos: String? = null

    /**
     * Pull-to-refresh is allowed only while this is true and the list is scrolled to its top. It
     * starts false.
     */
    var canPullRefresh: Boolean = false

    /**
     * Created on first use from the main thread only, which is why no locking is used. It supplies
     * the invite reward result that is observed at the end of init.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(GainCoinsViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_detail
    }

    /**
     * Binds the views, registers one adapter provider per item type, wires up refresh and paging,
     * then starts the first list load and summary load.
     */
    override fun init() {
        toolbar.setTitle("好友明细")
        remindLayout = findViewById(R.id.ll_remind)
        ptrRefresh = findViewById(R.id.ptr_refresh)
        number1View = findViewById(R.id.tv_number_1)
        number2View = findViewById(R.id.tv_number_2)
        number3View = findViewById(R.id.tv_number_3)
        findViewById<AppBarLayout>(R.id.app_bar)
            .addOnOffsetChangedListener(ToolbarOffsetListener(this))
        numberCountView = findViewById(R.id.tv_number_count)
        gainView = findViewById(R.id.tv_gain)

        recList = findViewById(R.id.rec_simple)
        recList.setLayoutManager(layoutManager)
        adapter = SimpleMultiTypeAdapter()
        recList.setAdapter(adapter)
        // Date header models, friend entries and the empty placeholder each render through their
        // own provider, matching the item types that parseItems and the empty case produce.
        adapter.register(InviteDetailTitleProviderModel::class.java, InviteTimeProvider())
        adapter.register(InviteDetail::class.java, InviteDetailProvider())
        adapter.register(DataEmptyProvider.DataEmptyProviderModel::class.java, DataEmptyProvider())

        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clearing the cursor makes the next friends response replace the list. canLoad is
                // forced to true so that loadSummary is not skipped.
                nextPos = null
                canLoad = true
                loadSummary()
                loadFriends()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A refresh starts only when refresh is enabled and the list cannot scroll further
                // up, so pulling in the middle of the list scrolls instead.
                return canPullRefresh && !content.canScrollVertically(-1)
            }
        })

        recList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recycle: RecyclerView, dx: Int, dy: Int) {
                val lm = recycle.layoutManager as LinearLayoutManager
                val itemCount = lm.itemCount
                // Example: with 20 items, lastCount is 19, so the next page is requested once item
                // 19 is visible and no load is pending. canLoad is cleared first so that further
                // scroll events do not send duplicate requests.
                val lastCount = itemCount - 1
                val itemPos: Int = lm.findLastVisibleItemPosition()
                if (canLoad && itemPos >= lastCount) {
                    canLoad = false
                    loadFriends()
                }
            }
        })

        remindLayout.setOnClickListener(MainClickListener.INVITE_REMINDER)
        ptrRefresh.disableWhenHorizontalMove(true)

        // loadFriends does not check canLoad. loadSummary then clears canLoad until its own reply
        // arrives, which also holds off scroll paging until then.
        loadFriends()
        loadSummary()

        viewModel.inviteRewardResult.observe(this, ViewUpdateObserver(this))
    }

    /**
     * Fetches one page of friends at the current cursor. Responses that arrive after the activity
     * is destroyed are ignored.
     */
    private fun loadFriends() {
        ServiceLocator.create(MainApi::class.java).getFriendDetailList(nextPos)
            .enqueue(object : Callback<DataResponse<NormalListInfo<InviteDetail>>> {
                override fun onResponse(
                    call: Call<DataResponse<NormalListInfo<InviteDetail>>>,
                    response: Response<DataResponse<NormalListInfo<InviteDetail>>>
                ) {
                    // Once the activity is destroyed, nothing here is touched, including the
                    // paging state.
                    if (com.dratetia.support.clutils.utils.ActivityUtils.isDestroyed(this@InviteDetailActivity)) {
                        return
                    }
                    ptrRefresh.refreshComplete()
                    // A missing body or data leaves the list unchanged. It still clears the cursor
                    // and turns paging off below.
                    val data: NormalListInfo<InviteDetail>? = response.body()?.data
                    data?.list?.let {
                        // nextPos still holds the cursor this request was sent with, because it is
                        // updated only after the list is merged.
                        if (nextPos == null) {
                            items.clear()
                        }
                        // items keeps only the raw entries. parseItems rebuilds the display list
                        // with headers every time and skips anything that is not a friend entry,
                        // so headers never pile up in items.
                        items.addAll(it)
                        adapter.updateItems(
                            parseItems(
                                items
                            )
                        )
                    }
                    // When there are no friends at all, the placeholder model is added to items
                    // itself and shown as the whole list.
                    if (items.isEmpty()) {
                        items.add(
                            DataEmptyProvider.DataEmptyProviderModel(
                                "赶紧去邀请好友加入吧！",
                                R.drawable.img_no_data_image
                            )
                        )
                        adapter.updateItems(items)
                    }
                    nextPos = data?.pos
                    // The server marks more pages with the string "1". Anything else, including
                    // missing data, stops scroll paging.
                    hasMoreFriends = data?.more == "1"
                    canLoad = hasMoreFriends
                }

                override fun onFailure(
                    call: Call<DataResponse<NormalListInfo<InviteDetail>>>,
                    t: Throwable
                ) {
                    // On failure the cursor and canLoad are left unchanged. After a failed
                    // scroll-triggered load, paging stays off until a refresh or a summary reply
                    // resets canLoad.
                    if (com.dratetia.support.clutils.utils.ActivityUtils.isDestroyed(this@InviteDetailActivity)) {
                        return
                    }
                    ptrRefresh.refreshComplete()
                    app.toast.ToastUtils.show(this@InviteDetailActivity, "网络异常，请重试")
                }
            })
    }

    /**
     * Loads the header summary. It is skipped while canLoad is false, and it clears canLoad until
     * the reply arrives, so scroll paging waits for it.
     */
    fun loadSummary() {
        if (!canLoad) {
            return
        }
        canLoad = false
        ServiceLocator.create(MainApi::class.java).getFriendsDetail()
            .enqueue(object : Callback<DataResponse<InviteInfoModel>> {
                override fun onResponse(
                    call: Call<DataResponse<InviteInfoModel>>,
                    response: Response<DataResponse<InviteInfoModel>>
                ) {
                    // canLoad is restored before the destroyed check, so the paging flag is reset
                    // even when the views are gone.
                    canLoad = hasMoreFriends
                    if (com.dratetia.support.clutils.utils.ActivityUtils.isDestroyed(this@InviteDetailActivity)) {
                        return
                    }
                    // A missing body or data returns early and leaves the header as it was.
                    val data: InviteInfoModel? = response.body()?.data ?: return
                    number1View.text = data?.totalNum
                    number2View.text = data?.todayIncreaseNum
                    number3View.text = "+${data?.totalMoney}元"
                    // The collect button is dimmed and disabled when the pending amount is null,
                    // blank or exactly "0". A value such as "0.00" leaves it enabled.
                    if (data?.waitReceiveMoney.isNullOrBlank() || data?.waitReceiveMoney == "0") {
                        gainView.alpha = 0.3f
                        gainView.isEnabled = false
                    } else {
                        gainView.alpha = 1f
                        gainView.isEnabled = true
                    }
                    numberCountView.text = "+${data?.waitReceiveMoney}元"
                    // The click handler is replaced on every summary load, so it is built from the
                    // latest summary data.
                    gainView.setOnClickListener(ClickDispatcher(this@InviteDetailActivity, data))
                }

                override fun onFailure(call: Call<DataResponse<InviteInfoModel>>, t: Throwable) {
                    canLoad = hasMoreFriends
                    if (com.dratetia.support.clutils.utils.ActivityUtils.isDestroyed(this@InviteDetailActivity)) {
                        return
                    }
                    app.toast.ToastUtils.show(this@InviteDetailActivity, "网络异常，请重试")
                }
            })
    }

    /**
     * Raw list content: friend entries from all loaded pages, or only the empty placeholder.
     */
    private val items: Items = Items()

    /**
     * Builds the display list by putting a date header before a friend whenever that friend's day
     * differs from the last header added. Example: friends active on days 1, 1, 2, 1 give header,
     * friend, friend, header, friend, header, friend. Friends without a time stay under the
     * previous header.
     */
    private fun parseItems(oldData: Items): Items {
        var lastDateKey = ""
        val newData = Items()
        for (data in oldData) {
            if (data !is InviteDetail) {
                continue
            }
            val dateKey: String? =
                data.lastActiveTime?.toLong()?.let { DateTimeUtils.formatTime(it, "yyyy-MM-dd") }
            if (dateKey != null && lastDateKey != dateKey) {
                lastDateKey = dateKey
                newData.add(InviteDetailTitleProviderModel(dateKey))
            }
            newData.add(data)
        }
        return newData
    }

    /**
     * Created at construction with the activity as its context, and attached to the list in init.
     */
    private var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)

    /**
     * Gate shared by the scroll listener and loadSummary. It is false while a summary or
     * scroll-triggered page load is in flight, or when no more pages exist.
     */
    private var canLoad: Boolean = true

    /**
     * The last more-pages flag seen from the server, used to restore canLoad after summary
     * replies.
     */
    private var hasMoreFriends: Boolean = true
}
