/*
 * Shows a non-cancelable reward tip dialog whose content comes from a NormalRewardModel passed in
 * the fragment arguments under "key_model". show() keeps a single instance under the class's
 * canonical name. onViewCreated fills the views from the model, starts an endless background
 * rotation and posts a delayed ShowAdRunnable for the close view and ad container. onDestroyView
 * removes that pending runnable and cancels the animator before the view goes away, then schedules
 * an interstitial through InterstitialAdManager.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.graphics.Color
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.ImageTextPositionModel
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import clicklistener.ClickDispatcher

class NormalRewardTipDialog : BaseRewardDialog() {
    /**
     * Main-thread handler that holds only the delayed ShowAdRunnable, so onDestroyView can clear
     * it with removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Kept as a field so onDestroyView can cancel the infinite rotation; otherwise it would keep
     * running on a detached view.
     */
    var rotationAnimator: ObjectAnimator? = null

    override fun show(manager: FragmentManager) {
        // Any other fragment already under the same tag is removed in the same transaction, so
        // repeated calls never stack two dialogs.
        val ft = manager.beginTransaction()
        val prev = manager.findFragmentByTag(NormalRewardTipDialog::class.java.canonicalName)
        if (prev != null && prev !== this) {
            ft.remove(prev)
        }
        // An instance that is already added is only shown again, because adding the same fragment
        // twice in one manager would throw.
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, NormalRewardTipDialog::class.java.canonicalName)
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * Turns off cancelation and clears the dialog's show, cancel and dismiss listeners once the
     * dialog exists, so it can only close through its own views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setCancelable(false)
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_normal_reward_dialog, container, false)
    }

    /**
     * Pending callbacks and the animator are stopped before super tears the view down; the
     * interstitial is scheduled only after that.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        rotationAnimator?.cancel()
        super.onDestroyView()
        InterstitialAdManager.scheduleInterstitial()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val metrics = resources.displayMetrics

        // 宽度为屏幕宽度的 85%，居中显示
        dialog.window?.let { window ->
            val params = window.attributes
            // For example, a 1080 px wide screen gives a 918 px window width.
            params.width = (metrics.widthPixels * 0.85).toInt()
            params.gravity = Gravity.CENTER
            window.attributes = params
        }

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Back and other keys go to one shared NormalRewardTipKeyListener instance rather than
        // closing the dialog.
        dialog.setOnKeyListener(NormalRewardTipKeyListener.instance)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the model check, so the tracker counts the dialog even when no model was
        // passed.
        RewardDialogTracker.onRewardDialogDoubleShown()
        val model: NormalRewardModel? = arguments?.getParcelable("key_model")
        val adContainer = view.findViewById<View>(R.id.car_guardian_dialog_ad_container_new) as AdInfoView
        val iv = view.findViewById<View>(R.id.iv_bg) as ImageView
        val imgText = view.findViewById<View>(R.id.img_text) as TextView
        val button_text = view.findViewById<View>(R.id.button_text) as TextView
        val bTextLayout = view.findViewById<View>(R.id.fl_button) as RelativeLayout
        val normal_text = view.findViewById<View>(R.id.normal_text) as TextView
        val front_img = view.findViewById<View>(R.id.front_img) as SimpleDraweeView
        val coin_count = view.findViewById<View>(R.id.coin_count) as CoinCountCashView
        val tvMore = view.findViewById<View>(R.id.tv_more) as TextView
        val closeView = view.findViewById<View>(R.id.close_view) as TextView
        val orderLayout = view.findViewById<View>(R.id.ll_cash_withdraw_coupon) as LinearLayout

        // Without a model the method returns here, leaving every view as the layout defines it,
        // with no animation and no delayed runnable.
        model ?: return

        val bLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bLp.gravity = Gravity.CENTER

        closeView.setOnClickListener(DialogClickHandler(this))
        // The close view keeps its click handler, but it only reacts to taps when the remote flag
        // "ad_plan_b_click_enable" is exactly "1".
        closeView.isClickable = "1" == RemoteConfig.getValue("ad_plan_b_click_enable")

        handler.postDelayed(ShowAdRunnable(closeView, adContainer, 3), getShowAdDelayMill())

        val frontImgList = model.frontImageList
        // getOrNull(0) gives null for a null or empty list, so the image is simply left without a
        // URI.
        front_img.setImageURI(frontImgList?.getOrNull(0))

        // The background makes one full turn every 2500 ms and repeats until the view is destroyed.
        rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f)
        rotationAnimator?.let { app.animation.AnimatorUtils.setLinearInterpolator(it) }
        rotationAnimator?.setDuration(2500)
        rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator?.start()

        // more_status "1" and "2" share the same light yellow style, brown text, no icon and a 26
        // dp top padding on button_parent; only the label differs. Any other value falls back to
        // the model's HTML button text.
        if ("1" == model.more_status) {
            bTextLayout.setBackgroundResource(R.drawable.shape_button_yellow_light_bg)
            button_text.text = "多倍领取SVIP"
            button_text.setTextColor(Color.parseColor("#7C4D01"))
            button_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            view.findViewById<View>(R.id.button_parent).setPadding(0, DimensionUtils.dip2px(26f), 0, 0)
        } else if ("2" == model.more_status) {
            button_text.text = "多倍领取VIP"
            bTextLayout.setBackgroundResource(R.drawable.shape_button_yellow_light_bg)
            button_text.setTextColor(Color.parseColor("#7C4D01"))
            button_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            view.findViewById<View>(R.id.button_parent).setPadding(0, DimensionUtils.dip2px(26f), 0, 0)
        } else {
            if (model.buttonText?.isNotBlank() == true) {
                bTextLayout.visibility = View.VISIBLE
                button_text.text = Html.fromHtml(model.buttonText)
                button_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrapper_play, 0, 0, 0)
            } else {
                // A blank or missing buttonText hides the button completely.
                bTextLayout.visibility = View.GONE
            }
        }
        // The click handler is attached in every branch, even when the button is hidden.
        bTextLayout.setOnClickListener(ClickDispatcher(this, model))
        if (model.more.isNullOrBlank().not()) {
            tvMore.visibility = View.VISIBLE
            // For example, more = "3" shows "×3倍".
            tvMore.text = "×" + model.more + "倍"
        } else {
            tvMore.visibility = View.GONE
        }
        if (model.text.isNullOrBlank().not()) {
            normal_text.visibility = View.VISIBLE
            normal_text.text = Html.fromHtml(model.text)
        } else {
            normal_text.visibility = View.GONE
        }
        // The flag sets the starting visibility, but a non-blank userCoin below shows the view
        // even when isShowCoinRate is not "1".
        coin_count.visibility = if ("1" == model.isShowCoinRate) View.VISIBLE else View.GONE

        if (model.userCoin != null) {
            val userCoint = model.userCoin
            if (userCoint.isNullOrBlank().not()) {
                coin_count.setCoinCount(model.userCoin)
                coin_count.visibility = View.VISIBLE
            }
        }
        if (model.imageText.isNullOrBlank().not()) {
            imgText.visibility = View.VISIBLE
            val imageTitle = model.imageText
            if (imageTitle != null) {
                // Text without "￥", or shorter than two characters, is shown unstyled.
                if (!imageTitle.contains("￥") || imageTitle.length < 2) {
                    imgText.text = imageTitle
                } else {
                    val textSpan: SpannableString = SpannableString(imageTitle)
                    // Both spans always cover from index 1 to the end, whatever the position of
                    // "￥". With "￥12.5", the first character keeps the default style and "12.5"
                    // gets the light yellow colour and 18 dp size.
                    textSpan.setSpan(ForegroundColorSpan(requireActivity().resources.getColor(R.color.common_light_yellow)), 1, imageTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    textSpan.setSpan(AbsoluteSizeSpan(18, true), 1, imageTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    imgText.text = textSpan
                }
            }
            val imageTextPosition: ImageTextPositionModel? = model.imageTextPosition
            if (imageTextPosition != null) {
                // Missing size or offset values default to "0". Each string goes through
                // toFloat(), so a non-numeric value throws instead of being skipped.
                val width = imageTextPosition.width ?: "0"
                val height = imageTextPosition.height ?: "0"
                val lp = FrameLayout.LayoutParams(DimensionUtils.dip2px(width.toFloat()), DimensionUtils.dip2px(height.toFloat()))
                val x = imageTextPosition.x ?: "0"
                val y = imageTextPosition.y ?: "0"
                // x and y become the left and top margins, converted with dip2px. The new
                // FrameLayout params replace the view's existing ones.
                lp.setMargins(DimensionUtils.dip2px(x.toFloat()), DimensionUtils.dip2px(y.toFloat()), 0, 0)
                imgText.layoutParams = lp
            }
        } else {
            imgText.visibility = View.GONE
        }
    }
}
