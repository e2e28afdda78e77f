/*
 * Shows a centred dialog that announces an opened box, built from a start type, an end type and a
 * NormalRewardModel read from the arguments. When the view is created, the tracker is notified,
 * and then setDataToView fills the layout. It sets the text, the multiplier, the coin view, and a
 * button whose style depends on more_status, then starts a spinning background and a frame
 * animation of the box. The close view dismisses and runs close. The main button dismisses, passes
 * buttonClick to ClickHelper, then runs afterConfirm. Teardown removes the delayed ad task, stops
 * the spinning animator and schedules an interstitial.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.ui.main.widget.BoxFrameAnimView
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.dratetia.support.clutils.utils.DimensionUtils
import com.dratetia.support.shadowlayout.ShadowLinearLayout
import com.gewi.zcdzt.R

class BoxRewardTipDialog : BaseRewardDialog() {
    /**
     * Main-looper handler for the delayed showAd task, cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Selects the frame list for the box animation; only the value "0" also sets a cover image as
     * the last frame.
     */
    private var startType: String? = null
    /**
     * Picks the intro text and the cover path for the box animation.
     */
    private var endType: String? = null
    var rewardModel: NormalRewardModel? = null
    /**
     * Kept so onDestroyView can cancel the endlessly repeating background rotation.
     */
    private var rotationAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style_black)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.widget_box_reward_dialog, container, false)
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        InterstitialAdManager.scheduleInterstitial()
        // The rotation repeats forever, so without this cancel it would keep driving ivBg after
        // the view is gone.
        rotationAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = resources.displayMetrics
            dialog.window?.apply {
                val params = attributes
                params?.apply {
                    // 85% of the width and the full screen height, e.g. a 1080x2340 screen gives a
                    // 918x2340 window.
                    width = (dm.widthPixels * 0.85).toInt()
                    height = dm.heightPixels
                    gravity = Gravity.CENTER
                    attributes = params
                }
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // Cancel is off for back and outside taps; key events go to the shared
            // BoxRewardTipKeyListener.instance.
            dialog.setOnKeyListener(BoxRewardTipKeyListener.instance)
        }

    }

    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val dialog = manager.findFragmentByTag(BoxRewardTipDialog::class.java.canonicalName)
        if (dialog != null) {
            transaction.remove(dialog)
        }

        if (isAdded) {
            transaction.show(this)
        } else {
            // Added under the class's canonical name, the same tag looked up above, so a later
            // showDialog finds and removes it.
            transaction.add(this, BoxRewardTipDialog::class.java.canonicalName)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super, so any show, cancel or dismiss listener on the dialog by this point is
        // cleared, and the dialog is made non-cancelable.
        isCancelable = false
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called each time the view is created, so it fires again if the view is recreated.
        RewardDialogTracker.onRewardDialogDoubleShown()
        setDataToView(view)
    }

    /**
     * Content views are made visible only at the end of the model branch. Without a model, nothing
     * is bound and no listener, ad task or animation is set up.
     */
    private fun setDataToView(view: View) {
        val closeView = view.findViewById<TextView>(R.id.close_view)
        val adContainer = view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container)
        val contentLayout = view.findViewById<ShadowLinearLayout>(R.id.content_layout)
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
        val redImgView = view.findViewById<ImageView>(R.id.red_img_view)
        val ivFrontImg = view.findViewById<ImageView>(R.id.iv_front_img)
        val frontImg = view.findViewById<BoxFrameAnimView>(R.id.front_img)
        val coinCount = view.findViewById<CoinCountCashView>(R.id.coin_count)
        val buttonParent = view.findViewById<View>(R.id.button_parent)
        val buttonLabel = view.findViewById<TextView>(R.id.button_text)
        val tvMoreView = view.findViewById<TextView>(R.id.tv_more)
        val imgText = view.findViewById<TextView>(R.id.img_text)
        val normalText = view.findViewById<TextView>(R.id.normal_text)
        val buttonLayout = view.findViewById<RelativeLayout>(R.id.fl_button)
        val introText = view.findViewById<TextView>(R.id.intro_text)
        val imgTextLayout = view.findViewById<LinearLayout>(R.id.ll_img_text)


        startType = arguments?.getString("key_type_start")
        endType = arguments?.getString("key_type_end")
        // The model is read again on every view creation, replacing any value set on the public
        // rewardModel before showing.
        rewardModel = arguments?.getParcelable("key_model")

        rewardModel?.let { model ->
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            // Dismisses before invoking close, and does nothing if rewardModel has become null.
            closeView.setOnClickListener {
                if (rewardModel != null) {
                    dismissAllowingStateLoss()
                    close?.invoke()
                }
            }
            // This must come after setOnClickListener, because setting a click listener makes a
            // view clickable. The remote value "1" keeps the close view tappable; any other value,
            // including a missing one, turns it off while the listener stays attached.
            if (RemoteConfig.getValue("ad_plan_b_click_enable") == "1") {
                //备用方案b 可点击
                closeView.setClickable(true)
            } else {
                closeView.setClickable(false)
            }
            params.gravity = Gravity.CENTER
            // Runs showAd after showAdDelayMill, unless onDestroyView removes the task first.
            handler.postDelayed({
                showAd(closeView, adContainer, SHOW_AD_ALERT_INTERVAL)
            }, showAdDelayMill.toLong())

            // One full turn every 2500 ms. The linear interpolator keeps the speed even, so there
            // is no slowdown where one repeat meets the next.
            rotationAnimator =
                ObjectAnimator
                    .ofFloat(ivBg, "rotation", 0f, 360f)
                    .also {
                        it.interpolator = LinearInterpolator()
                        it.duration = 2500L
                        it.repeatCount = ValueAnimator.INFINITE
                        it.start()
                    }
            // more_status "1" and "2" differ only in the label and share one style: 26dp top
            // padding, a light yellow background, brown text and no icons. These branches leave
            // the button's visibility as the layout sets it.
            if (rewardModel?.more_status == "1") {
                buttonParent.setPadding(0, DimensionUtils.dip2px(26f), 0, 0)
                buttonLayout.setBackgroundResource(R.drawable.shape_button_yellow_light_bg)
                buttonLabel.setText("多倍领取SVIP")
                buttonLabel.setTextColor(Color.parseColor("#7C4D01"))
                buttonLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                if (rewardModel?.more_status == "2") {
                    buttonLabel.setText("多倍领取VIP")
                    buttonParent.setPadding(0, DimensionUtils.dip2px(26f), 0, 0)
                    buttonLayout.setBackgroundResource(R.drawable.shape_button_yellow_light_bg)
                    buttonLabel.setTextColor(Color.parseColor("#7C4D01"))
                    buttonLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    // For other more_status values, the button shows buttonText parsed as HTML
                    // with a play icon on its left, or is hidden when the text is null or blank.
                    if (!rewardModel?.buttonText.isNullOrBlank()) {
                            buttonLayout.visibility = VISIBLE
                            buttonLabel.text = Html.fromHtml(rewardModel?.buttonText)
                            buttonLabel.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.wrapper_play,
                                0,
                                0,
                                0
                            )
                    } else {
                        buttonLayout.visibility = GONE
                    }
                }
            }

            // Order: dismiss, then hand buttonClick to ClickHelper, then invoke afterConfirm.
            buttonLayout.setOnClickListener {
                if (rewardModel != null) {
                    dismissAllowingStateLoss()
                    ClickHelper.handleClickEvent(rewardModel?.buttonClick)
                    afterConfirm?.invoke()
                }
            }

            if (!rewardModel?.more.isNullOrBlank()) {
                tvMoreView.visibility = VISIBLE
                // The multiplier is wrapped in fixed characters, e.g. more "3" gives "×3倍"; a
                // blank or missing value hides the view.
                tvMoreView.text = '×'.toString() + "${rewardModel?.more}" + '倍'
            } else {
                tvMoreView.visibility = GONE
            }

            if (!rewardModel?.text.isNullOrBlank()) {
                normalText.visibility = VISIBLE
                // text is parsed as HTML, while imageText below is set as plain text.
                normalText.text = Html.fromHtml(rewardModel?.text)
            } else {
                normalText.visibility = GONE
            }

            if (!rewardModel?.imageText.isNullOrBlank()) {
                imgText.visibility = VISIBLE
                imgText.text = rewardModel?.imageText
            } else {
                imgText.visibility = GONE
            }

            // The coin view is visible only when isShowCoinRate is exactly "1"; null or any other
            // value hides it.
            coinCount.visibility =
                if (("1" == rewardModel?.isShowCoinRate)) VISIBLE else GONE


            // endType "1" to "4" each picks its own box-opening intro; any other value, including
            // null, falls back to the plain "成功开启".
            val intro: String = when (endType) {
                "1" -> {
                    "成功开启青铜宝箱"
                }
                "2" -> {
                    "成功开启白银宝箱"
                }
                "3" -> {
                    "成功开启黄金宝箱"
                }
                "4" -> {
                    "成功开启钻石宝箱"
                }
                else -> {
                    "成功开启"
                }
            }
            introText.text = intro
            //Animation
            startType?.let {
                // A null startType skips the whole box animation, leaving frontImg as the layout
                // defines it.
                frontImg.setImgPathList(BoxImages.getBoxImages(it))
                if (startType == "0") {
                    frontImg.setEndImg(BoxImages.getBoxCoverPath(endType))
                }
                // Starts the frames with 0L as the first argument and a completion callback that
                // does nothing.
                frontImg.startAnimation(0L, object : Function0<Unit> {
                    override fun invoke() {
                    }
                })
            }
            // These views are made visible only after all the binding above has run.
            contentLayout.visibility = VISIBLE
            redImgView.visibility = VISIBLE
            ivFrontImg.visibility = VISIBLE
            ivBg.visibility = VISIBLE
            imgTextLayout.visibility = VISIBLE
        }
    }
}
