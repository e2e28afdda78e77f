/*
 * Binds the mobile header row. On each bind it clears its lists, registers a coins observer that
 * onViewRecycled removes, builds operate slots from the task's flow operations and styles up to
 * four bonus boxes. During bind, flowItems is filled first and may have pos values swapped, then
 * leftRewardViews supplies slots, and the slots used move into operateViews. The prize-wheel state
 * lives in hasRemainTimes, isRequesting and two progress counters. initProgress loads the saved
 * progress and calls fetchRemainTimes, which starts scheduleProgressTick while the ring is below
 * 100, and saveProgress stops the ticks and stores the shown value so a later initProgress can run
 * again.
 */
package com.tormeren.duobao.ui.main.provider

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.api.ApiService
import app.multitype.ItemViewBinder
import app.coins.AccumulationState
import app.coins.CoinsAccumulationData
import app.toast.ToastUtils
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.fragment.MineOperateClickListener
import com.tormeren.duobao.ui.main.widget.MainOperateView
import com.tormeren.duobao.ui.main.widget.ModelClickListener
import com.tormeren.duobao.ui.main.widget.OperateClickListener
import com.tormeren.duobao.utils.ActivityRewardUtils
import com.tormeren.duobao.utils.CoinsAccumulationManager
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.getRedCurrencyProgressTimeMillis
import com.dratetia.support.clutils.utils.ActivityUtils
import com.gewi.zcdzt.R
import config.ConfigManager
import kotlinx.coroutines.launch
import app.model.DataResponse
import app.model.FlowOperation
import app.model.FlowRewardModel
import app.model.PrizeWheelModel
import observer.CoinsObserver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The fragment supplies the activity and context, so the requireActivity and requireContext calls
 * here need it to be attached.
 */
