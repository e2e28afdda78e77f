/*
 * A floating bonus widget with two states: accumulating toward an amount, or ready to collect.
 * setBonusView takes the server info and first cancels pending handler work. With no data it shows
 * a countdown to the next midnight. Otherwise it derives a rate and a starting progress from the
 * total and remaining time. While accumulating, checkProgress posts a HeadAnimRunnable on the main
 * handler every 1 to 2 seconds until progress reaches amount, then switches to the collect state.
 * The rotating background animator is cancelled on window detach and restarted on attach. Clicks
 * go through RewardClickListener with a type code.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.countdown.StubTask
import app.model.MainAccumulateInfo
import com.tormeren.duobao.ui.main.review.HeadAnimRunnable
import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay
import com.tormeren.duobao.widget.WaveView
import com.gewi.zcdzt.R
import java.util.Calendar
import kotlin.random.Random
import util.AnimatorHelper

/**
 * 奖励提示View
 */
class MainRewardView @JvmOverloads constructor(context: Context,attrs:AttributeSet?=null):FrameLayout(context,attrs) {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread. setBonusView clears it
     * with removeCallbacksAndMessages(null).
     */
    private val handler= Handler(Looper.getMainLooper())
    val dataText: TextView
    private val countDownView: CountDownViewNoDay
    private val dataIntroText:TextView
    private val waveView: WaveView

    private val accumulateBgImage: ImageView

    private val dataContent: LinearLayout

    private val gainGroup: Group
    private val accumulateGroup: Group

    private val speedText:TextView

    private var bgRotateAnimator: ObjectAnimator? = null

    init {
        val findViewById =
            LayoutInflater.from(context).inflate(R.layout.item_main_suspend_reward, this, true)
        dataText = findViewById.findViewById<TextView>(R.id.data_view)
        countDownView =
            findViewById.findViewById<CountDownViewNoDay>(R.id.cd_view)
        dataIntroText = findViewById.findViewById<TextView>(R.id.data_intro_view)
        waveView =  findViewById.findViewById<WaveView>(R.id.wave_view)
        accumulateBgImage = findViewById.findViewById(R.id.iv_main_accumulate_bg_2)
        dataContent= findViewById<LinearLayout>(R.id.data_content)
        gainGroup = findViewById<Group>(R.id.group_gain)
        accumulateGroup = findViewById<Group>(R.id.group_accumulate)
        speedText = findViewById<TextView>(R.id.tv_speed)
    }

    /**奖励总数*/
    var amount = 0
    /** 当前获取的奖励值*/
    var progress = 0f
    /**时间流逝*/
    var elapsedTime = 0
    /**
     * This is amount divided by totalTime, set in setBonusView.
     */
    var rate = 0f // 计算出的速率

    var callback: RewardCallback? = null

    /**
     * 检查赚取分红进度条
     */
    fun checkProgress() {
        // Once progress reaches amount, the view flips to the collect state and dataText gets a
        // RewardClickListener with type 1.
        if (progress >= amount) {
            dataContent.isClickable = true
            dataText.text = amount.toString()
            waveView.restartWave()
            gainGroup.visibility = VISIBLE
            accumulateGroup.visibility = GONE
            dataText.setTextColor(Color.WHITE)
            dataIntroText.setTextColor(Color.WHITE)
            dataIntroText.text = "领取分红"
            dataText.setOnClickListener(RewardClickListener(this,1))
        } else {
            // nextInt(1, 3) yields 1 or 2, so the next post waits 1000 or 2000 ms.
            val randomInterval=Random.nextInt(1,3)
            handler.postDelayed(HeadAnimRunnable(this,randomInterval),1000L*randomInterval)
        }

    }


