/*
 * Shows a centred, no-title dialog with a card image and a button, both taken from a BlessModel
 * passed in the arguments under "key_model". After showAdDelayMill, a posted task calls the
 * inherited showAd with the button and the ad container. The button has two steps: the first tap
 * changes its label, and the second dismisses the dialog and runs close. Tearing down the view
 * drops the pending ad task and calls InterstitialAdManager.scheduleInterstitial().
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.BlessModel
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.widget.AdInfoView
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

class BlessingDialog : BaseRewardDialog() {
    /**
     * Main-looper handler for the delayed ad task, kept as a field so onDestroyView can remove
     * everything it posted.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var adContainer: AdInfoView
    private lateinit var mIvCard: SimpleDraweeView
    private lateinit var mTvClose: TextView
    private var animator: ObjectAnimator? = null
    private var model: BlessModel? = null
    var adView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style_black)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_blessing, container, false)
    }

    override fun onDestroyView() {
        // Drops the pending showAd task, so it cannot run against views of a layout that is being
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        InterstitialAdManager.scheduleInterstitial()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = resources.displayMetrics
            dialog.window?.apply {
                val params = attributes
                // The dialog takes 85% of the screen width, e.g. 1080 px wide gives 918 px; the
                // height is left unchanged.
                params.width = (dm.widthPixels * 0.85).toInt()
                params.gravity = Gravity.CENTER
                attributes = params
            }
            // Tapping outside cannot cancel the dialog; key events go to KeyDismissListener built
            // with this fragment.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(KeyDismissListener(this))
        }
    }

    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        // The tag is the class's canonical name. Any other fragment under that tag is removed, so
        // at most one BlessingDialog stays attached, and this instance is never removed from
        // itself.
        val dialog = manager.findFragmentByTag(BlessingDialog::class.java.canonicalName)
        if (dialog != null && dialog !== this) {
            transaction.remove(dialog)
        }

        if (isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, BlessingDialog::class.java.canonicalName)
        }
        // Allowing state loss lets the dialog show after the host has saved its state; the
        // transaction is then not restored.
        transaction.commitAllowingStateLoss()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a model nothing is bound, so the views, the click listener and the ad task are
        // all skipped.
        model = arguments?.getParcelable("key_model")
        model?.let {
            mIvCard = view.findViewById(R.id.iv_card)
            mTvClose = view.findViewById(R.id.tv_close)
            adContainer = view.findViewById(R.id.car_guardian_dialog_ad_container)
            mIvCard.setImageURI(it.frontImg)
            mTvClose.text = it.buttonText

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            params.gravity = Gravity.CENTER
            // Passes 0 as the third argument to showAd, where BoxRewardTipDialog passes
            // SHOW_AD_ALERT_INTERVAL.
            handler.postDelayed(
                { showAd(mTvClose, adContainer, 0) },
                showAdDelayMill.toLong()
            )
            RemoteConfig.getValue("ad_plan_b_click_enable") == "1"
            mTvClose.setOnClickListener { handleButtonClick() }
        }

    }

    /**
     * The model check also guards mTvClose, which is only initialised when a model was read. If
     * the label equals "立即领取", the first tap only swaps it to "收下祝福"; any other label dismisses
     * the dialog and then invokes close.
     */
    fun handleButtonClick() {
        if (model != null) {
            if (mTvClose.text == "立即领取") {
                mTvClose.text = "收下祝福"
            } else {
                dismissAllowingStateLoss()
                close?.invoke()
            }
        }
    }

}
