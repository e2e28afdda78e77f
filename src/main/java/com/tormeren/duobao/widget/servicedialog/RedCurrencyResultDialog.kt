/*
 * Shows a non-cancelable result dialog for a red-currency amount passed in the arguments under
 * "key_amount". It keeps a single instance under the class's canonical name. The view starts an
 * endless background rotation, and after getShowAdDelayMill() a posted callback fades in the ad
 * container and turns closing on. closeDialog dismisses only once clickEnabled is true, and it
 * requests a dialog interstitial whenever the activity is still alive.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.dratetia.support.ad.view.SingleAdView
import com.dratetia.support.clutils.utils.ActivityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

class RedCurrencyResultDialog : BaseRewardDialog() {
    var rotationAnimator: ObjectAnimator? = null
    var alphaAnimator: ObjectAnimator? = null
    /**
     * Starts from the remote flag in onViewCreated and is forced to true by the delayed callback,
     * so closing works after the delay in any case.
     */
    var clickEnabled = false
    /**
     * Assigned before the amount check in onViewCreated, so the delayed callback always finds it
     * initialised.
     */
    lateinit var adContainer: AdInfoView
    val mHandler = Handler(Looper.getMainLooper())
    var adView: SingleAdView? = null

    override fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        val prev = manager.findFragmentByTag(RedCurrencyResultDialog::class.java.canonicalName)
        if (prev != null && prev !== this) {
            ft.remove(prev)
        }
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, RedCurrencyResultDialog::class.java.canonicalName)
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * The interstitial check runs even when clickEnabled is false, so a tap before the delay can
     * request an ad without dismissing the dialog.
     */
    fun closeDialog() {
        if (clickEnabled) {
            dismissAllowingStateLoss()
            close?.invoke()
        }
        if (ActivityUtils.isActivityDestroyed(getActivity()).not()) {
            InterstitialAdManager.showDialogInterstitial(getActivity() as Activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style_black)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_get_result_traffic2, container, false)
    }

    /**
     * Removes the pending fade-in callback and cancels both animators, so nothing touches the view
     * after it is destroyed.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        alphaAnimator?.cancel()
        rotationAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val metrics = resources.displayMetrics

        // 宽度为屏幕宽度的 85%，居中显示
        dialog.window?.let { window ->
            val params = window.attributes
            params.width = (metrics.widthPixels * 0.85).toInt()
            params.gravity = Gravity.CENTER
            window.attributes = params
        }

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Keys are routed to a KeyDismissListener bound to this dialog instead of the default
        // cancel behaviour.
        dialog.setOnKeyListener(KeyDismissListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardDialogTracker.onRewardDialogDoubleShown()
        val amount = arguments?.getString("key_amount")

        adContainer = view.findViewById(R.id.car_guardian_dialog_ad_container)
        val iv = view.findViewById<View>(R.id.iv_bg) as ImageView
        val normal_text = view.findViewById<View>(R.id.normal_text) as TextView
        val tvGold = view.findViewById<View>(R.id.tv_gold) as TextView
        val withdrawCouponTv = view.findViewById<View>(R.id.tv_withdraw_coupon) as TextView
        val front_img = view.findViewById<View>(R.id.front_img) as SimpleDraweeView
        val coin_count = view.findViewById<View>(R.id.coin_count) as CoinCountCashView
        val withdrawCouponLayout = view.findViewById<View>(R.id.ll_withdraw_coupon) as LinearLayout
        val iv_red = view.findViewById<View>(R.id.iv_red) as ImageView

        // A missing amount ends setup here, so no rotation or delayed fade-in starts and
        // clickEnabled stays false.
        amount ?: return

        rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f)
        rotationAnimator?.let { app.animation.AnimatorUtils.setLinearInterpolator(it) }
        rotationAnimator?.setDuration(2500)
        rotationAnimator?.repeatCount = ObjectAnimator.INFINITE

        rotationAnimator?.start()
        // The method reference runs setDataToViewLambda on the main thread once the ad delay has
        // passed.
        mHandler.postDelayed(::setDataToViewLambda, getShowAdDelayMill())
        val closeView = view.findViewById<TextView>(R.id.tv_close)
        clickEnabled = "1" == RemoteConfig.getValue("ad_plan_b_click_enable")
        closeView.setOnClickListener(DialogClickHandler(this))
        // An empty string keeps the coupon row and red icon as the layout defines them. Otherwise
        // the amount is placed inside the font tag, for example "5" renders as "+ 5 红包币" with 5
        // coloured.
        if (amount.isNotEmpty()) {
            withdrawCouponLayout.visibility = View.VISIBLE
            withdrawCouponTv.text = Html.fromHtml("&nbsp;+ <font color='#f65348'>" + amount + "</font> 红包币")
            iv_red.visibility = View.VISIBLE
            front_img.setImageURI("res://com.tormeren.duobao/2131165787")
        }
    }

    /**
     * Runs only while the activity is alive. It enables closing, then makes the ad container
     * visible and fades it from alpha 0 to 1 over 500 ms.
     */
    private fun setDataToViewLambda() {
        if (ActivityUtils.isActivityDestroyed(getActivity()).not()) {
            clickEnabled = true
            // clickEnabled has already been set to true before this null check returns.
            if (getActivity() == null) {
                return
            }
            if (adContainer.visibility == View.GONE) {
                adContainer.visibility = View.VISIBLE
            }
            alphaAnimator = ObjectAnimator.ofFloat(adContainer, "alpha", 0f, 1f)
            alphaAnimator?.let { app.animation.AnimatorUtils.setLinearInterpolator(it) }
            alphaAnimator?.setDuration(500)
            alphaAnimator?.start()
        }
    }
}
