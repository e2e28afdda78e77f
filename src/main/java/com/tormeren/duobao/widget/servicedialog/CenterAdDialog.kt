/*
 * Shows a centered, non-cancelable reward dialog built from a NormalRewardModel passed in the
 * arguments under "key_model". onViewCreated reads the model, fills in its images and texts, and
 * starts an endless spin of the background image; when FeatureFlags.isReviewEnabled is true, it
 * hides the button, the multiplier and the coin view. onStart sizes the window, and onResume wires
 * the close view, whose listener may post a CoinFlyEvent, reports the close, runs the inherited
 * close callback and dismisses. onDestroyView cancels the spin and calls
 * InterstitialAdManager.scheduleInterstitial.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.tormeren.duobao.widget.CountDownView
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import event.CoinFlyEvent
import org.greenrobot.eventbus.EventBus

class CenterAdDialog : BaseRewardDialog() {

    // 可选属性
    var rewardModel: NormalRewardModel? = null
    /**
     * Keeps the infinite rotation started in onViewCreated so onDestroyView can cancel it and drop
     * the reference; otherwise the repeating animator would keep driving a view that is gone.
     */
    var rotationAnimator: ObjectAnimator? = null

    // 使用 FragmentManager 显示对话框
    override fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        // Any fragment already tagged with this class's canonical name is removed in the same
        // transaction before this instance is shown or added.
        val prev = manager.findFragmentByTag(CenterAdDialog::class.java.getCanonicalName())
        if (prev != null) {
            ft.remove(prev)
        }
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, CenterAdDialog::class.java.getCanonicalName())
        }
        // Lets the transaction go through even after the host activity has saved its state, at the
        // cost of the change not being restored.
        ft.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside touches no longer dismiss the dialog, which leaves the close
        // view's listener as the closing path shown here.
        isCancelable = false
        // Listeners are cleared after super.onActivityCreated has run, so none set on the dialog
        // before this point stay attached.
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.widget_base_info_dialog_center, container, false)
    }


    override fun onDestroyView() {
        // The interstitial call is made before the animator is cancelled and the base view is torn
        // down.
        InterstitialAdManager.scheduleInterstitial()
        rotationAnimator?.cancel()
        rotationAnimator = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val view = view ?: return

        val normalTx = view.findViewById<TextView?>(R.id.normal_text)
        val closeView = view.findViewById<CountDownView?>(R.id.close_view)

        // The listener is set on every resume, not once in onViewCreated.
        closeView?.setOnCloseListener {
            rewardModel?.let { model ->
                model.text?.takeIf { it.contains("获得") && it.contains("金币") }?.let {
                    EventBus.getDefault().post(CoinFlyEvent(normalTx, 1))
                }
            }
            RewardDialogTracker.onRewardDialogClosed()
            // The inherited close callback runs only if it is non-null, and it always runs before
            // dismissal.
            close?.invoke()
            dismissAllowingStateLoss()
        }
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val metrics: DisplayMetrics = resources.displayMetrics
        val window = dialog.window ?: return
        val lpWindow = window.attributes
        // For example, a screen 1080 px wide gives a window 918 px wide, since 1080 × 0.85 = 918.
        lpWindow.width = (metrics.widthPixels * 0.85f).toInt() // modify as needed
        lpWindow.gravity = Gravity.CENTER
        window.attributes = lpWindow
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardDialogTracker.onRewardDialogShown()
        // If no model is present, the method returns right after reporting the show, and the views
        // keep their layout defaults.
        rewardModel = arguments?.getParcelable("key_model")
        val model = rewardModel ?: return

        // 找视图
        val adInfoView = view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container)
        val bgImg = view.findViewById<SimpleDraweeView>(R.id.iv_bg)
        val manImg = view.findViewById<SimpleDraweeView>(R.id.front_img)
        val imgtext = view.findViewById<TextView>(R.id.img_text)
        val btnText = view.findViewById<TextView>(R.id.button_text)
        val framLY = view.findViewById<FrameLayout>(R.id.fl_button)
        val normalTx = view.findViewById<TextView>(R.id.normal_text)
        val mainImg = view.findViewById<SimpleDraweeView>(R.id.main_img)
        val combo = view.findViewById<CoinCountCashView>(R.id.coin_count)
        val comboTx = view.findViewById<TextView>(R.id.tv_more)
        val closeView = view.findViewById<CountDownView>(R.id.close_view)

        // 绑定 + 动画
        model?.let { m ->
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
            bgImg.setImageURI(m.backImg)
            manImg.setImageURI(m.frontImg)
            // A null or empty list passes null.
            mainImg.setImageURI(m.frontImageList?.getOrNull(0))
            // The animator turns the background through 360° every 2500 ms at a constant speed,
            // with no end.
            rotationAnimator = ObjectAnimator.ofFloat(bgImg, "rotation", 0f, 360f).apply {
                interpolator = LinearInterpolator()
                duration = 2500
                repeatCount = ObjectAnimator.INFINITE
                start()
            }

            // When the check passes, both the button frame and the multiplier text are hidden.
            // Otherwise each of them is shown only when its string is not blank.
            if (FeatureFlags.isReviewEnabled(requireActivity())) {
                framLY.visibility = View.GONE
                comboTx.visibility = View.GONE
            } else {
                if (!m.buttonText.isNullOrBlank()) {
                    framLY.visibility = View.VISIBLE
                    // Html.fromHtml renders any markup in the string.
                    btnText.text = Html.fromHtml(m.buttonText)
                    framLY.setOnClickListener(ClickRouter(this@CenterAdDialog))
                } else {
                    framLY.visibility = View.GONE
                }
                if (!m.more.isNullOrBlank()) {
                    comboTx.visibility = View.VISIBLE
                    // For example, more = "2" shows "×2倍". The play drawable is also set on the
                    // button text, even when the button frame is hidden.
                    comboTx.text = "×" + m.more + "倍"
                    btnText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrapper_play, 0, 0, 0)
                } else {
                    comboTx.visibility = View.GONE
                }
            }

            // 描述文字
            if (!m.text.isNullOrBlank()) {
                normalTx.visibility = View.VISIBLE
                normalTx.text = Html.fromHtml(m.text)
            } else {
                normalTx.visibility = View.GONE
            }

            //金币兑换比例
            val coinStrValue: CharSequence = if ("1" == m.isShowCoinRate) View.VISIBLE.toString() else View.GONE.toString()
            // The constant is turned into a string and back into an int, so the result is
            // View.VISIBLE only when isShowCoinRate is exactly "1" and View.GONE otherwise.
            combo.visibility = coinStrValue.toString().toInt()
            if (FeatureFlags.isReviewEnabled(requireActivity())) {
                // The review check overrides the rate flag that was just applied.
                combo.visibility = View.GONE
            }
            if (!m.imageText.isNullOrBlank()) {
                imgtext.visibility = View.VISIBLE
                m.imageText?.let { str ->
                    if (str.startsWith("￥") && str.length >= 2) {
                        val spannableString = SpannableString(str)
                        val color: Int = requireActivity().resources.getColor(R.color.common_light_yellow)
                        spannableString.setSpan(ForegroundColorSpan(color), 1, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        val textSize: Int = 18
                        // Passing true as the second argument makes 18 a dp value rather than
                        // pixels.
                        spannableString.setSpan(AbsoluteSizeSpan(textSize, true), 1, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        imgtext.text = spannableString
                    } else {
                        imgtext.text = str
                    }
                }
                m.imageTextPosition?.let { it ->
                    val width = DimensionUtils.dpToPx((it.width ?: "0").toFloat())
                    val height = DimensionUtils.dpToPx((it.height ?: "0").toFloat())
                    val layoutParams = FrameLayout.LayoutParams(width, height)
                    val x = DimensionUtils.dpToPx((it.x ?: "0").toFloat())
                    val y = DimensionUtils.dpToPx((it.y ?: "0").toFloat())
                    // x and y become the left and top margins, which place the text relative to
                    // the top-left corner of its FrameLayout parent.
                    layoutParams.setMargins(x, y, 0, 0)
                    imgtext.layoutParams = layoutParams
                }
            } else {
                imgtext.visibility = View.GONE
            }
        }
    }

}
