/*
 * Shows the result of opening a box as a non-cancelable dialog. It reads two type strings and a
 * NormalRewardModel from the fragment arguments, spins a background image, and fills the texts and
 * images in one of two layouts. The red-envelope layout is used when red_envelope_currency is
 * non-empty; otherwise the box-animation layout is used. A delayed main-thread callback sets
 * adClickEnabled and fades in the ad container, and closeDialog checks that flag before
 * dismissing. onDestroyView clears pending callbacks, cancels the rotation and schedules an
 * interstitial.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.ui.main.widget.BoxFrameAnimView
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.dratetia.support.ad.view.SingleAdView
import com.dratetia.support.shadowlayout.ShadowLinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

class GetResultBoxDialog : BaseRewardDialog() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Filled from the arguments keys key_model, key_type_start and key_type_end in setDataToView;
     * they stay null if those keys are absent.
     */
    private var rewardModel: NormalRewardModel? = null
    private var startType: String? = null
    private var endType: String? = null

    private var rotateAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null

    private lateinit var adContainer: AdInfoView

    var adView: SingleAdView? = null

    /**
     * Gates dismissal in closeDialog. It starts from the remote flag and becomes true when
     * showAdAfterDelay runs.
     */
    private var adClickEnabled = false

    companion object {
        // Enables closing and fades the ad container in once the delay has passed
        private fun showAdAfterDelay(dialog: GetResultBoxDialog) {
            dialog.adClickEnabled = true
            // The flag is set before this check, so closing works even if the fragment has
            // detached by the time the callback fires.
            if (dialog.getActivity() == null) return

            if (dialog.adContainer.visibility == View.GONE) {
                dialog.adContainer.visibility = View.VISIBLE
            }
            // Fades the container from fully transparent to opaque over 500 ms at a constant rate.
            dialog.fadeAnimator = ObjectAnimator.ofFloat(dialog.adContainer, "alpha", 0f, 1f)
            dialog.fadeAnimator?.let { app.animation.AnimatorUtils.setLinearInterpolator(it) }
            dialog.fadeAnimator?.setDuration(500)
            dialog.fadeAnimator?.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardDialogTracker.onRewardDialogDoubleShown()
        setDataToView(view)

    }

    private fun setDataToView(view: View) {
        adContainer = view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container)
        val bgImage = view.findViewById<View>(R.id.iv_bg) as ImageView
        val imageText = view.findViewById<View>(R.id.img_text) as TextView
        val llImageText = view.findViewById<View>(R.id.ll_img_text) as LinearLayout
        val normalText = view.findViewById<View>(R.id.normal_text) as TextView
        val frontImg = view.findViewById<View>(R.id.front_img) as BoxFrameAnimView
        val front_img_sm = view.findViewById<View>(R.id.front_img_sm) as SimpleDraweeView
        val introText = view.findViewById<View>(R.id.intro_text) as TextView
        val ivFrontImg = view.findViewById<View>(R.id.iv_front_img) as ImageView
        val redImgView = view.findViewById<View>(R.id.red_img_view) as ImageView
        val contentLayout = view.findViewById<View>(R.id.content_layout) as ShadowLinearLayout
        val coinCountView = view.findViewById<View>(R.id.coin_count) as CoinCountCashView
        val closeView = view.findViewById<View>(R.id.close_view) as TextView
        val iv_red = view.findViewById<View>(R.id.iv_red) as ImageView
        val ivBgParams = FrameLayout.LayoutParams(-2, -2)
        closeView.setOnClickListener(ClickRouter(this))
        startType = arguments?.getString("key_type_start")
        endType = arguments?.getString("key_type_end")
        rewardModel = arguments?.getParcelable("key_model")
        // Without a model, the rotation, the delayed ad reveal and all text setup are skipped.
        // adContainer is already assigned at this point.
        if (rewardModel == null) return
        // Only the exact string "1" from remote config makes closing possible immediately, without
        // waiting for the delay.
        adClickEnabled = RemoteConfig.get("ad_plan_b_click_enable") == "1"
        ivBgParams.gravity = Gravity.CENTER


        // One full turn every 2500 ms, repeated forever until onDestroyView cancels it.
        val animator = ObjectAnimator.ofFloat(bgImage, "rotation", 0f, 360f)
        rotateAnimator= animator
        app.animation.AnimatorUtils.setLinearInterpolator(animator)
        animator.duration = 2500
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
        // Posted on handler, so onDestroyView removes it; the reveal runs on the main thread after
        // getShowAdDelayMill() milliseconds.
        handler.postDelayed({
            showAdAfterDelay(this)
        }, getShowAdDelayMill())

        // A null model field also counts as blank here, so the label is hidden.
        if (!rewardModel?.imageText.isNullOrBlank()) {
            imageText.visibility = View.VISIBLE
            imageText.text = rewardModel?.imageText
        } else {
            imageText.visibility = View.GONE
        }

        // Only "1" shows the coin view; null or any other value hides it.
        coinCountView.visibility = if ("1" == rewardModel?.isShowCoinRate) View.VISIBLE else View.GONE
        contentLayout.visibility = View.VISIBLE
        redImgView.visibility = View.VISIBLE
        ivFrontImg.visibility = View.VISIBLE
        bgImage.visibility = View.VISIBLE
        llImageText.visibility = View.VISIBLE

        // When red-envelope currency is present, both reward amounts are shown in coloured HTML
        // and the static small image replaces the frame animation.
        if (!rewardModel?.red_envelope_currency.isNullOrEmpty()) {
            introText.text = Html.fromHtml("&nbsp;+ <font color='#fecb5d'>${rewardModel?.rewardMoney}</font> 金币")
            normalText.text = Html.fromHtml("+ <font color='#f65348'>${rewardModel?.red_envelope_currency}</font> 红包币")
            introText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coins, 0, 0, 0)
            iv_red.visibility = View.VISIBLE
            front_img_sm.setImageURI("res://com.tormeren.duobao/2131165787")
            front_img_sm.visibility = View.VISIBLE
            frontImg.visibility = View.GONE

        } else {
            if (!rewardModel?.text.isNullOrBlank()) {
                normalText.visibility = View.VISIBLE
                // The model text is rendered as HTML, so tags in it are interpreted.
                normalText.text = Html.fromHtml(rewardModel?.text)
            } else {
                normalText.visibility = View.GONE
            }
            // Picks a fixed label for endType "1" to "4"; null or any other value falls back to
            // the generic label.
            val boxTypeName = when (endType) {
                "1" -> "成功开启青铜宝箱"
                "2" -> "成功开启白银宝箱"
                "3" -> "成功开启黄金宝箱"
                "4" -> "成功开启钻石宝箱"
                else -> "成功开启"
            }
            introText.text = boxTypeName
            // With a null startType, no frame list is set and neither image view's visibility is
            // changed in this branch.
            startType?.let {
                frontImg.setImgPathList(BoxImages.getBoxImages(it))
                // Only a start type of "0" also sets a final cover image, chosen by endType.
                if (startType == "0") {
                    frontImg.setEndImg(BoxImages.getBoxCoverPath(endType))
                }
                frontImg.startAnimation(0L) {}
                frontImg.visibility = View.VISIBLE
                front_img_sm.visibility = View.GONE
            }
        }

    }

    /**
     * Removes any fragment already tagged with this class's canonical name, then shows this
     * instance if it is already added or adds it under that tag. Both happen in one transaction.
     */
    override fun showDialog(manager: FragmentManager) {
        manager.beginTransaction().let {
            val previous = manager.findFragmentByTag(GetResultBoxDialog::class.java.canonicalName)
            previous?.let { fragment ->
                it.remove(fragment)
            }
            if (this.isAdded) {
                it.show(this)
            } else {
                it.add(this, GetResultBoxDialog::class.java.canonicalName)
            }
            // Committing allowing state loss lets this run after the host saved its state, at the
            // cost of the change not being restored.
            it.commitAllowingStateLoss()

        }
    }

    /**
     * Dismissal and the close callback run only once adClickEnabled is true. The interstitial
     * attempt happens on every call while the activity is not destroyed.
     */
    fun closeDialog() {
        if (adClickEnabled) {
            getClose()?.invoke()
            dismissAllowingStateLoss()
        }
        if(!com.dratetia.support.clutils.utils.ActivityUtils.isDestroyed(getActivity())){
            InterstitialAdManager.showDialogInterstitial(getActivity() as Activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style_black)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Together with clearing the listeners, this leaves closeView and the key listener as the
        // ways to leave the dialog.
        isCancelable = false
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = resources.displayMetrics
            dialog.window?.let {
                val params = it.attributes
                // The window takes 85% of the screen width and the full height; on a 1080 px wide
                // screen the width is (1080 * 0.85).toInt() = 918.
                params.width = (dm.widthPixels * 0.85).toInt()
                params.height = dm.heightPixels
                params.gravity = Gravity.CENTER
                it.attributes = params
            }
            this.dialog?.setCancelable(false)
            this.dialog?.setCanceledOnTouchOutside(false)
            // Back and other key events go to KeyDismissListener instead of the default cancel
            // handling.
            this.dialog?.setOnKeyListener(KeyDismissListener(this))
        }
    }

    override fun onDestroyView() {
        // Pending callbacks are removed first, so showAdAfterDelay cannot run against a destroyed
        // view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        rotateAnimator?.cancel()
        rotateAnimator = null
        // Called on every view teardown, including when the dialog is closed without an
        // interstitial being shown.
        InterstitialAdManager.scheduleInterstitial()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the DialogFragment places the view in its
        // own window.
        return inflater.inflate(R.layout.get_result_box_dialog, container, false)
    }

}
