/*
 * Keeps references to the home header's views and sets up their animations once, when the holder
 * is built. A speed-up callback switches the rotating background and the sliding background pair
 * between fast and slow timings, and asks for a bonus when speeding up starts and when it
 * finishes. A flag captured by the callback makes repeated start or stop calls do nothing until
 * the other one has run. The person image loops through frame bitmaps loaded from assets, and the
 * text switcher gets its animations and view factory but starts hidden.
 */
package com.tormeren.duobao.ui.main.provider

import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.Group
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.ui.SwitcherViewFactory
import com.tormeren.duobao.ui.main.widget.MainBoxView
import com.tormeren.duobao.ui.main.widget.MainSpeedUpView
import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay
import com.tormeren.duobao.utils.AnimationFrameList
import com.tormeren.duobao.utils.CoinsAccumulationManager
import com.tormeren.duobao.utils.ImageHelper
import com.tormeren.duobao.widget.CircleProgressBar
import com.tormeren.duobao.widget.LoadingProgressView
import com.tormeren.duobao.widget.WaveView
import com.gewi.zcdzt.R

class MainMobileHeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val redWallUrl by lazy {
        "https://clto.cc/url/pufFH7Ux?cl_hide_nav=1&cl_wcache=1"
    }

    val bg2View: View = view.findViewById(R.id.bg_2)
    val bg2ExtraView: View = view.findViewById(R.id.bg_2_extra)

    val personView: ImageView = view.findViewById(R.id.person_view)
    val dataView: TextView = view.findViewById(R.id.data_view)

    val countDownView: CountDownViewNoDay = view.findViewById(R.id.cd_view)
    val accumulateCountDownView: CountDownViewNoDay = view.findViewById(R.id.cd_accumulate_view)

    val dataIntroView: TextView = view.findViewById(R.id.data_intro_view)
    val leftCountGroup: FrameLayout = view.findViewById(R.id.left_count_group)

    val mainBoxView: MainBoxView = view.findViewById(R.id.mb_view)

    val rightCountGroup: FrameLayout = view.findViewById(R.id.right_count_group)

    val waveView: WaveView = view.findViewById(R.id.wave_view)
    val accumulateBgView: ImageView = view.findViewById(R.id.iv_main_accumulate_bg_2)
    val dataContent: LinearLayout = view.findViewById(R.id.data_content)

    val gainGroup: Group = view.findViewById(R.id.group_gain)
    val accumulateGroup: Group = view.findViewById(R.id.group_accumulate)

    val box1: ImageView = view.findViewById(R.id.box_1)
    val box2: ImageView = view.findViewById(R.id.box_2)
    val box3: ImageView = view.findViewById(R.id.box_3)
    val box4: ImageView = view.findViewById(R.id.box_4)

    val boxBg1: ImageView = view.findViewById(R.id.box_bg_1)
    val boxBg2: ImageView = view.findViewById(R.id.box_bg_2)
    val boxBg3: ImageView = view.findViewById(R.id.box_bg_3)
    val boxBg4: ImageView = view.findViewById(R.id.box_bg_4)

    val boxText1: TextView = view.findViewById(R.id.box_text_1)
    val boxText2: TextView = view.findViewById(R.id.box_text_2)
    val boxText3: TextView = view.findViewById(R.id.box_text_3)
    val boxText4: TextView = view.findViewById(R.id.box_text_4)

    val boxLoadA: LoadingProgressView = view.findViewById(R.id.box_load_a)
    val boxLoadB: LoadingProgressView = view.findViewById(R.id.box_load_b)
    val boxLoadC: LoadingProgressView = view.findViewById(R.id.box_load_c)

    val textSwitcher: ViewSwitcher = view.findViewById(R.id.text_switcher)

    val speedUpView: MainSpeedUpView = view.findViewById(R.id.speed_view)
    val xfLayout: RelativeLayout = view.findViewById(R.id.rl_xf)
    val circleBar: CircleProgressBar = view.findViewById(R.id.circle_bar)
    val mantleLayout: RelativeLayout = view.findViewById(R.id.rl_mantle)
    val countSurplusView: TextView = view.findViewById(R.id.tv_count_surplus)
    val tipsLayout: LinearLayout = view.findViewById(R.id.ll_tips)
    val xfWeiLayout: RelativeLayout = view.findViewById(R.id.rl_xf_wei)
    val walkCountView: TextView = view.findViewById(R.id.tv_walk_count)

    init {
        // The value is split on commas only when it is non-null and non-blank, so a missing or
        // empty remote setting skips this step.
        val middleRight = RemoteConfig.getConfig("fhb_home_middle_right")
        if (!middleRight.isNullOrBlank()) {
            middleRight.split(",").withIndex().forEach { item ->
                when (item.index) {
                }
            }
        }
        // 1 = idle, -1 = speeding up
        var first = 1
        // Start and stop share the local flag, which starts at 1, so a stop that arrives before
        // any start returns at once and leaves the idle animations running.
        speedUpView.callBack = object : MainSpeedUpView.SpeedCallback {
            override fun start() {
                // A second start while already speeding up returns before restarting animations or
                // fetching the bonus again.
                if (-1 == first) {
                    return
                }
                first = -1
                // The speed-up timings are shorter than the idle ones, 1200 ms per rotation and a
                // 2000 ms slide against 5000 ms when idle.
                AnimUtilsKt.rotateForever(accumulateBgView, 1200)
                AnimUtilsKt.startSlide(bg2View, bg2ExtraView, 2000)
                // The bonus is requested both when speeding up begins and in onFinish, so one full
                // cycle triggers two fetches.
                CoinsAccumulationManager.fetchBonus()
            }

            override fun stop() {
                if (1 == first) {
                    return
                }
                first = 1
                // Going back to idle restores the default rotation and the 5000 ms slide used at
                // construction, so the header looks the same as before any speed-up.
                AnimUtilsKt.rotateForeverWithDefault(accumulateBgView, 0, 2)
                AnimUtilsKt.startSlide(bg2View, bg2ExtraView, 5000)
            }

            override fun onFinish() {
                CoinsAccumulationManager.fetchBonus()
            }
        }

        // Posting queues the runnable on the view's message queue, so it runs after this
        // constructor has returned rather than during it.
        dataContent.post(HeadInitRunnable(this, 1))

        // All four boxes start disabled, so taps on them do nothing until other code enables them.
        box1.isEnabled = false
        box2.isEnabled = false
        box3.isEnabled = false
        box4.isEnabled = false

        // Both numeric views use the same font loaded from assets, giving the counters matching
        // digits.
        dataView.typeface = Typeface.createFromAsset(view.context.assets, "ccnumbers_regular.ttf")
        walkCountView.typeface = Typeface.createFromAsset(view.context.assets, "ccnumbers_regular.ttf")
        val width: Int = view.context.resources.displayMetrics.widthPixels

        // The background slide starts at the idle timing so the header moves before any speed-up
        // happens.
        AnimUtilsKt.startSlide(bg2View, bg2ExtraView, 5000)

        // 人物动画
        val anim = AnimationDrawable()
        // Each frame is shown for 20 ms, so the loop lasts the frame count times 20 ms; for
        // example, 50 frames give one second per cycle.
        AnimationFrameList.getFrames().forEach { path ->
            val bitmap = ImageHelper.loadAssetDrawable(view.context, path)
            anim.addFrame(bitmap, 20)
        }
        personView.setImageDrawable(anim)
        // Turning one-shot off makes the drawable repeat from the first frame after the last, so
        // the person animation loops until it is stopped.
        anim.isOneShot = false
        anim.start()

        // text switcher.
        textSwitcher.visibility = View.GONE
        // The in and out animations are set before the factory so that every view the switcher
        // creates changes with them.
        textSwitcher.setInAnimation(textSwitcher.context, R.anim.switcher_in_anim)
        textSwitcher.setOutAnimation(textSwitcher.context, R.anim.switcher_out_anim)
        textSwitcher.setFactory(SwitcherViewFactory(this))

    }

}
