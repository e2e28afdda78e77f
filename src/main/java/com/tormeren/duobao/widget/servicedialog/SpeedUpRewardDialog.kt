/*
 * Shows a non-cancelable dialog that offers a free speed-up, with an ad view, a spinning
 * background image and a countdown that closes the dialog when it ends. onViewCreated fills the
 * view from the speed_time and speed_count string arguments, and onStart sizes the window.
 * onDestroyView stops the spin and asks InterstitialAdManager to schedule an interstitial.
 * showDialog adds this fragment, or shows it again, under its class name as the tag, and first
 * removes any other instance that carries that tag.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import ad.listener.AdViewHelper
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.widget.CountDownOriginView
import com.gewi.zcdzt.R

class SpeedUpRewardDialog : BaseRewardDialog() {
    @JvmField
    var rotationAnimator: ObjectAnimator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With isCancelable false, back presses and outside touches do not close the dialog.
        // Setting the three listeners to null clears any the dialog already had.
        isCancelable = false
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_speed_up_reward_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDataToView(view)
    }

    private fun setDataToView(view: View) {
        val adContainer = view.findViewById<FrameLayout>(R.id.car_guardian_dialog_ad_container)

        val iv_bg: ImageView = view.findViewById(R.id.iv_bg)

        val button: FrameLayout = view.findViewById(R.id.fl_button)
        val bottomText: TextView = view.findViewById(R.id.button_text)
        val normalText: TextView = view.findViewById(R.id.normal_text)
        val countInfo: TextView = view.findViewById(R.id.count_info)
        val cdView: CountDownOriginView = view.findViewById(R.id.cd_view)
        cdView.setBackgroundResource(R.drawable.shape_999_round_line_tran)
        val p = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        p.gravity = Gravity.CENTER
        // This local view shadows the parameter. The ad view is added with the container's default
        // layout params, so p is not applied to it.
        val view = AdViewHelper.getAdView(adContainer.context)
        adContainer.addView(view)
        // A missing argument is joined in as the text null, for example "免费加速null秒".
        bottomText.text = "免费加速" + arguments?.getString("speed_time") + "秒"
        countInfo.text = "今日可加速次数：" + arguments?.getString("speed_count")

        rotationAnimator = ObjectAnimator.ofFloat(iv_bg, "rotation", 0f, 360f)//属性动画旋转
        rotationAnimator?.let { app.animation.AnimatorUtils.setLinearInterpolator(it) }
        // One full turn every 2500 ms, with a linear interpolator and infinite repeats, gives a
        // steady spin that lasts until onDestroyView cancels it.
        rotationAnimator?.duration = 2500
        rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator?.start()
        button.visibility = View.VISIBLE
        // When the countdown finishes, the close callback runs before the dialog is dismissed.
        cdView.setAutoFinishListener {
            close?.invoke()
            dismissAllowingStateLoss()
        }
        button.setOnClickListener(DialogClickHandler(this))
    }

    override fun onStart() {
        super.onStart()
        val dm = this.resources.displayMetrics
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // The window is 85% of the screen width, for example 918 px on a 1080 px screen.
                // The height keeps its layout value.
                params.width = (dm.widthPixels * 0.85f).toInt()
                params.gravity = Gravity.CENTER
                window.attributes = params
            }
        }
    }

    override fun onDestroyView() {
        // The infinite animator is cancelled before the view is torn down, so it stops rotating a
        // destroyed view.
        rotationAnimator?.cancel()
        super.onDestroyView()
        // This runs on every view destruction, whichever way the dialog was closed.
        InterstitialAdManager.scheduleInterstitial()
    }

    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val prev = manager.findFragmentByTag(SpeedUpRewardDialog::class.java.canonicalName)
        // A different fragment with the same tag is removed in the same transaction, so only this
        // instance remains under the tag.
        if (prev != null && prev !== this) {
            transaction.remove(prev)
        }
        // An instance that is already added is shown again rather than added a second time, which
        // FragmentManager would reject.
        if (!isAdded) {
            transaction.add(this, SpeedUpRewardDialog::class.java.canonicalName)
        } else {
            transaction.show(this)
        }

        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss()
    }
}
