/*
 * Binds the coin-earning item. Up to four box views are filled from item.list, each showing either
 * a countdown or a ready state, with an image chosen by showType. A click sends logged-out users
 * to login; otherwise it claims via the view model and plays a reward video whose results go to
 * MainGainResProviderRewardCollector. Ready boxes are gathered into boxPairs, which drives a
 * looping shake animation over one box at a time through currentIndex. animationStarted stops
 * repeated binds from starting a second loop.
 */
package com.tormeren.duobao.ui.main.provider

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.multitype.ItemViewBinder
import app.coin.MainBoxModel
import app.coin.MainGainResModel
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.widget.AnimationEndListener
import com.tormeren.duobao.ui.main.widget.GainBoxVideoListener
import com.tormeren.duobao.ui.main.widget.GainBoxVideoView
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import com.tormeren.duobao.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

/**
 * 赚取金币
 */
class MainGainResProvider(val fragment: Fragment) : ItemViewBinder<MainGainResModel, MainGainResProviderViewHolder>() {
    /**
     * Holds ready boxes with their models. It is cleared and refilled on every bind, and
     * startBoxAnimation reads it on each cycle, so the loop follows the latest bind.
     */
    val boxPairs = arrayListOf<Pair<GainBoxVideoView, MainBoxModel>>()
    var currentIndex = 0
    /**
     * Lazy, so requireActivity is not called until the first reward is dispatched from the
     * collector.
     */
    val rewardHelper: RewardDispatcher by lazy {
        RewardDispatcher(fragment.requireActivity())
    }

