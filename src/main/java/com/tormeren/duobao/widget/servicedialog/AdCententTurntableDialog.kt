/*
 * Shows a reward dialog that cannot be cancelled, built from a NormalRewardModel passed in the
 * fragment arguments. showDialog adds or re-shows the fragment under its class-name tag, onStart
 * sizes and locks the window, and onViewCreated fills the text, images and coin view from the
 * model. When a feature flag is off, it also places a label view in the ad info frame and shares
 * that view, with a dismiss callback, through MainGlobals. Destroying the view schedules an
 * interstitial ad.
 */
package com.tormeren.duobao.widget.servicedialog

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.ui.main.MainGlobals
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CoinCountCashView
import com.tormeren.duobao.widget.EndLabelView
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import cn.branonex.valbevia.feature.ValbeViaFacade

class AdCententTurntableDialog : BaseRewardDialog() {
    /**
     * Filled from the "key_model" argument in onViewCreated; it stays null if that argument is
     * absent, leaving the layout unfilled.
     */
    var rewardModel: NormalRewardModel? = null

    override fun showDialog(manager: FragmentManager) {
        val beginTransaction = manager.beginTransaction()
        // Any fragment already under this class-name tag is removed in the same transaction before
        // this instance is shown or added.
        val fragment = manager.findFragmentByTag(AdCententTurntableDialog::class.java.canonicalName)
        if (fragment != null) {
            beginTransaction.remove(fragment)
        }
        if (isAdded()) {
            beginTransaction.show(this)
        } else {
            beginTransaction.add(this, AdCententTurntableDialog::class.java.canonicalName)
        }
        // Committing with state loss allowed avoids an exception after the host has saved its
        // state, but the change can be lost on restore.
        beginTransaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style_black)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_adcentent_turntable, container, false)
    }

    override fun onDestroyView() {
        // An interstitial is scheduled every time this view is torn down, before the superclass
        // teardown.
        InterstitialAdManager.scheduleInterstitial()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val displayMetrics = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                val attributes = window.attributes
                // The window takes 85% of the screen width, e.g. a 1080 px wide screen gives 918
                // px, and is centred.
                attributes.width = (displayMetrics.widthPixels * 0.85).toInt()
                attributes.gravity = Gravity.CENTER
                window.attributes = attributes
            }
            // Back presses and outside touches cannot cancel it; key events go to
            // KeyDismissListener instead.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(KeyDismissListener(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rewardModel = arguments?.getParcelable<NormalRewardModel>("key_model")
        rewardModel?.let { model ->
            val backImage: SimpleDraweeView = view.findViewById(R.id.iv_bg)
            val adInfoView: AdInfoView = view.findViewById(R.id.car_guardian_dialog_ad_container)
            val adInfoLayout: FrameLayout = view.findViewById(R.id.fl_adinfo)
            val txt: TextView = view.findViewById(R.id.tv_txt)
            val withdrawCoupon: TextView = view.findViewById(R.id.tv_withdraw_coupon)
            val frontImage: SimpleDraweeView = view.findViewById(R.id.front_img)
            val mainImage: SimpleDraweeView = view.findViewById(R.id.main_img)
            val coinCount: CoinCountCashView = view.findViewById(R.id.coin_count)
            val redImage: ImageView = view.findViewById(R.id.iv_red)
            // The coin view shows only for isShowCoinRate "1", but a non-null userCoin below turns
            // it on anyway.
            if ("1" == model.isShowCoinRate) {
                coinCount.visibility = View.VISIBLE
            } else {
                coinCount.visibility = View.GONE
            }
            val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-2, -2)
            if (model.userCoin != null) {
                coinCount.visibility = View.VISIBLE
                coinCount.setUserCoin(model.userCoin)
            }
            params.gravity = Gravity.CENTER
            val activity = requireActivity()
            val str_xxl_id = ValbeViaFacade.getConfigValue("tzbwz_xxl_common")
            // Dismisses this dialog and then runs the inherited close callback if one is set.
            val fuMob_bannerAd: () -> Unit = {
                dismissAllowingStateLoss()
                close?.invoke()
            }
            // With the material flag off, the callback and a new EndLabelView are published
            // through MainGlobals, and the view, aligned to the end, is added to the ad info frame
            // with clicks routed by ClickRouter.
            if (!FeatureFlags.isMaterialEnabled(activity)) {
                MainGlobals.pendingCallback = fuMob_bannerAd
                val mob_splashAd: EndLabelView? = EndLabelView(activity)
                MainGlobals.widgetHolder = mob_splashAd
                val co_nativeExpressAd = FrameLayout.LayoutParams(-2, -2)
                co_nativeExpressAd.gravity = Gravity.END
                if (mob_splashAd != null) {
                    mob_splashAd.setLayoutParams(co_nativeExpressAd)
                }
                if (mob_splashAd != null) {
                    mob_splashAd.setOnClickListener(ClickRouter(adInfoLayout))
                }
                adInfoLayout.addView(MainGlobals.widgetHolder)
            }
            txt.text = Html.fromHtml(model.text)
            val red_envelope_currency = model.red_envelope_currency
            // With no envelope currency, the front image comes from the model and the coupon text
            // is hidden; otherwise a fixed app resource becomes the front image and the coupon
            // text and red image are shown.
            if (red_envelope_currency == null || red_envelope_currency.isEmpty()) {
                txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coins, 0, 0, 0)
                withdrawCoupon.visibility = View.GONE
                frontImage.setImageURI(model.frontImg)
            } else {
                frontImage.setImageURI("res://com.tormeren.duobao/2131165787")
                withdrawCoupon.text = Html.fromHtml(model.red_envelope_currency)
                withdrawCoupon.visibility = View.VISIBLE
                txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coins, 0, 0, 0)
                redImage.visibility = View.VISIBLE
            }
            backImage.setImageURI(model.backImg)
            // A null or empty list passes null.
            mainImage.setImageURI(model.frontImageList?.firstOrNull())
        }
    }
}