class MainMobileHeadProvider(val fragment: Fragment) :
    ItemViewBinder<TaskWrapper, MainMobileHeadViewHolder>() {
    /**
     * Working copy of the task's flow_operation list, rebuilt on each bind; pos values in it may
     * be swapped before slots are assigned.
     */
    private var flowItems = ArrayList<FlowOperation>()
    /**
     * Candidate slots in pos order: every child of leftCountGroup, then the children of
     * rightCountGroup after its first. After bind only the unused slots remain in it, and those
     * are hidden.
     */
    private val leftRewardViews = ArrayList<View>()
    /**
     * Slots that got a flow operation in this bind; they are taken out of leftRewardViews so the
     * hiding loop skips them.
     */
    private val operateViews = ArrayList<View>()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so requireActivity runs only on first use, when the fragment must be attached; one
     * instance serves every bind.
     */
    val rewardHelper by lazy { RewardDispatcher(fragment.requireActivity()) }
    /**
     * Last holder created; fetchRemainTimes and the progress ticks write to it and do nothing
     * while it is null.
     */
    var viewHolder: MainMobileHeadViewHolder? = null
    /**
     * Both start true and are rewritten by fetchRemainTimes and scheduleProgressTick; isRequesting
     * turns false only once the ring reaches 100.
     */
    var hasRemainTimes = true
    var isRequesting = true
    /**
     * What the ring shows and what saveProgress stores, while redCurrencyProgress is the counter
     * that initProgress loads and the ticks advance.
     */
    private var displayedProgress = 0
    var redCurrencyProgress = 0
    private var isProgressInit = false
    var stepCount = 0
    var pendingTask: Runnable? = null
    var selectedIndex = -1
    var positionNames = ArrayList<String>()
    /**
     * Indexes into flowItems of type 8 style 1 entries and of type 5 entries, used only for the
     * pos swap in bind.
     */
    private var redPosIndexes = ArrayList<Int>()
    private var fivePosIndexes = ArrayList<Int>()
    /**
     * Clearing this handler removes only the ticks posted on it, not work posted through
     * mainHandler.
     */
    private val progressHandler = Handler(Looper.getMainLooper())
    var lastIndex = -1

    /**
     * Pairs with observeForever in bind; without it the LiveData would keep holding the observer
     * and, through it, this provider.
     */
    override fun onViewRecycled(holder: MainMobileHeadViewHolder) {
        CoinsAccumulationManager.internalCoins.removeObserver(verifyObserver)
    }


    /**
     * Both calls go through the stored holder and are skipped before createViewHolder has run.
     */
    fun stopAnimations() {
        viewHolder?.mainBoxView?.reload()
        viewHolder?.speedUpView?.requestStatus()
    }

    var uiState: AccumulationState = AccumulationState.UnknownState

    /**
     * Kept in a field because removeObserver only detaches the same instance that was registered.
     */
    private val verifyObserver: Observer<CoinsAccumulationData> = CoinsObserver(this)

    override fun bind(holder: MainMobileHeadViewHolder, item: TaskWrapper) {
        CoinsAccumulationManager.internalCoins.observeForever(verifyObserver)
        // The reward callback and box observation start only when review mode is off.
        if (!FeatureFlags.isReviewEnabled(holder.itemView.context)) {
            holder.mainBoxView.onRewardCallback = {
                it.posId.toString()
            }
            holder.mainBoxView.startObserving()
        }
        // The lists are cleared before the null check, so a bind with no task leaves them empty
        // and sets no listeners or slots.
        leftRewardViews.clear()
        operateViews.clear()
        positionNames.clear()
        flowItems.clear()
        redPosIndexes.clear()
        fivePosIndexes.clear()
        val content = item.task ?: return
        // The cast needs the item view's context to be an Activity.
        ActivityRewardUtils.loadHeadData(
            holder.itemView.context as Activity,
            HeadDataCallbackImpl(item, this, holder)
        )

        // The wheel opens only while times are left and no video is loading; the dividend claims
        // what has accumulated (按时分红).
        holder.xfLayout.setOnClickListener(MainHeadRedeemListener(this, 0))
        holder.dataView.setOnClickListener(MainHeadRedeemListener(this, 1))
        // Runs HeadInitRunnable on the wheel layout three seconds after bind.
        holder.xfLayout.postDelayed(HeadInitRunnable(holder, 0), 3000)

        // This order defines pos numbering, where pos n maps to leftRewardViews[n - 1]. Example:
        // with three left children, pos 4 is the second child of rightCountGroup, because its
        // first child is skipped.
        for (view in holder.leftCountGroup.children) {
            leftRewardViews.add(view)
        }
        for ((index, view) in holder.rightCountGroup.children.withIndex()) {
            if (index == 0) {
                continue
            }
            leftRewardViews.add(view)
        }
        content.flow_operation?.let {
            for ((i, flowOperation) in it.withIndex()) {
                if (flowOperation.type == "8" && flowOperation.style == "1") {
                    redPosIndexes.add(i)
                }
                if (flowOperation.type == "5") {
                    fivePosIndexes.add(i)
                }
                flowItems.add(flowOperation)
            }
        }
        // The stored count is shown only when the stored day equals today's yyyy-MM-dd string
        // (default locale); otherwise 0 is shown.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        var walkCount = 0
        if (today == AppPrefs.getTodayTime(null)) {
            walkCount = AppPrefs.getTodayWalkCount(null)
        }
        holder.walkCountView.text = walkCount.toString()


        val isVisibilty =
            holder.itemView.context.getSharedPreferences(
                "duobao_common_status",
                Context.MODE_PRIVATE
            )
                .getBoolean("five_isvisibilty", true)
        // The swap needs the flag on and at least one type 5 entry and one red entry; runCatching
        // drops any index error inside.
        if (!isVisibilty || fivePosIndexes.size == 0 || redPosIndexes.size == 0) {
        } else {
            runCatching {
                // With one red entry, a roll of 1 out of 1..2 swaps its pos with the first type 5
                // entry. With two, 1 swaps the first red entry, 2 the second, and 3 neither; three
                // or more red entries never swap. Example: red at pos 2 and type 5 at pos 5 trade,
                // so red fills slot 5.
                when (redPosIndexes.size) {
                    1 -> {
                        val randomL = (1..2).random()
                        when (randomL) {
                            1 -> {
                                val posId = flowItems[redPosIndexes[0]].pos
                                flowItems[redPosIndexes[0]].pos = flowItems[fivePosIndexes[0]].pos
                                flowItems[fivePosIndexes[0]].pos = posId
                            }
                        }
                    }

                    2 -> {
                        val random2 = (1..3).random()
                        when (random2) {
                            1 -> {
                                val posId = flowItems[redPosIndexes[0]].pos
                                flowItems[redPosIndexes[0]].pos = flowItems[fivePosIndexes[0]].pos
                                flowItems[fivePosIndexes[0]].pos = posId
                            }

                            2 -> {
                                val posId = flowItems[redPosIndexes[1]].pos
                                flowItems[redPosIndexes[1]].pos = flowItems[fivePosIndexes[0]].pos
                                flowItems[fivePosIndexes[0]].pos = posId
                            }
                        }
                    }
                }
            }
        }
        // activityFlow is the first type 5 entry found so far and is set before the index check,
        // so slots before that entry get null and slots at or after it get the entry.
        var activityFlow: FlowOperation? = null
        flowItems.forEachIndexed { index, flowOperation ->
            if (activityFlow == null && flowOperation.type == "5") {
                activityFlow = flowOperation
            }
            // Only entries 0..5 get a slot, and entries with no pos get none.
            if (index >= 6) {
                return@forEachIndexed
            }
            if (flowOperation.pos == null) {
                return@forEachIndexed
            }
            // pos is 1-based, so pos "3" picks leftRewardViews[2]; each slot is cast to
            // MainOperateView.
            val rewardView: View = leftRewardViews[Integer.parseInt(flowOperation.pos!!) - 1]
            val operateView = rewardView as MainOperateView
            operateView.setActivityFlow(activityFlow)
            operateViews.add(operateView)
            operateView.visibility = View.VISIBLE
            rewardHelper.let { helper ->
                if (!flowOperation.text.isNullOrBlank()) {
                    operateView.operateText.visibility = View.VISIBLE
                    operateView.operateText.text = flowOperation.text
                } else {
                    operateView.operateText.visibility = View.GONE
                }
                operateView.operateImage.setImageURI(flowOperation.icon)
                if (!flowOperation.amount.isNullOrBlank()) {
                    operateView.amountText.visibility = View.VISIBLE
                    operateView.amountText.text = flowOperation.amount
                } else {
                    operateView.amountText.visibility = View.GONE
                }
                // For type 8 the style overrides the blank check above: style 1 hides the amount
                // even when set, and any other style shows it even when blank.
                if (flowOperation.type == "8") {
                    if (flowOperation.style == "1") {
                        operateView.amountText.visibility = View.GONE
                    } else {
                        operateView.amountText.visibility = View.VISIBLE
                    }
                }
                // The type picks the click handler; a type not listed stays visible with no
                // listener set in this pass.
                when (flowOperation.type) {
                    "1" -> operateView.setOnClickListener(
                        OperateClickListener(
                            flowOperation,
                            operateView,
                            0
                        )
                    )


                    "2" -> operateView.setOnClickListener(ClickRouter(flowOperation))


                    "4" -> {
                        // Type 4 is hidden in review mode and gets its listener only when shown.
                        if (FeatureFlags.isReviewEnabled(operateView.context)) {
                            operateView.visibility = View.GONE
                        } else {
                            operateView.visibility = View.VISIBLE
                            operateView.setOnClickListener(
                                OperateClickListener(
                                    flowOperation,
                                    operateView,
                                    1
                                )
                            )
                        }
                    }

                    "5" -> {
                        // Type 5 is shown only when more than 300000 ms (five minutes) have passed
                        // since the stored load time. The outcome is saved with setFiveVisibility,
                        // and the listener is set either way.
                        if (System.currentTimeMillis() - AppPrefs.getFiveTimeLoad(operateView.context) > 300000) {
                            AppPrefs.setFiveVisibility(operateView.context, true)
                            operateView.visibility = View.VISIBLE
                        } else {
                            operateView.visibility = View.INVISIBLE
                            AppPrefs.setFiveVisibility(operateView.context, false)
                        }
                        operateView.setOnClickListener(OperateClickListener(operateView, flowOperation))
                    }

                    "9" -> {
                        // Types 9 and 99 are already in operateViews, so they must be hidden here,
                        // because the loop below skips them.
                        operateView.visibility = View.GONE
                        operateView.setOnClickListener(MineOperateClickListener.OPERATE)
                    }

                    "99" -> {
                        operateView.visibility = View.GONE
                    }
                    "8" -> operateView.setOnClickListener(
                        ModelClickListener(
                            flowOperation,
                            helper,
                            0
                        )
                    )
                    "3" -> operateView.setOnClickListener(
                        ModelClickListener(
                            flowOperation,
                            helper,
                            1
                        )
                    )
                }
            }
        }

        // Any slot left without an entry is hidden. Example: with eight slots and five entries
        // placed, three slots become GONE.
        for (operateView in operateViews) {
            leftRewardViews.remove(operateView)
        }
        for (rewardView in leftRewardViews) {
            rewardView.visibility = View.GONE
        }
        // Only indexes 0..3 map to box1..box4, and extra entries are ignored. Status -1 disables a
        // box, 0 enables it with a click listener and a spinning background, and 1 leaves it
        // enabled but not clickable.
        content.bonus_box?.let {
            // A B C D 四个宝箱
            for (index in it.indices) {
                val bonusBox = it[index]
                when (index) {
                    0 -> {
                        holder.boxText1.text = bonusBox.text
                        holder.boxBg1.visibility = View.INVISIBLE
                        when (bonusBox.status) {
                            "-1" -> {
                                // 不可领取的宝箱
                                holder.box1.isClickable = false
                                holder.box1.isEnabled = false
                                holder.boxText1.setTextColor(Color.parseColor("#333333"))
                            }
                            "0" -> {
                                // 待领取
                                holder.box1.isClickable = true
                                holder.box1.isEnabled = true
                                holder.boxText1.setTextColor(Color.parseColor("#F65348"))
                                holder.box1.setOnClickListener(BonusBoxClickListener(this, bonusBox, 0))
                                AnimUtilsKt.rotateForeverWithDefault(holder.boxBg1, 0, 2)
                            }
                            "1" -> {
                                holder.box1.isClickable = false
                                // 已领取
                                holder.box1.isEnabled = true
                                holder.boxText1.setTextColor(Color.parseColor("#999999"))
                            }
                        }
                    }
                    1 -> {
                        holder.boxText2.text = bonusBox.text
                        holder.boxBg2.visibility = View.INVISIBLE
                        when (bonusBox.status) {
                            "-1" -> {
                                // The loader paired with boxes 2 to 4 compares the box with the
                                // one before it: type 1 when the previous status is not -1 and
                                // this one is -1, type 3 when both are -1, and type 2 when this
                                // box is 0 or 1.
                                if (it[index - 1].status != "-1") {
                                    //下一个可领
                                    holder.boxLoadA.setType(1)
                                } else {
                                    holder.boxLoadA.setType(3)
                                }
                                // 不可领取的宝箱
                                holder.box2.isClickable = false
                                holder.box2.isEnabled = false
                                holder.boxText2.setTextColor(Color.parseColor("#333333"))
                            }
                            "0" -> {
                                // 待领取
                                holder.boxLoadA.setType(2)
                                holder.box2.isClickable = true
                                holder.box2.isEnabled = true
                                holder.boxText2.setTextColor(Color.parseColor("#F65348"))
                                holder.box2.setOnClickListener(BonusBoxClickListener(this, bonusBox, 1))
                                AnimUtilsKt.rotateForeverWithDefault(holder.boxBg2, 0, 2)
                            }
                            "1" -> {
                                holder.boxLoadA.setType(2)
                                // 已领取
                                holder.box2.isClickable = false
                                holder.box2.isEnabled = true
                                holder.boxText2.setTextColor(Color.parseColor("#999999"))
                            }
                        }


                    }
                    2 -> {
                        holder.boxText3.text = bonusBox.text
                        holder.boxBg3.visibility = View.INVISIBLE
                        when (bonusBox.status) {
                            "-1" -> {
                                if (it[index - 1].status != "-1") {
                                    //下一个可领
                                    holder.boxLoadB.setType(1)
                                } else {
                                    holder.boxLoadB.setType(3)
                                }
                                // 不可领取的宝箱
                                holder.box3.isClickable = false
                                holder.box3.isEnabled = false
                                holder.boxText3.setTextColor(Color.parseColor("#333333"))
                            }
                            "0" -> {
                                holder.boxLoadB.setType(2)
                                // 待领取
                                holder.box3.isClickable = true
                                holder.box3.isEnabled = true
                                holder.boxText3.setTextColor(Color.parseColor("#F65348"))
                                holder.box3.setOnClickListener(BonusBoxClickListener(this, bonusBox, 2))
                                AnimUtilsKt.rotateForeverWithDefault(holder.boxBg3, 0, 2)
                            }
                            "1" -> {
                                // 已领取
                                holder.boxLoadB.setType(2)
                                holder.box3.isClickable = false
                                holder.box3.isEnabled = true
                                holder.boxText3.setTextColor(Color.parseColor("#999999"))
                            }
                        }
                    }
                    3 -> {
                        holder.boxText4.text = bonusBox.text
                        holder.boxBg4.visibility = View.INVISIBLE
                        when (bonusBox.status) {
                            "-1" -> {
                                if (it[index - 1].status != "-1") {
                                    //下一个可领
                                    holder.boxLoadC.setType(1)
                                } else {
                                    holder.boxLoadC.setType(3)
                                }
                                // 不可领取的宝箱
                                holder.box4.isClickable = false
                                holder.box4.isEnabled = false
                                holder.boxText4.setTextColor(Color.parseColor("#333333"))
                            }
                            "0" -> {
                                // 待领取
                                holder.boxLoadC.setType(2)
                                holder.box4.isClickable = true
                                holder.box4.isEnabled = true
                                holder.boxText4.setTextColor(Color.parseColor("#F65348"))
                                holder.box4.setOnClickListener(BonusBoxClickListener(this, bonusBox, 3))
                                AnimUtilsKt.rotateForeverWithDefault(holder.boxBg4, 0, 2)
                            }
                            "1" -> {
                                holder.boxLoadC.setType(2)
                                // 已领取
                                holder.box4.isClickable = false
                                holder.box4.isEnabled = true
                                holder.boxText4.setTextColor(Color.parseColor("#999999"))
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * 上报点击过上面的宝箱事件
     */
    fun reportBonusClick(box: FlowRewardModel) {
        // Goes through the lazy dispatcher, so the first call needs an attached fragment.
        rewardHelper.dispatchReward(3, box.id)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MainMobileHeadViewHolder {
        val view = inflater.inflate(R.layout.item_mobile_head, parent, false)
        // Stored so the network callbacks and the ticks can reach the newest holder.
        viewHolder = MainMobileHeadViewHolder(view)
        return viewHolder as MainMobileHeadViewHolder
    }

    fun showToast(message: String?) {
        // The activity is null once the fragment is detached; the destroyed check keeps toasts off
        // a finishing activity.
        val activity = fragment.activity ?: return
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            ToastUtils.show(activity, message)
        }
    }

    /**
     * Only a body code of 0 is handled, so other codes change nothing, while a transport failure
     * shows a toast.
     */
    fun fetchRemainTimes() {
        ServiceLocator.create(ApiService::class.java)
            .fetchPrizeWheel()
            .enqueue(object : Callback<DataResponse<PrizeWheelModel>> {
                override fun onFailure(call: Call<DataResponse<PrizeWheelModel>>, t: Throwable) {
                    showToast("网络异常,请稍候再试")
                }

                override fun onResponse(
                    call: Call<DataResponse<PrizeWheelModel>>,
                    response: Response<DataResponse<PrizeWheelModel>>
                ) {
                    if (response.body()?.code == 0) {
                        // result is null only when data or remainTimes is null, and then the wheel
                        // is hidden; a non-numeric count throws inside runCatching and leaves the
                        // state unchanged.
                        val result = response.body()?.data?.remainTimes?.let { remainTimes ->
                            kotlin.runCatching {
                                // Example: remainTimes "3" with progress 40 shows "今日剩余3次", draws
                                // 40/100 under the mantle and starts ticking.
                                if (Integer.parseInt(remainTimes) > 0) {
                                    hasRemainTimes = true
                                    viewHolder?.xfLayout?.visibility = View.VISIBLE
                                    viewHolder?.countSurplusView?.text = "今日剩余" + remainTimes + "次"
                                    viewHolder?.countSurplusView?.setTextColor(Color.parseColor("#FFFFFF"))
                                    viewHolder?.tipsLayout?.setBackgroundResource(R.drawable.bg_red_currency_xf_count)
                                    val progress = redCurrencyProgress
                                    if (progress < 100) {
                                        // 当前进度; the wheel waits until the ring is full
                                        isRequesting = true
                                        displayedProgress = progress
                                        viewHolder?.circleBar?.setProgress(progress, 100)
                                        viewHolder?.mantleLayout?.visibility = View.VISIBLE
                                        // 开始计时进度
                                        scheduleProgressTick()
                                    } else {
                                        displayedProgress = 100
                                        viewHolder?.circleBar?.setProgress(100, 100)
                                        viewHolder?.mantleLayout?.visibility = View.GONE
                                        isRequesting = false
                                    }
                                } else {
                                    // A count of zero or less keeps the layout visible but marks
                                    // the times as used up.
                                    displayedProgress = 0
                                    viewHolder?.xfLayout?.visibility = View.VISIBLE
                                    hasRemainTimes = false
                                    viewHolder?.countSurplusView?.text = "今日次数已用完"
                                    viewHolder?.countSurplusView?.setTextColor(Color.parseColor("#333333"))
                                    viewHolder?.tipsLayout?.setBackgroundResource(R.drawable.bg_red_currency_xf_no)
                                }
                            }
                        }
                        if (result == null) {
                            viewHolder?.xfLayout?.visibility = View.GONE
                            hasRemainTimes = false
                        }
                    }
                }
            })
    }

    fun initProgress() {
        // Runs once until saveProgress clears the flag. With nothing saved, progress starts at 100
        // and the saved time at 0.
        if (!isProgressInit) {
            isProgressInit = true
            redCurrencyProgress = fragment.requireContext()
                .getSharedPreferences("duobao_common_status", Context.MODE_PRIVATE)
                .getInt("key_red_currency_progress", 100)
            val savedTime = fragment.requireContext()
                .getSharedPreferences("duobao_common_status", Context.MODE_PRIVATE)
                .getLong("key_red_currency_time", 0L)
            val elapsed = System.currentTimeMillis() - savedTime
            // 远程配置的进度有效期（秒），缺省 5 秒
            var progressTime = 5000L
            runCatching {
                // A value such as "30" becomes 30000 ms; a value that fails toLong is caught, so
                // 5000 is kept.
                val value = ConfigManager.getInstance().queryValue("cladbandroid", "red_currency_progress_time")
                if (!value.isNullOrBlank()) {
                    progressTime = value.toLong() * 1000
                }
            }
            // Saved progress holds only within that window. Example: 40 saved 20 seconds ago with
            // a 5000 ms window becomes 100.
            if (elapsed > progressTime) {
                redCurrencyProgress = 100
            }
            // Called only after progress is settled, because it reads redCurrencyProgress.
            fetchRemainTimes()
        }
    }

    fun scheduleProgressTick() {
        // Stopping at 100 or above also keeps the divisor below from becoming zero or negative.
        if (redCurrencyProgress >= 100) {
            return
        }
        // 每走一个百分点所需的时长
        progressHandler.postDelayed(
            {
                redCurrencyProgress++
                displayedProgress = redCurrencyProgress
                viewHolder?.circleBar?.setProgress(displayedProgress, 100)
                if (redCurrencyProgress >= 100) {
                    viewHolder?.mantleLayout?.visibility = View.GONE
                    isRequesting = false
                }
                scheduleProgressTick()
            },
            (getRedCurrencyProgressTimeMillis() - getRedCurrencyProgressTimeMillis() * redCurrencyProgress.toLong() / 100) /
                (100 - redCurrencyProgress)
        )
    }

    fun saveProgress() {
        // Clearing the flag lets the next initProgress reload from prefs, and the null token
        // removes every pending tick on progressHandler.
        isProgressInit = false
        progressHandler.removeCallbacksAndMessages(null)
        runCatching {
            // The current time is saved with the shown value for initProgress to compare against
            // its window; errors while writing are swallowed.
            AppPrefs.setRedCurrencyProgress(AppContext.get().applicationContext, displayedProgress)
            AppPrefs.setRedCurrencyTime(AppContext.get().applicationContext, System.currentTimeMillis())
        }
    }

}
