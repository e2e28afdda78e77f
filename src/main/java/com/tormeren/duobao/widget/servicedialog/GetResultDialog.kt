/*
 * Shows a reward result dialog built from a NormalRewardModel passed in the arguments. When the
 * model is present, view setup fills the reward text and icon, starts an endless background spin
 * and posts a delayed task that fades in the ad container and turns closing on. Closing can also
 * be on from the start if remote config returns "1". closeDialog dismisses only while closing is
 * on, and it requests an interstitial whenever the activity is alive. onDestroyView clears pending
 * posts, stops the spin and schedules an interstitial.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.dratetia.support.ad.view.SingleAdView
import com.dratetia.support.clutils.utils.ActivityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

class GetResultDialog : BaseRewardDialog() {
    private var rotationAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Holds the delayed setDataToView post; onDestroyView clears it, so the reveal never runs
     * against a torn-down view.
     */
    val mHandler = Handler(Looper.getMainLooper())
    private lateinit var adContainer: AdInfoView
    var adView: SingleAdView? = null


    /**
     * Any fragment already registered under this class's canonical name is removed first. This
     * instance is then shown if already added, or added under that tag. The commit allows state
     * loss, so it does not throw after onSaveInstanceState.
     */
    override fun showDialog(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        val prev = manager.findFragmentByTag(this.javaClass.canonicalName)
        if (prev != null) {
            ft.remove(prev)
        }

        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, this.javaClass.canonicalName)
        }

        ft.commitAllowingStateLoss()
    }

    /**
     * Starts false. The remote config value or the delayed setDataToView can set it to true.
     */
    private var closeEnabled = false
    /**
     * The interstitial request below runs whether or not the dismiss branch was taken, as long as
     * the activity is not destroyed.
     */
    fun closeDialog() {
        if (closeEnabled) {
            dismissAllowingStateLoss()
            close?.invoke()
        }
        if (!ActivityUtils.isActivityDestroyed(activity))
            InterstitialAdManager.showDialogInterstitial(activity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style_black)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_get_result_traffic, container, false)
    }

    override fun onDestroyView() {
        // Pending posts are removed before teardown, so the delayed reveal cannot fire after the
        // view is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        rotationAnimator?.cancel()
        InterstitialAdManager.scheduleInterstitial()
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val displayMetrics = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                // The width is 85% of the screen, for example 1080 px becomes 918 px.
                layoutParams.width = (displayMetrics.widthPixels * 0.85).toInt()
                layoutParams.gravity = Gravity.CENTER
                window.attributes = layoutParams
            }
            // Back presses and outside touches cannot cancel the dialog; key events go to
            // KeyDismissListener instead.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(KeyDismissListener(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported on every view creation, even when the model turns out to be null.
        RewardDialogTracker.onRewardDialogDoubleShown()

        // If the model is null, the whole setup block is skipped: no spin, no delayed reveal and
        // no close click listener.
        val model = arguments?.getParcelable<NormalRewardModel>("key_model")

        adContainer = view.findViewById(R.id.car_guardian_dialog_ad_container)
        val imgBg = view.findViewById<View>(R.id.iv_bg) as ImageView
        val normalText = view.findViewById<View>(R.id.normal_text) as TextView
        val tvGold = view.findViewById<View>(R.id.tv_gold) as TextView
        val tvWithdrawCoupon = view.findViewById<View>(R.id.tv_withdraw_coupon) as TextView
        val imgIcon = view.findViewById<View>(R.id.front_img) as SimpleDraweeView
        val coinCountView = view.findViewById<View>(R.id.coin_count) as CoinCountCashView
        val llWithdrawCoupon = view.findViewById<View>(R.id.ll_withdraw_coupon) as LinearLayout
        val ivRed = view.findViewById<View>(R.id.iv_red) as ImageView
        model?.let {
            // Uses the first front image, or null when the list is empty or absent.
            imgIcon.setImageURI(it.frontImageList?.getOrNull(0))

            rotationAnimator =
                ObjectAnimator.ofFloat(
                    imgBg, "rotation",
                    0.0f,
                    360f
                )
            rotationAnimator?.let { animator -> app.animation.AnimatorUtils.setLinearInterpolator(animator) }
            rotationAnimator?.duration = 2500
            // -1 means repeat forever, at one turn per 2500 ms, until onDestroyView cancels it.
            rotationAnimator?.repeatCount = -1
            rotationAnimator?.start()
            // After getShowAdDelayMill elapses, setDataToView reveals the ad and turns closing on.
            mHandler.postDelayed({
                setDataToView()
            }, getShowAdDelayMill())

            val tvClose = view.findViewById<TextView>(R.id.tv_close)
            // Closing is allowed immediately only when the config value is exactly "1"; otherwise
            // it waits for the delayed reveal.
            closeEnabled = "1" == RemoteConfig.getValue("ad_plan_b_click_enable")
            tvClose.setOnClickListener {
                closeDialog()
            }

            if (!it.text.isNullOrBlank()) {
                normalText?.visibility = View.VISIBLE
                normalText.text = Html.fromHtml(it.text)
            } else {
                normalText?.visibility = View.GONE
            }

            val redEnvelopeCurrency = it.red_envelope_currency
            // Example: rewardMoney 100 and currency "5" render as "+ 100 金币" and "+ 5 红包币", with
            // the numbers colored and a leading non-breaking space. This branch also replaces the
            // icon with a fixed resource URI.
            if (!redEnvelopeCurrency.isNullOrEmpty()) {
                llWithdrawCoupon?.visibility = View.VISIBLE
                val tvGoldText = "&nbsp;+ <font color='#fecb5d'>${it.rewardMoney}</font> 金币"
                val tvWithdrawCouponText =
                    "&nbsp;+ <font color='#f65348'>$redEnvelopeCurrency</font> 红包币"
                tvGold?.text = Html.fromHtml(tvGoldText)
                tvWithdrawCoupon?.text = Html.fromHtml(tvWithdrawCouponText)
                tvGold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coins, 0, 0, 0)
                ivRed?.visibility = View.VISIBLE
                imgIcon.setImageURI("res://com.tormeren.duobao/2131165787")
                // 红包不显示普通文案
                normalText?.visibility = View.GONE
            } else {
                normalText?.visibility = View.VISIBLE
                // Without red envelope currency, the coupon row is hidden and the icon reverts to
                // the model's first front image.
                llWithdrawCoupon?.visibility = View.GONE
                imgIcon.setImageURI(it.frontImageList?.getOrNull(0))
            }
            // The coin rate view appears only when isShowCoinRate is exactly "1".
            coinCountView.visibility = if ("1" == it.isShowCoinRate) View.VISIBLE else View.GONE
        }
    }

    private fun setDataToView() {
        // The check is needed because this runs after a delay, when the activity may already be
        // gone.
        if (ActivityUtils.isActivityDestroyed(activity)) return
        // From here on closing works regardless of the remote config value.
        closeEnabled = true
        activity?.let {
            if (adContainer.visibility == View.GONE) {
                adContainer.visibility = View.VISIBLE
            }
            // The container fades from fully transparent to opaque over 500 ms, linearly.
            alphaAnimator = ObjectAnimator.ofFloat(
                adContainer, "alpha",
                0f, 1.0f
            )
            alphaAnimator?.let { animator -> app.animation.AnimatorUtils.setLinearInterpolator(animator) }
            alphaAnimator?.duration = 500
            alphaAnimator?.start()
        }
    }

}
