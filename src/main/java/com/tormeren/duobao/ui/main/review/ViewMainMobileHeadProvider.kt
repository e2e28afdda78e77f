/*
 * Binds the mobile data header of a list. createViewHolder inflates item_mobile_head and remembers
 * the holder. bind restarts a floating animation on the box view and, when the bound state is
 * present, loads head data and sets up to four bonus boxes. Each box's status string, "-1", "0" or
 * "1", sets its text color, its enabled and clickable flags, its click listener and whether its
 * background rotates, while the status of the box before it sets the type of the boxLoad view in
 * between. refreshHeadState either shows the reached count or schedules HeadAnimRunnable on the
 * main-thread handler after a random delay.
 */
package com.tormeren.duobao.ui.main.review

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.multitype.ItemViewBinder
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.provider.HeadDataCallbackImpl
import com.tormeren.duobao.ui.main.viewmodel.MobileDataViewModel
import com.tormeren.duobao.utils.ActivityRewardUtils
import com.tormeren.duobao.utils.FeatureFlags
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import app.model.FlowRewardModel
import util.rotateView
import util.AnimatorHelper
import kotlin.random.Random

class ViewMainMobileHeadProvider(val fragment: Fragment) :
    ItemViewBinder<StateHolder, MainMobileHeadViewHolder>() {

    /**
     * Overwritten each time createViewHolder runs, so it points at the newest holder.
     * refreshHeadState skips every view update while it is null.
     */
    var holder: MainMobileHeadViewHolder? = null

    /**
     * refreshHeadState treats the head as finished once currentValue reaches this value, with the
     * Int widened to Float for the comparison, so 99.5 against 100 still schedules another step.
     */
    var targetValue = 0
    var currentValue = 0f
    var lastShownCount: Int = 0
    var lastProgress: Float = 0f
    var pendingTask: Runnable? = null

    /**
     * Rebuilt on each bind that has state: every child of the left group plus each right-group
     * child after the first, less any view in hiddenRewardViews. Every view collected is set to
     * GONE.
     */
    val leftRewardViews = arrayListOf<View>()
    val hiddenRewardViews = arrayListOf<View>()

    /**
     * Resolved lazily through the fragment's ViewModel store, so repeated reads return the one
     * MobileDataViewModel kept for that fragment.
     */
    val viewModel by lazy {
        ViewModelProviders.of(fragment).get(MobileDataViewModel::class.java)
    }

    /**
     * Bound to the main looper, so runnables posted by refreshHeadState run on the UI thread and
     * may touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Lazy because requireActivity throws until the fragment is attached. It is first built when
     * receiveBoxReward runs.
     */
    val rewardHelper by lazy {
        RewardDispatcher(fragment.requireActivity())
    }

    var selectedIndex = -1

    /**
     * Holds the endless float animation from the latest bind. Such an animation never stops by
     * itself, so this reference is the only handle for cancelling it.
     */
    private var boxAnimator: ObjectAnimator? = null

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): MainMobileHeadViewHolder {
        // Passing false uses parent's layout params but leaves the inflated view detached from it.
        val view = layoutInflater.inflate(R.layout.item_mobile_head, parent, false)
        val viewHolder = MainMobileHeadViewHolder(view)
        this.holder = viewHolder
        return viewHolder
    }

    override fun bind(holder: MainMobileHeadViewHolder, data: StateHolder) {
        // The box view starts observing only when review mode is off for this context.
        if (!FeatureFlags.isReviewEnabled(holder.itemView.context)) {
            holder.mainBoxView.startObserving()
        }
        // Floats the box view down 10dp and back to 0 over 3000 ms; repeatCount -1 repeats it
        // without end. Each bind cancels the previous animator before starting a new one.
        boxAnimator?.cancel()
        val objectAnimator = ObjectAnimator.ofFloat(
            holder.mainBoxView,
            "translationY",
            0F, DimensionUtils.dpToPxFloat(10F),
            0F
        )
        objectAnimator.duration = 3000
        objectAnimator.repeatCount = -1
        boxAnimator = objectAnimator
        AnimatorHelper.start(objectAnimator)

        // Emptied on every bind, so views collected for an earlier holder do not carry over.
        leftRewardViews.clear()
        hiddenRewardViews.clear()

        // Everything below needs a non-null state. With a null state both lists stay empty and the
        // boxes keep whatever an earlier bind set on this holder.
        data.state?.let {
            // The cast needs the item view to have an Activity context, otherwise it throws
            // ClassCastException. The callback receives the bound data, this provider and the
            // holder.
            ActivityRewardUtils.loadHeadData(
                holder.itemView.context as Activity, HeadDataCallbackImpl(
                    data, this, holder
                )
            )

            for (child in holder.left_count_group.children) {
                leftRewardViews.add(child)
            }
            // Index 0 of the right group is skipped, so a right group of three children adds two
            // views.
            holder.right_count_group.children.withIndex().forEach { (index, child) ->
                if (index != 0) leftRewardViews.add(child)
            }
            for (v in hiddenRewardViews) {
                leftRewardViews.remove(v)
            }
            leftRewardViews.forEach {
                it.visibility = View.GONE
            }
            // 宝箱
            it.bonus_box?.forEachIndexed { index, bonusBoxDTO ->
                when (index) {
                    // Only indices 0 to 3 are handled, and later entries are ignored. A status
                    // other than -1, 0 or 1 sets only the text and hides the background.
                    0 -> {
                        holder.boxText1.text = bonusBoxDTO.text
                        // The background is hidden on every bind, and rotateView is called on it
                        // only in the claimable branch.
                        holder.boxBg1.visibility = View.INVISIBLE
                        // 不能领取
                        if (bonusBoxDTO.status == "-1") {
                            holder.box1.isClickable = false
                            // Unclaimable boxes are disabled as well as unclickable, while claimed
                            // boxes stay enabled but unclickable, so the two states differ in
                            // isEnabled.
                            holder.box1.isEnabled = false
                            holder.boxText1.setTextColor(Color.parseColor("#333333"))
                        }
                        // 可以领取
                        else if (bonusBoxDTO.status == "0") {
                            holder.box1.isClickable = true
                            holder.box1.isEnabled = true
                            holder.boxText1.setTextColor(Color.parseColor("#F65348"))
                            // The listener gets this provider, the box entry and its index. It is
                            // set only in this branch, so boxes in other states keep any listener
                            // left from an earlier bind.
                            holder.box1.setOnClickListener(
                                MobileHeadModelClickListener(
                                    this,
                                    bonusBoxDTO,
                                    index
                                )
                            )
                            rotateView(holder.boxBg1)
                        }
                        // 领取完成
                        else if (bonusBoxDTO.status == "1") {
                            holder.box1.isClickable = false
                            holder.box1.isEnabled = true
                            holder.boxText1.setTextColor(Color.parseColor("#999999"))
                        }
                    }
                    1 -> {
                        holder.boxText2.text = bonusBoxDTO.text
                        holder.boxBg2.visibility = View.INVISIBLE
                        // 不能领取
                        if (bonusBoxDTO.status == "-1") {
                            // bonus_box[0] exists whenever index 1 is reached. boxLoadA gets type
                            // 1 when box 1 is not -1 and type 3 when both are -1, and a box 2 in
                            // state 0 or 1 sets it to 2. For example, statuses 1 and -1 give type
                            // 1.
                            if (it.bonus_box[0].status != "-1") {
                                holder.boxLoadA.type = 1
                            } else {
                                holder.boxLoadA.type = 3
                            }
                            holder.box2.isClickable = false
                            holder.box2.isEnabled = false
                            holder.boxText2.setTextColor(Color.parseColor("#333333"))
                        }
                        // 可以领取
                        else if (bonusBoxDTO.status == "0") {
                            holder.boxLoadA.type = 2
                            holder.box2.isClickable = true
                            holder.box2.isEnabled = true
                            holder.boxText2.setTextColor(Color.parseColor("#F65348"))
                            holder.box2.setOnClickListener(
                                MobileHeadModelClickListener(
                                    this,
                                    bonusBoxDTO,
                                    index
                                )
                            )
                            rotateView(holder.boxBg2)
                        }
                        // 领取完成
                        else if (bonusBoxDTO.status == "1") {
                            holder.boxLoadA.type = 2
                            holder.box2.isClickable = false
                            holder.box2.isEnabled = true
                            holder.boxText2.setTextColor(Color.parseColor("#999999"))
                        }
                    }
                    2 -> {
                        holder.boxText3.text = bonusBoxDTO.text
                        holder.boxBg3.visibility = View.INVISIBLE
                        // 不能领取
                        if (bonusBoxDTO.status == "-1") {
                            // boxLoadB follows the same rule, keyed on the status of box 2.
                            if (it.bonus_box[1].status != "-1") {
                                holder.boxLoadB.type = 1
                            } else {
                                holder.boxLoadB.type = 3
                            }
                            holder.box3.isClickable = false
                            holder.box3.isEnabled = false
                            holder.boxText3.setTextColor(Color.parseColor("#333333"))
                        }
                        // 可以领取
                        else if (bonusBoxDTO.status == "0") {
                            holder.boxLoadB.type = 2
                            holder.box3.isClickable = true
                            holder.box3.isEnabled = true
                            holder.boxText3.setTextColor(Color.parseColor("#F65348"))
                            holder.box3.setOnClickListener(
                                MobileHeadModelClickListener(
                                    this,
                                    bonusBoxDTO,
                                    index
                                )
                            )
                            rotateView(holder.boxBg3)
                        }
                        // 领取完成
                        else if (bonusBoxDTO.status == "1") {
                            holder.boxLoadB.type = 2
                            holder.box3.isClickable = false
                            holder.box3.isEnabled = true
                            holder.boxText3.setTextColor(Color.parseColor("#999999"))
                        }
                    }
                    3 -> {
                        holder.boxText4.text = bonusBoxDTO.text
                        holder.boxBg4.visibility = View.INVISIBLE
                        // 不能领取
                        if (bonusBoxDTO.status == "-1") {
                            // boxLoadC follows the same rule, keyed on box 3, so statuses -1 and
                            // -1 give type 3.
                            if (it.bonus_box[2].status != "-1") {
                                holder.boxLoadC.type = 1
                            } else {
                                holder.boxLoadC.type = 3
                            }
                            holder.box4.isClickable = false
                            holder.box4.isEnabled = false
                            holder.boxText4.setTextColor(Color.parseColor("#333333"))
                        }
                        // 可以领取
                        else if (bonusBoxDTO.status == "0") {
                            holder.boxLoadC.type = 2
                            holder.box4.isClickable = true
                            holder.box4.isEnabled = true
                            holder.boxText4.setTextColor(Color.parseColor("#F65348"))
                            holder.box4.setOnClickListener(
                                MobileHeadModelClickListener(
                                    this,
                                    bonusBoxDTO,
                                    index
                                )
                            )
                            rotateView(holder.boxBg4)
                        }
                        // 领取完成
                        else if (bonusBoxDTO.status == "1") {
                            holder.boxLoadC.type = 2
                            holder.box4.isClickable = false
                            holder.box4.isEnabled = true
                            holder.boxText4.setTextColor(Color.parseColor("#999999"))
                        }
                    }
                }
            }
        }
    }

    fun receiveBoxReward(box: FlowRewardModel) {
        // Passes the fixed code 3 and the box id. The first call also creates rewardHelper, which
        // needs the fragment attached.
        rewardHelper.dispatchReward(3, box.id)
    }

    fun refreshHeadState() {
        // Finished branch: it shows targetValue as the count, restarts the wave, swaps the gain
        // group for the accumulate group and makes the count tappable with listener code 1. Only
        // this branch stops the repeat, so a currentValue below targetValue keeps posting steps.
        if (currentValue >= targetValue) {
            holder?.dataContent?.isClickable = true
            holder?.dataView?.text = targetValue.toString()
            holder?.waveView?.restartWave()
            holder?.accumulateGroup?.visibility = View.VISIBLE
            holder?.gainGroup?.visibility = View.GONE
            holder?.dataView?.setTextColor(Color.WHITE)
            holder?.dataIntroView?.setTextColor(Color.WHITE)
            holder?.dataIntroView?.text = "领取分红"
            holder?.dataView?.setOnClickListener(
                MobileHeadClickListener(
                    this,
                    1
                )
            )
            return
        }
        // 未达到目标时，随机 2~5 秒后再次刷新
        val delaySeconds = Random.nextInt(2, 6)
        // The runnable receives the same delaySeconds that sets the wait, for example 4 with a
        // 4000 ms delay.
        handler.postDelayed(HeadAnimRunnable(this, delaySeconds), delaySeconds * 1000L)
    }
}