    fun setBonusView(entity: MainAccumulateInfo?){
        // Dropping queued runnables keeps an earlier schedule from running against the values set
        // below.
        handler.removeCallbacksAndMessages(null)
        // A null entity or a null amount hides the whole view, yet its children are still prepared
        // in the collect layout with a countdown.
        if(entity==null||entity.amount==null){
            visibility= GONE
            speedText.visibility= GONE
            dataText.visibility= GONE
            countDownView.visibility= VISIBLE
            gainGroup.visibility= VISIBLE
            accumulateGroup.visibility= GONE
            waveView.restartWave()
            dataIntroText.setTextColor(Color.WHITE)
            dataIntroText.text="领取分红"

            //倒计时
            countDownView.setBackgroundResource(R.drawable.shap_tran_yellow_rounded_rectangle)
            countDownView.setSymbolTipColor(Color.WHITE)
            countDownView.setTextColor(Color.WHITE)
            countDownView.setTextSize(14.toFloat())
            countDownView.setDayTextVisible(View.GONE)
            // Truncating to 00:00:00.000 and adding a day gives the next midnight. At 15:20 the
            // target is tomorrow 00:00, passed in epoch milliseconds.
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.MILLISECOND] = 0
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            countDownView.setTime(calendar.time.time)
            // The listener's fail() is forwarded to callback.onCountdownFinished; nothing happens
            // if no callback is set.
            countDownView.setOnTimeListener(object :StubTask(){
                override fun fail() {
                    callback?.onCountdownFinished()
                }
            })
        }else {
            dataText.visibility = VISIBLE
            countDownView.visibility = GONE
            //分红总数
            val totalTime = entity.total_time?.toInt() ?:1
            amount = entity.amount?.toInt() ?: 0
            // entity.time is subtracted from the total, so elapsed = total - time. With total 3600
            // and time 1200, elapsed is 2400; a null time gives 0.
            elapsedTime = entity.time?.toInt()?.let { totalTime - it } ?: 0
            dataContent.setOnClickListener(RewardClickListener(this,0))
            // This holds when entity.time is 0 or less.
            if (elapsedTime >= totalTime) {   //符合条件可以领取分红
                dataContent.isClickable = true
                dataText.text = amount.toString()
                waveView.restartWave()
                speedText.visibility = GONE
                gainGroup.visibility = VISIBLE
                accumulateGroup.visibility = GONE
                dataText.setTextColor(Color.WHITE)
                dataIntroText.setTextColor(Color.WHITE)
                dataIntroText.text = "领取分红"
            } else {
                dataContent.isClickable = false
                //赚取分红
                if (accumulateBgImage != null) {
                    accumulateBgImage.visibility = VISIBLE
                    // The previous animator is cancelled before being replaced, so only one
                    // rotation runs.
                    bgRotateAnimator?.cancel()
                    val rotateAnimator =
                        ObjectAnimator.ofFloat(accumulateBgImage, "rotation", 0f, 360f)
                    rotateAnimator.duration = 1500
                    rotateAnimator.repeatCount = ObjectAnimator.INFINITE
                    AnimatorHelper.start(rotateAnimator)
                    bgRotateAnimator = rotateAnimator
                }
                gainGroup.visibility = GONE
                speedText.visibility = VISIBLE
                accumulateGroup.visibility = VISIBLE
                dataText.setTextColor(Color.parseColor("#FF6A6A"))
                dataIntroText.setTextColor(Color.parseColor("#FF6A6A"))
                dataIntroText.text = "累计中"
                entity.time?.let {
                    // A time of 1800 or more shows the 3x label; a smaller time shows 2x.
                    if (it.toInt() >= 30 * 60) {
                        speedText.text = "3倍加速中"
                    } else {
                        speedText.text = "2倍加速中"
                    }
                }
                //奖励权重
                rate = amount.toFloat() / totalTime
                progress = rate * elapsedTime
                dataText.text = progress.toInt().toString()
                checkProgress()
            }
        }
    }

    fun setCallBack(reward: RewardCallback?) {
        callback = reward
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator exists only after an accumulating setBonusView call. It is restarted here
        // only if detach cancelled it.
        bgRotateAnimator?.let { if (!it.isStarted) AnimatorHelper.start(it) }
    }

    override fun onDetachedFromWindow() {
        bgRotateAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Callers receive the collect click and the midnight countdown end through this interface.
     */
    interface RewardCallback {
        fun onRewardClicked()
        fun onCountdownFinished()
    }


}
