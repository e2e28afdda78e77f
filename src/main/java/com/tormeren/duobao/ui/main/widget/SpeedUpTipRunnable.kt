/*
 * Drives a repeating tip bubble on the speed-up view by posting new runnables on the view's
 * handler. Mode 1 hides the bubble and, if the remote speed_tip_interval is set, schedules mode 2
 * after that many seconds. Every other mode shows the bubble and schedules mode 1 ten seconds
 * later. The cycle therefore repeats until the interval is blank or "0".
 */
package com.tormeren.duobao.ui.main.widget

import android.view.View
import com.tormeren.duobao.app.RemoteConfig

class SpeedUpTipRunnable(val speedUpView: MainSpeedUpView, val mode: Int) :
    Runnable {
    public override fun run() {
        when (mode) {
            0 -> {
                speedUpView.chatContainer.setVisibility(View.VISIBLE)
                speedUpView.timeText.setText("点我一下，我可以\n跑得更快哦！")
                speedUpView.handler.postDelayed(SpeedUpTipRunnable(speedUpView, 1), 10000L)
            }
            1 -> {
                speedUpView.chatContainer.setVisibility(View.GONE)
                speedUpView.timeText.setText("点我一下，我可以\n跑得更快哦！")
                try {
                    val repeatTime = RemoteConfig.getConfig("speed_tip_interval")
                    // For example, an interval of "30" reposts after 30000 ms. A blank value, "0"
                    // or a non-numeric value, whose parse error is swallowed, ends the cycle.
                    if (!repeatTime.isNullOrBlank() && repeatTime != "0") {
                        speedUpView.handler.postDelayed(
                            SpeedUpTipRunnable(speedUpView, 2), Integer.parseInt(repeatTime) * 1000L
                        )
                    }
                } catch (e: Exception) {
                }
            }
            else -> {
                speedUpView.chatContainer.setVisibility(View.VISIBLE)
                speedUpView.timeText.setText("点我一下，我可以\n跑得更快哦！")
                speedUpView.handler.postDelayed(SpeedUpTipRunnable(speedUpView, 1), 10000L)
            }
        }
    }
}
