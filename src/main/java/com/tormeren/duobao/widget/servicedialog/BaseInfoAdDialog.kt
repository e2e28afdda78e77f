/*
 * Binds a reward model from the fragment arguments into a full-width dialog that shows coins, an
 * optional red-envelope amount, rotating background art and a delayed ad slot. `show` keeps one
 * instance under the class-name tag. `onViewCreated` reads the model, fills the views, posts
 * `ShowAdRunnable` on the main-thread handler and starts an endless rotation. `onDestroyView`
 * undoes both the runnable and the rotation, then asks `InterstitialAdManager` to schedule an
 * interstitial, so every teardown of the view leads to that call.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

class BaseInfoAdDialog : BaseRewardDialog() {
    /**
     * Bound to the main looper so the delayed ad runnable touches views on the UI thread; all its
     * pending callbacks are dropped in `onDestroyView`.
     */
    private val handler = Handler(Looper.getMainLooper())
    lateinit var adContainer: AdInfoView

    /**
     * Holds the endless background rotation so `onDestroyView` can cancel it; it is nulled there
     * and rebuilt on the next `onViewCreated`.
     */
    var animator: ObjectAnimator? = null

    override fun show(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        // The tag is the canonical class name, so any other dialog of this class already in the
        // manager is removed before this one is attached, leaving at most one on screen.
        val dialogFragment = manager.findFragmentByTag(BaseInfoAdDialog::class.java.canonicalName)
        dialogFragment?.let {
            if (it !== this) transaction.remove(it)
        }
        // An instance that is already added is only shown again; adding the same fragment twice
        // would throw.
        if (isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, BaseInfoAdDialog::class.java.canonicalName)
        }
        // Commits even after the host has saved its state, so a call late in the lifecycle does
        // not crash, though the transaction may not survive a restore.
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside taps no longer dismiss the dialog, so closing relies on the
        // click handler set on `close_view`.
        isCancelable = false
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style_black)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.widget_base_info_dialog, container, false)
        return view
    }


    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        InterstitialAdManager.scheduleInterstitial()
        animator?.cancel()
        animator = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val closeView = view?.findViewById<TextView>(R.id.close_view)
        val normalText = view?.findViewById<TextView>(R.id.normal_text)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val displayMetrics = this.resources.displayMetrics
        val window = dialog.window ?: return
        val attributes = window.attributes
        // The window is 85% of the screen width, truncated, and centred; on a 1080 px wide screen
        // that is 918 px.
        attributes.width = (displayMetrics.widthPixels * 0.85f).toInt()
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardDialogTracker.onRewardDialogShown()
        // Without a parcelable under "key_model" the method stops here, so no ad runnable is
        // posted and no rotation starts; the layout stays as inflated.
        val model = arguments?.getParcelable<NormalRewardModel>("key_model") ?: return
        // 根据model的数据进行绑定
        adContainer = view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container)
        val bgView = view.findViewById<SimpleDraweeView>(R.id.iv_bg)
        val rewardIconView = view.findViewById<SimpleDraweeView>(R.id.front_img)
        val imageTextView = view.findViewById<TextView>(R.id.img_text)
        val normalText = view.findViewById<TextView>(R.id.normal_text)
        val ivRed = view.findViewById<ImageView>(R.id.iv_red)
        val tvCurrentMoeny = view.findViewById<SimpleDraweeView>(R.id.main_img)
        val tvWithdrawCoupon = view.findViewById<TextView>(R.id.tv_withdraw_coupon)
        val coinCount = view.findViewById<CoinCountCashView>(R.id.coin_count)
        val coinCount2 = view.findViewById<CoinCountCashView>(R.id.coin_count2)
        val closeView = view.findViewById<TextView>(R.id.close_view)

        val imgTextParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        imgTextParams.gravity = Gravity.CENTER

        // A non-empty red-envelope amount selects the two-line layout: a coin line with a coin
        // icon plus a red-envelope line. Otherwise only the model text is shown, and it is hidden
        // when blank.
        if (!model.red_envelope_currency.isNullOrEmpty()) {
            val normalTextText =
                "&nbsp;+ <font color='#fecb5d'>" + model.text + "</font> 金币"
            val withdrawCouponText =
                "+ <font color='#f65348'>" + model.red_envelope_currency + "</font> 红包币"
            // `fromHtml` turns the font tags into coloured spans; for `text` "100" the line reads
            // a leading space, "+ 100 金币", with 100 in yellow.
            normalText.text = Html.fromHtml(normalTextText)
            tvWithdrawCoupon.text = Html.fromHtml(withdrawCouponText)
            normalText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_coins,
                0,
                0,
                0
            )
            ivRed.visibility = View.VISIBLE
            rewardIconView.setImageURI("res://com.tormeren.duobao/2131165787")
            tvWithdrawCoupon.visibility = View.VISIBLE
        } else {
            rewardIconView.setImageURI(model.frontImg)
            tvWithdrawCoupon.visibility = View.GONE
            if (!model.text.isNullOrBlank()) {
                normalText.visibility = View.VISIBLE
                normalText.text = Html.fromHtml(model.text)
            } else {
                normalText.visibility = View.GONE
            }
        }
        closeView.setOnClickListener(ClickRouter(this@BaseInfoAdDialog))
        // The listener is always set, but taps reach it only when the remote value is exactly "1";
        // any other returned value leaves the close text non-clickable.
        closeView.isClickable = RemoteConfig.getString("ad_plan_b_click_enable") == "1"

        // The runnable is keyed to this handler, so `onDestroyView` cancels it if the dialog goes
        // away before the delay ends.
        handler.postDelayed(ShowAdRunnable(closeView, adContainer, 0), getShowAdDelayMill())// 延时多长时间显示广告，单位毫秒

        bgView.setImageURI(model.backImg)
        val frontUrl = model.frontImageList
        // A null or empty list passes null.
        tvCurrentMoeny.setImageURI(frontUrl?.getOrNull(0))

        //背景视图的旋转动画
        animator = ObjectAnimator.ofFloat(bgView, "rotation", 0f, 360f)
        // With a linear interpolator the turn speed is constant. A repeat count of -1 means
        // infinite repeats, so the art spins one full turn every 2.5 s until cancelled.
        animator?.let { app.animation.AnimatorUtils.setLinearInterpolator(it) }
        animator?.duration = 2500
        animator?.repeatCount = -1
        animator?.start()

        if (!FeatureFlags.isReviewEnabled(requireActivity())) {
            if (!model.buttonText.isNullOrBlank()) {
            }
            if (!model.more.isNullOrBlank()) {
            }
        }

        // Review mode, checked right after, overrides this and hides `coinCount` even when the
        // flag is "1".
        if ("1" == model.isShowCoinRate) {
            coinCount.visibility = View.VISIBLE
        } else {
            coinCount.visibility = View.GONE
        }

        if (FeatureFlags.isReviewEnabled(requireActivity())) {
            coinCount.visibility = View.GONE
        }

        // `coinCount2` is only ever made visible here, never hidden. For `isShowCoinRate` "4",
        // `coinCount` goes GONE and `coinCount2` appears; for "1" in review mode neither branch
        // shows it.
        if (coinCount.visibility != View.VISIBLE && "4" == model.isShowCoinRate) {
            coinCount2.visibility = View.VISIBLE
        }

        if (!model.imageText.isNullOrBlank()) {
            imageTextView.visibility = View.VISIBLE
            model.imageText?.let { imageText ->
                if (imageText.contains("￥") && imageText.length >= 2) {//金额变为部分变成暖黄色
                    // The spans run from index 1 to the end, wherever the ￥ actually sits. For
                    // "￥5.20" the substring "5.20" becomes light yellow at 18 dp, and the length
                    // check keeps the range non-empty.
                    val string = SpannableString(imageText)
                    string.setSpan(
                        ForegroundColorSpan(
                            requireActivity().resources.getColor(
                                R.color.common_light_yellow
                            )
                        ), 1, imageText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    string.setSpan(
                        AbsoluteSizeSpan(18, true),
                        1,
                        imageText.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    imageTextView.text = string
                } else {
                    imageTextView.text = imageText
                }

            }
            //设置位置，高度
            val textPosition = model.imageTextPosition
            textPosition?.let {
                // A missing width, height, x or y counts as "0". `toFloat` throws
                // `NumberFormatException` on any non-numeric string, which would abort the rest of
                // the binding.
                val width = (textPosition.width ?: "0").toFloat()
                val height = (textPosition.height ?: "0").toFloat()
                val textParams = FrameLayout.LayoutParams(
                    DimensionUtils.dpToPx(width),
                    DimensionUtils.dpToPx(height),
                )
                val x = DimensionUtils.dpToPx((textPosition.x ?: "0").toFloat())
                val y = DimensionUtils.dpToPx((textPosition.y ?: "0").toFloat())
                // The margins offset the text from the container's top-left corner. For x "12" and
                // y "30", `dpToPx` converts each to pixels before use. These params replace the
                // layout's own, so no gravity applies.
                textParams.setMargins(x, y, 0, 0)
                imageTextView.layoutParams = textParams
            }
        } else {
            imageTextView.visibility = View.GONE
        }
    }
}
