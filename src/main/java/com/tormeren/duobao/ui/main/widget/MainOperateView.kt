/*
 * A floating entry widget for the main screen. Construction inflates its layout into the view
 * itself, binds an image and two text views that callers fill in, and starts an endless
 * up-and-down bob. The companion's static click handler only applies a login check: it opens the
 * login screen when the user is signed out.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.model.FlowOperation
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.utils.LoginUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import kotlin.random.Random

/**
 * 主界面运营入口View，带上下浮动动画
 */
class MainOperateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val operateImage: SimpleDraweeView

    val operateText: TextView

    val amountText: TextView

    /**
     * Created on first access only; the cast requires the hosting context to be a FragmentActivity
     * and throws ClassCastException otherwise.
     */
    private val rewardHelper: RewardDispatcher by lazy {
        RewardDispatcher(context as FragmentActivity)
    }

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.widget_main_operate, this, true)
        operateImage = rootView.findViewById(R.id.operate_view)
        operateText = rootView.findViewById(R.id.operate_text)
        amountText = rootView.findViewById(R.id.amount_text)
        // Each cycle moves the whole view down 10dp and back to 0. Random.nextInt(1, 5) yields 1
        // to 4, so the period is 2900 to 2600 ms; a draw of 3 gives 2700 ms. Separate instances
        // therefore drift out of step.
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            0f,
            DimensionUtils.dpToPxFloat(10f),
            0f
        ).apply {
            duration = 3000L - Random.nextInt(1, 5) * 100
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun setActivityFlow(flowOperation: FlowOperation?) {

    }

    companion object {
        /**
         * The click of a hidden operation slot (type "9", MineOperateClickListener.OPERATE): it has
         * no operation of its own, so it only applies the login gate the other slots share.
         */
        @JvmStatic
        fun setDataToView(v: View) {
            // A signed-in user gets no action from this click.
            if (!LoginUtils.isLoggedIn(v.context)) {
                LoginActivity.Launcher.start(v.context)
            }
        }
    }


}
