/*
 * Shows a non-cancelable, full-width reward dialog with a spinning background, a pulsing detail
 * text and a text countdown. onViewCreated calls setDataToView, which sizes the body and the
 * background and starts an endless rotation plus two endless scale animators on the detail text.
 * It also links the countdown view's finish to the close callback and a dismiss, and starts
 * updateCountdownText. That method reschedules itself on the main-thread handler once a second
 * until countdownSeconds reaches zero. onDestroyView clears the handler queue and cancels the
 * rotation, so a posted tick never writes into a destroyed view.
 */
package com.tormeren.duobao.widget.specdialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.animation.AnimatorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CountDownWhiteXView
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import util.AnimatorHelper

class SpecAdADialog : BaseRewardDialog() {

    /**
     * Kept as a field so onDestroyView can cancel the endless rotation.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Main-looper handler that runs the once-per-second countdown ticks; its queue is cleared in
     * onDestroyView.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Seconds left in the text countdown; each posted tick lowers it by one until it reaches 0.
     */
    var countdownSeconds = 3  // 倒计时3秒


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.widget_spec_ad_a_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDataToView(view)
    }

    private fun setDataToView(view: View) {
        val linearRoot = view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container)
        val flBody = view.findViewById<FrameLayout>(R.id.fl_body)
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
        val tvDetail = view.findViewById<TextView>(R.id.tv_detail)
        val topText = view.findViewById<TextView>(R.id.top_text)

        val cdView = view.findViewById<CountDownWhiteXView>(R.id.cd_view)


        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        val bodyLayoutParams = flBody.layoutParams
        // Body width is 85% of the screen width plus 20 dp; a 1080 px wide screen at 3x density
        // gives 918 + 60 = 978 px.
        bodyLayoutParams.width =
            (view.resources.displayMetrics.widthPixels * 0.85f + DimensionUtils.dpToPxFloat(20f)).toInt()
        flBody.layoutParams = bodyLayoutParams

        val bgLayoutParams = ivBg.layoutParams
        // Square background whose side is 80% of the screen height, so a 2400 px tall screen gives
        // 1920 px.
        bgLayoutParams.width = (0.8f * view.resources.displayMetrics.heightPixels).toInt()
        bgLayoutParams.height = bgLayoutParams.width
        ivBg.layoutParams = bgLayoutParams

        // One full linear turn every 3000 ms at constant speed, repeated until onDestroyView
        // cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(ivBg, "rotation", 0f, 360f)
        rotateAnimator?.let { AnimatorUtils.setLinearInterpolator(it) }
        rotateAnimator?.duration = 3000
        rotateAnimator?.repeatCount = ValueAnimator.INFINITE
        rotateAnimator?.start()

        // When the countdown view finishes, the close callback runs first and then the dialog
        // dismisses; state-loss dismissal avoids an exception after the host has saved its state.
        cdView.setCountFinishListener {
            close?.invoke()
            dismissAllowingStateLoss()
        }

        // 开始倒计时
        updateCountdownText(topText)

        // Keyframes 1, 0.8, 1, 0.8, 1 over 2000 ms give two shrink-and-return pulses per cycle,
        // one each second; scaleY uses the same values so the text shrinks evenly.
        val scaleXAnimator = ObjectAnimator.ofFloat(tvDetail, "scaleX", 1f, 0.8f, 1f, 0.8f, 1f)
        scaleXAnimator.duration = 2000
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        AnimatorHelper.start(scaleXAnimator)

        val scaleYAnimator = ObjectAnimator.ofFloat(tvDetail, "scaleY", 1f, 0.8f, 1f, 0.8f, 1f)
        scaleYAnimator.duration = 2000
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        AnimatorHelper.start(scaleYAnimator)
    }

    /**
     * Shows "限时N秒领取" and posts the next tick 1000 ms later, which lowers countdownSeconds and
     * calls back in; starting from 3 the text reads 3, 2, 1 and then "立即领取". At 0 or below no tick
     * is posted, which ends the chain.
     */
    fun updateCountdownText(topText: TextView) {
        if (countdownSeconds > 0) {
            val text = buildString {
                append("限时")
                append(countdownSeconds)
                append("秒领取")
            }
            topText.text = text
            // 每秒更新
            handler.postDelayed({
                countdownSeconds -= 1
                updateCountdownText(topText)
            }, 1000)
        } else {
            topText.text = "立即领取"
        }
    }

    /**
     * Removes any fragment already registered under this class's canonical name, then shows this
     * instance if it is added or adds it under that tag; committing with state loss allowed avoids
     * an exception after onSaveInstanceState.
     */
    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val prev = manager.findFragmentByTag(SpecAdADialog::class.java.canonicalName)
        if (prev != null) {
            transaction.remove(prev)
        }
        if (isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, SpecAdADialog::class.java.canonicalName)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No-title style with the app's dialog theme; it must be set in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Back press and outside taps cannot dismiss; listeners already set on the dialog for
        // show, cancel and dismiss are dropped.
        setCancelable(false)
        dialog?.let {
            it.setOnShowListener(null)
            it.setOnCancelListener(null)
            it.setOnDismissListener(null)
        }
    }


    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Window width is the full screen width in pixels (the * 1 changes nothing), centered;
            // done in onStart because the window exists only after the dialog is created.
            val metrics = resources.displayMetrics
            it.window?.apply {
                val param = attributes
                param.width = metrics.widthPixels * 1
                param.gravity = Gravity.CENTER
                attributes = param
            }
        }
    }

    override fun onDestroyView() {
        // Drops the pending countdown tick so it cannot update topText after the view is gone; the
        // null token removes every callback and message on this handler.
        handler.removeCallbacksAndMessages(null)

        rotateAnimator?.cancel()
        super.onDestroyView()
    }

}
