/*
 * Shows a looping animated figure and a countdown bubble driven by a speed-up status fetched from
 * the server. requestStatus is called once from init, again whenever a countdown ends, and again
 * on re-attach after a detach. Each response replaces the single shared CountDownTimer and clears
 * pending main-thread posts before applying the new state. Status "0" makes the figure clickable
 * and reveals the bubble after a delay. Tapping the figure opens a reward dialog, and a verified
 * reward video then calls the speed-up endpoint.
 */
package com.tormeren.duobao.ui.main.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.MainApi
import app.coin.SpeedUpInfo
import app.model.DataResponse
import service.ServiceLocator
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.utils.AnimationFrameList
import com.tormeren.duobao.utils.ImageHelper
import com.tormeren.duobao.widget.servicedialog.SpeedUpRewardDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import com.gewi.zcdzt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainSpeedUpView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Only one timer is kept at a time. It is cancelled before each new status is applied and when
     * the view is detached.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Gets start when a countdown begins and onFinish when it ends. It gets stop for every other
     * status.
     */
    var callBack: SpeedCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    val personView: ImageView
    val timeText: TextView
    val chatContainer: FrameLayout
    var currentStatus: String? = null
    /**
     * Gate for the status "0" reveal: it is set false only when that reveal is scheduled. Repeated
     * "0" responses therefore do not restart the delay, and any other status, or a detach, re-arms
     * it.
     */
    var active = false
    /**
     * Set on detach so that onAttachedToWindow refetches only after a real detach, not on the
     * first attach, which init already covers.
     */
    private var stoppedOnDetach = false

    interface SpeedCallback {
        fun onFinish()

        fun stop()

        fun start()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_main_speed_up, this, true)
        chatContainer = view.findViewById(R.id.fl_chat)
        personView = view.findViewById(R.id.person_view)
        timeText = view.findViewById(R.id.text)
        chatContainer.visibility = View.GONE

        // Each asset frame is shown for 20 ms, and the animation repeats forever because isOneShot
        // is false.
        AnimationDrawable().also {
            AnimationFrameList.getFrames().forEach { frameValue ->
                it.addFrame(ImageHelper.loadAssetDrawable(context, frameValue), 20)
            }
            personView.setImageDrawable(it)
            it.isOneShot = false
            it.start()
        }

        // enqueue returns before the response is handled, so active is already true when the first
        // response arrives.
        requestStatus()
        active = true
    }

    fun requestStatus() {
        ServiceLocator.create(MainApi::class.java).getSpeedUpStatus().enqueue(object :
            Callback<DataResponse<SpeedUpInfo>> {
            override fun onResponse(
                call: Call<DataResponse<SpeedUpInfo>>,
                response: Response<DataResponse<SpeedUpInfo>>
            ) {
                // Responses that arrive after the hosting activity has finished are dropped.
                if (ActivityUtils.isActivityFinished(context)) {
                    return
                }
                val model = response.body()?.data
                // A missing body or missing data leaves the current timer, bubble and click state
                // as they were.
                if (model == null) {
                    return
                }
                countDownTimer?.cancel()
                // setOnClickListener makes the view clickable, so clicking is turned off right
                // after and turned back on only for status "0".
                personView.setOnClickListener {
                    showSpeedDialog(model, it)
                }
                personView.isClickable = false
                currentStatus = model.status
                when (model.status) {
                    "0" -> {
                        callBack?.stop()
                        personView.isClickable = true
                        if (currentStatus == "0" && active) {
                            active = false
                            mainHandler.removeCallbacksAndMessages(null)
                            chatContainer.visibility = View.GONE
                            // The bubble appears one second after the "0" state is applied. The
                            // post is removed if any later status arrives first.
                            mainHandler.postDelayed({
                                chatContainer.visibility = View.VISIBLE
                            }, 1000L)
                        }
                    }

                    "1" -> {
                        chatContainer.visibility = View.VISIBLE
                        // For example, speedUpTime 30 shows "30秒" and runs a 30000 ms timer that
                        // ticks every second. onTick truncates, so 29950 ms left shows "29秒".
                        timeText.text = "${model.speedUpTime}秒"
                        countDownTimer?.cancel()
                        // If speedUpTime is null, the text is still set, but no timer starts and
                        // callBack.start is not called.
                        model.speedUpTime?.toInt()?.let { time ->
                            callBack?.start()
                            countDownTimer = object : CountDownTimer(time * 1000L, 1000) {
                                override fun onFinish() {
                                    callBack?.onFinish()
                                    // Refetching here keeps polling for as long as the server
                                    // keeps answering "1".
                                    requestStatus()
                                }

                                override fun onTick(ms: Long) {
                                    timeText.text = "${ms / 1000}秒"
                                }
                            }.also {
                                it.start()
                            }
                        }
                        // Cancels a pending "0" reveal so that it cannot show the bubble after the
                        // countdown state has taken over.
                        mainHandler.removeCallbacksAndMessages(null)
                        active = true
                    }

                    "2" -> {
                        callBack?.stop()
                        mainHandler.removeCallbacksAndMessages(null)
                        active = true
                        chatContainer.visibility = View.GONE
                    }

                    else -> {
                        callBack?.stop()
                        mainHandler.removeCallbacksAndMessages(null)
                        active = true
                        chatContainer.visibility = View.GONE
                    }
                }
            }

            // On failure nothing changes, and no retry is scheduled here.
            override fun onFailure(call: Call<DataResponse<SpeedUpInfo>>, t: Throwable) {

            }

        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (stoppedOnDetach) {
            stoppedOnDetach = false
            requestStatus()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
        mainHandler.removeCallbacksAndMessages(null)
        // Re-arms the "0" reveal so that the refetch after re-attach can schedule it again.
        active = true
        stoppedOnDetach = true
    }

    /**
     * Passes speeds and speedTimeExpire to the dialog under "speed_count" and "speed_time". The
     * dialog is shown only when the context is a FragmentActivity; otherwise nothing appears.
     */
    private fun showSpeedDialog(model: SpeedUpInfo, view: View) {
        AnalyticsHelper.onEvent(context, "db_page_click", "加速弹窗的展示")
        val speedCount = model.speeds
        val speedTimeExpire = model.speedTimeExpire
        val dialog = SpeedUpRewardDialog()

        val bundle = Bundle()
        bundle.putString("speed_count", speedCount)
        bundle.putString("speed_time", speedTimeExpire)
        dialog.arguments = bundle

        dialog.setClick {
            AnalyticsHelper.onEvent(context, "db_page_click", "加速按钮的点击")
            GlobalScope.launch(Dispatchers.Main) {
                val result =
                    AdRewardClient.showRewardVideo(context as Activity)
                // Every emission is handled. A verified one calls the speed-up endpoint, passing
                // this view and the expiry to MainSpeedUpCallback, and an unverified one shows a
                // toast.
                result.collect {
                    if (it.verify) {
                        ServiceLocator.create(MainApi::class.java).getSpeedUpButton()
                            .enqueue(MainSpeedUpCallback(this@MainSpeedUpView, speedTimeExpire))
                    } else {
                        app.toast.ToastUtils.show(context, "当前网络状况不佳，请稍后重试")
                    }
                }
            }

        }
        if (context is FragmentActivity) {
            dialog.showDialog((context as FragmentActivity).supportFragmentManager)
        }
    }
}
