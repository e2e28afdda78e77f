/*
 * Shows a treasure-box reward result as a dialog fragment. newInstance packs the reward model and
 * two type strings into the fragment arguments. onViewCreated reports the dialog as shown and
 * calls setDataToView, which reads those arguments back, fills the views and starts an endless
 * rotation of the background image. onStart sizes the window, and onResume attaches the close
 * handler: it may post a coin-fly event, reports the close, runs the close callback and dismisses.
 * onDestroyView schedules an interstitial and cancels the rotation.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.ui.main.widget.BoxFrameAnimView
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.tormeren.duobao.widget.CountDownView
import com.dratetia.support.shadowlayout.ShadowLinearLayout
import com.gewi.zcdzt.R
import event.CoinFlyEvent
import org.greenrobot.eventbus.EventBus

/**
 * 宝箱广告奖励弹窗
 */
class BaseBoxAdDialog : BaseRewardDialog() {

    companion object {

        @JvmStatic
        fun newInstance(model: NormalRewardModel): BaseBoxAdDialog {
            // The arguments survive fragment recreation. setDataToView reads back these same three
            // keys, so the key strings must stay identical in both places.
            val args = Bundle()
            args.putString("key_type_start", model.showType)
            args.putString("key_type_end", model.openType)
            args.putParcelable("key_model", model)
            val fragment = BaseBoxAdDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 起始状态
     */
    var startType: String? = null

    /**
     * 结束状态（openType），决定开启后的文案：
     * 1：青铜宝箱
     * 2：白银宝箱
     * 3：黄金宝箱
     * 4：钻石宝箱
     */
    var endType: String? = null

    var rewardModel: NormalRewardModel? = null

    /**
     * Copies the arguments into the fields and then sets the text and visibility of each view. If
     * the model is missing it returns before anything is changed, so no rotation starts and the
     * views keep their layout defaults.
     */
    private fun setDataToView(view: View) {
        val adInfoView = view.findViewById(R.id.car_guardian_dialog_ad_container) as AdInfoView
        val bgImg = view.findViewById(R.id.iv_bg) as ImageView
        val imgText = view.findViewById(R.id.img_text) as TextView
        val imgTextLayout = view.findViewById(R.id.ll_img_text) as LinearLayout
        val normalText = view.findViewById(R.id.normal_text) as TextView
        val frontImageView = view.findViewById(R.id.front_img) as BoxFrameAnimView
        val introTextView = view.findViewById(R.id.intro_text) as TextView
        val frontImageView2 = view.findViewById(R.id.iv_front_img) as ImageView
        val redImgView = view.findViewById(R.id.red_img_view) as ImageView
        val rlContent = view.findViewById(R.id.content_layout) as ShadowLinearLayout
        val cashView = view.findViewById(R.id.coin_count) as CoinCountCashView
        val buttonTextView = view.findViewById(R.id.button_text) as TextView
        val buttonLayout = view.findViewById(R.id.fl_button) as FrameLayout
        val moreTextView = view.findViewById(R.id.tv_more) as TextView
        val countDownView = view.findViewById(R.id.close_view) as CountDownView

        // onResume's close handler reads rewardModel later, so it relies on this running first.
        // onViewCreated does run before onResume.
        startType = arguments?.getString("key_type_start")
        endType = arguments?.getString("key_type_end")
        rewardModel = arguments?.getParcelable("key_model")
        if (rewardModel == null) {
            return
        }
        val imgLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        imgLayoutParams.gravity = Gravity.CENTER
        //2.设置中间节点img的动画（单圈360度内旋）
        rotationAnimator = ObjectAnimator.ofFloat(bgImg, "rotation", 0f, 360f)
        rotationAnimator?.let { app.animation.AnimatorUtils.setLinearInterpolator(it) }
        rotationAnimator?.duration = 2500
        rotationAnimator?.repeatCount = ValueAnimator.INFINITE
        rotationAnimator?.start()
        //3.设置按钮
        if (FeatureFlags.isReviewEnabled(requireActivity())) {
            buttonLayout.visibility = View.GONE
            moreTextView.visibility = View.GONE
        } else {
            // The button is shown only when buttonText has non-blank content, and that content is
            // parsed as HTML.
            if (rewardModel?.buttonText.isNullOrBlank().not()) {
                buttonLayout.visibility = View.VISIBLE
                buttonTextView.text = Html.fromHtml(rewardModel?.buttonText)
                buttonLayout.setOnClickListener(
                    ClickRouter(this)
                )
            } else {
                buttonLayout.visibility = View.GONE
            }

            // With more = "3" the label reads "×3倍". The play icon is put on the button text even
            // when the button itself is hidden.
            if (rewardModel?.more.isNullOrBlank().not()) {
                moreTextView.visibility = View.VISIBLE
                moreTextView.text = "×${rewardModel?.more}倍"
                buttonTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.wrapper_play,
                    0,
                    0,
                    0
                )
            } else {
                moreTextView.visibility = View.GONE
            }
        }

        //4.无图版本文字
        if (rewardModel?.text.isNullOrBlank().not()) {
            normalText.visibility = View.VISIBLE
            normalText.text = Html.fromHtml(rewardModel?.text)
        } else {
            normalText.visibility = View.GONE
        }
        //5.有图版本文字
        if (rewardModel?.imageText.isNullOrBlank().not()) {
            imgText.visibility = View.VISIBLE
            imgText.text = rewardModel?.imageText
        } else {
            imgText.visibility = View.GONE
        }
        //6.决定是否显示现金
        cashView.visibility = if (rewardModel?.isShowCoinRate == "1") View.VISIBLE else View.GONE
        if (FeatureFlags.isReviewEnabled(requireActivity())) {
            cashView.visibility = View.GONE
        }
        //7.宝箱开启文字
        val showText = when (endType) {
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
        // The opening text is set and then hidden right away, so the endType lookup has no visible
        // effect here.
        introTextView.text = showText
        introTextView.visibility = View.GONE
        // A null startType skips the frame animation entirely. Only when startType is "0" is a
        // final cover image taken from endType.
        startType?.let {
            frontImageView.setImgPathList(BoxImages.getBoxImages(it))
            if (startType == "0") {
                frontImageView.setEndImg(BoxImages.getBoxCoverPath(endType))
            }
            frontImageView.startAnimation(0L) {}
        }

        rlContent.visibility = View.VISIBLE
        redImgView.visibility = View.VISIBLE
        frontImageView2.visibility = View.VISIBLE
        bgImg.visibility = View.VISIBLE
        imgTextLayout.visibility = View.VISIBLE
        adInfoView.visibility = View.VISIBLE
    }

    var rotationAnimator: ObjectAnimator? = null

    /**
     * Any fragment already under this tag (the class's canonical name) is removed before this one
     * is added, so the manager keeps at most one under that tag. commitAllowingStateLoss lets the
     * commit go through after state is saved, but the transaction may then be lost on restore.
     */
    override fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        val existingFragment = manager.findFragmentByTag(BaseBoxAdDialog::class.java.canonicalName)
        if (existingFragment != null) {
            ft.remove(existingFragment)
        }

        if (this.isAdded) ft.show(this) else ft.add(this, BaseBoxAdDialog::class.java.canonicalName)
        ft.commitAllowingStateLoss()
    }

    /**
     * Because isCancelable is false, neither back nor an outside touch can dismiss the dialog. The
     * CountDownView close path in onResume is left as the way out, and the dialog's own listeners
     * are cleared.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCancelable = false
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.widget_base_box_dialog, container, false)
    }

    /**
     * The animator is cancelled before super tears down the view, so it stops rotating a detached
     * image.
     */
    override fun onDestroyView() {
        InterstitialAdManager.scheduleInterstitial()
        rotationAnimator?.cancel()
        super.onDestroyView()
    }

    /**
     * Every resume sets the close listener again and replaces the earlier one, so it still runs
     * only once per close.
     */
    override fun onResume() {
        super.onResume()
        val countDownView = view?.findViewById<CountDownView>(R.id.close_view)
        val normalText = view?.findViewById<TextView>(R.id.normal_text)
        countDownView?.setOnCloseListener {
            //6.添加金币文字特效
            if (rewardModel != null && rewardModel?.text != null) {
                if (rewardModel?.text!!.contains("获得", false) &&
                    rewardModel?.text!!.contains("金币", false)
                ) {
                    EventBus.getDefault().post(
                        CoinFlyEvent(
                            normalText, 1
                        )
                    )
                }
            }
            // The order is: tracker notified, then the inherited close callback (skipped when
            // null), then dismiss. That dismiss leads to onDestroyView.
            RewardDialogTracker.onRewardDialogClosed()
            close?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = resources.displayMetrics
            val d = dialog.window
            if (d != null) {
                val p = d.attributes
                // A 1080 px wide screen gives a 918 px wide window. The height is the full screen
                // height, centred.
                p.width = (dm.widthPixels * 0.85f).toInt()
                p.height = dm.heightPixels
                p.gravity = Gravity.CENTER
                d.attributes = p
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shown report here pairs with onRewardDialogClosed in the close handler.
        RewardDialogTracker.onRewardDialogShown()
        setDataToView(view)
    }
}