    /**
     * Obtained from the fragment's ViewModel store, so the same GainCoinsViewModel instance is
     * shared with other code that asks this fragment for that class.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(fragment)[GainCoinsViewModel::class.java]
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MainGainResProviderViewHolder {
        val view = inflater.inflate(R.layout.item_box_gain, parent, false)
        return MainGainResProviderViewHolder(view)
    }

    /**
     * True while the animation loop runs; only startBoxAnimation sets it back to false, when it
     * finds no ready box or no fragment view.
     */
    var animationStarted = false
    override fun bind(holder: MainGainResProviderViewHolder, item: MainGainResModel) {
        boxPairs.clear()
        // Indexes 0 to 3 map to gainBox1 to gainBox4. A fifth or later entry falls back to
        // gainBox1 and overwrites its setup; for example, with 5 entries the last one rebinds
        // gainBox1.
        for ((index, value) in item.list.orEmpty().withIndex()) {
            val gainViewBox = when (index) {
                0 -> holder.gainBox1.also {
                    it.setContentBackground(R.drawable.img_card_bg_typ2)
                }

                1 -> holder.gainBox2.also {
                    it.setContentBackground(R.drawable.img_card_bg_typ2)
                }

                2 -> holder.gainBox3.also {
                    it.setContentBackground(R.drawable.img_card_bg_typ2)
                }

                3 -> holder.gainBox4.also {
                    // The fourth box uses a different card background from the first three.
                    it.setContentBackground(R.drawable.img_card_bg_typ1)
                }

                else -> holder.gainBox1
            }
            // A box counts as ready when its countdown is null, blank or "0"; a countdown of "30"
            // leaves it out of the animation.
            if (value.countdown.isNullOrBlank() || value.countdown == "0") {
                boxPairs.add(gainViewBox to value)
            }

            // Captures this iteration's view and model, so each box claims with its own
            // MainBoxModel.
            val boxClickListener = {
                if (!LoginUtils.isLogin(gainViewBox.context)) {
                    LoginActivity.Launcher.start(gainViewBox.context)
                } else {
                    // Compares the clicked view with each holder box to choose the analytics label
                    // for positions 1 to 4.
                    when (gainViewBox) {
                        holder.gainBox1 -> {
                            AnalyticsHelper.onEvent(fragment.requireActivity(), "db_page_click", "宝箱点击_1")
                        }

                        holder.gainBox2 -> {
                            AnalyticsHelper.onEvent(fragment.requireActivity(), "db_page_click", "宝箱点击_2")
                        }

                        holder.gainBox3 -> {
                            AnalyticsHelper.onEvent(fragment.requireActivity(), "db_page_click", "宝箱点击_3")
                        }

                        holder.gainBox4 -> {
                            AnalyticsHelper.onEvent(fragment.requireActivity(), "db_page_click", "宝箱点击_4")
                        }
                    }
                    // The claim is requested before the video plays and does not depend on the
                    // video's outcome.
                    viewModel.claimReward()


                    // Runs in the fragment's lifecycleScope, so collection stops when the fragment
                    // is destroyed; each result the video flow emits goes to the collector.
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        AdRewardClient.showRewardVideo(fragment.requireActivity())
                            .collect(MainGainResProviderRewardCollector(this@MainGainResProvider, value))
                    }
                }
            }

            if (value.countdown.isNullOrBlank() || value.countdown == "0") {
                gainViewBox.countDownView.visibility = View.INVISIBLE
                gainViewBox.applyEnabledState(gainViewBox.gainText, true)
            } else {
                // The countdown is parsed with toLong, so a non-numeric value throws here.
                value.countdown?.toLong()?.let { gainViewBox.countDownView.setTime(it) }
                if (gainViewBox.context is FragmentActivity) {
                    gainViewBox.countDownView.bindLifecycle(gainViewBox.context as FragmentActivity)
                }
                gainViewBox.countDownView.visibility = View.VISIBLE
                gainViewBox.applyEnabledState(gainViewBox.gainText, false)
            }

            // The time listener is attached to every box, whether it is ready or counting down.
            gainViewBox.countDownView.setOnTimeListener(GainBoxVideoListener(gainViewBox))
            // showType values "0" to "4" each pick an image; any other value, including null, uses
            // the random box image.
            gainViewBox.imageView.setImageResource(
                when (value.showType) {
                    "0" -> R.drawable.video_box_random
                    "1" -> R.drawable.video_box_copper
                    "2" -> R.drawable.video_box_silver
                    "3" -> R.drawable.video_box_gold
                    "4" -> R.drawable.video_box_diamond
                    else -> R.drawable.video_box_random
                }
            )
            gainViewBox.setOnClickListener {
                boxClickListener()
            }
        }
        // Starts the loop only when it is not already running, because each bind would otherwise
        // add a parallel chain of animations.
        if (boxPairs.isNotEmpty() && !animationStarted) {
            animationStarted = true
            startBoxAnimation()
        }
    }

    /**
     * Animates one ready box at a time. When its set ends, currentIndex advances, wraps to 0 past
     * the last box, and this method runs again, until no box is ready or the fragment view is gone.
     */
    fun startBoxAnimation() {
        // Ends the loop when no box is ready or the fragment view has been destroyed, and resets
        // the state so a later bind can restart it.
        if (boxPairs.isEmpty() || fragment.view == null) {
            // The loop ends here; the next bind with a ready box starts it again.
            animationStarted = false
            currentIndex = 0
            return
        }
        val gainBoxView = boxPairs[currentIndex].first
        val imageView = gainBoxView.imageView
        // Advances with wrap-around once a set finishes; with 3 ready boxes the index runs 0, 1,
        // 2, 0 and so on.
        val finalListener = {
            // 循环执行动画
            if (currentIndex + 1 >= boxPairs.size) {
                currentIndex = 0
            } else {
                currentIndex++
            }
            startBoxAnimation()
        }
        // Phase one runs from 0 to 300 ms: the box tilts to -15 degrees and lifts 10 dp.
        val rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, -15f)
        val translateAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -DimensionUtils.dpToPxFloat(10f))
        rotationAnimator.duration = 300
        translateAnimator.duration = 300
        app.animation.AnimatorUtils.setLinearInterpolator(rotationAnimator)

        // Phase two starts at 500 ms and runs for 500 ms, swinging between -15 and 15 degrees.
        val rotationAnimator1 = ObjectAnimator.ofFloat(imageView, "rotation", -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f)
        rotationAnimator1.duration = 500
        rotationAnimator1.startDelay = 500
        app.animation.AnimatorUtils.setLinearInterpolator(rotationAnimator1)
        // Phase three starts at 800 ms and lasts 1000 ms. Its values reach 0 after about a third
        // of that time and then hold, so the whole set lasts about 1800 ms with a still pause at
        // the end.
        val rotationAnimator2 = ObjectAnimator.ofFloat(imageView, "rotation", 15f, 0f, 0f, 0f)
        val translateAnimator2 = ObjectAnimator.ofFloat(imageView, "translationY", -DimensionUtils.dpToPxFloat(10f), 0f, 0f, 0f)

        rotationAnimator2.startDelay = 800
        translateAnimator2.startDelay = 800

        rotationAnimator2.duration = 1000
        translateAnimator2.duration = 1000

        gainBoxView.animatorSet = AnimatorSet()
        // Every animator is played with the first one, so their start delays alone set the order
        // of the phases.
        gainBoxView.animatorSet?.play(rotationAnimator)?.with(translateAnimator)?.with(rotationAnimator1)?.with(translateAnimator2)?.with(rotationAnimator2)
        gainBoxView.animatorSet?.start()
        gainBoxView.animatorSet?.addListener(AnimationEndListener(finalListener))

    }
}
