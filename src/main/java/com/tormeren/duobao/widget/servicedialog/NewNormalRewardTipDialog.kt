/*
 * Shows a non-cancelable reward tip dialog with a coin amount and an optional multiplier, both
 * taken from a NormalRewardModel stored under "key_model" in the arguments. show, style setup,
 * window sizing and handler cleanup follow the same order as in NewGetReseltDialog. A main-looper
 * handler posts a ShowAdRunnable in onViewCreated, and onDestroyView removes every callback on it
 * before calling InterstitialAdManager.scheduleInterstitial. Besides the close button, fl_button
 * gets a ClickDispatcher built from this dialog and the model.
 */
package com.tormeren.duobao.widget.servicedialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import clicklistener.ClickDispatcher
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.gewi.zcdzt.R

class NewNormalRewardTipDialog : BaseRewardDialog(){
    /**
     * Shared by onViewCreated, which posts the delayed task, and onDestroyView, which clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    @Override
    override fun show(manager: FragmentManager) {
        val tran = manager.beginTransaction()
        // Removing any fragment under this class's tag in the same transaction leaves at most one
        // fragment attached under it.
        val fragment =
            manager.findFragmentByTag(NewNormalRewardTipDialog::class.java.canonicalName)
        if (fragment != null) {
            tran.remove(fragment)
        }
        if (this.isAdded) {
            tran.show(this)
        } else {
            tran.add(this, NewNormalRewardTipDialog::class.java.canonicalName)
        }
        tran.commitAllowingStateLoss()
    }
    @Override
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCancelable = false
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.widget_new_normal_reward_dialog, container, false)
    }

    @Override
    override fun onDestroyView() {
        // Removal comes before super so the delayed task cannot run against views that are being
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        InterstitialAdManager.scheduleInterstitial()
    }
    @Override
    override fun onStart() {
        super.onStart()
        val mDialog = dialog
        if (mDialog != null) {
            val resources = resources
            val dm = resources.displayMetrics
            val window = mDialog.window
            if (window != null) {
                val params = window.attributes
                // A 720 px wide screen, for example, gives a 612 px wide dialog.
                params.width = (dm.widthPixels * 0.85).toInt()
                params.gravity = Gravity.CENTER
                window.attributes = params
            }
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(false)
            // Back and other keys go to NewNormalRewardTipKeyListener.instance, since cancelling
            // is turned off.
            mDialog.setOnKeyListener(NewNormalRewardTipKeyListener.instance)
        }
    }
    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardDialogTracker.onRewardDialogDoubleShown()
        val model = arguments?.getParcelable<NormalRewardModel?>("key_model")
        val mAdContainer: AdInfoView =
            view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container_new)!!
        val mCoins: TextView = view.findViewById<TextView>(R.id.tv_cois)
        val mClose = view.findViewById<TextView>(R.id.tv_close)
        val more = view.findViewById<TextView>(R.id.tv_more)
        val fl_button: RelativeLayout = view.findViewById<RelativeLayout>(R.id.fl_button)
        // With no model the method stops here, so neither button gets a listener and no delayed
        // task is posted.
        if (model == null) return
        val rewardMoney = model.getRewardMoney()
        // getRewardMoney takes priority over getText. The text between the first ">" and the last
        // "<" is kept, e.g. "<b>50</b>" gives "+金币50". If substring throws, runCatching leaves
        // mCoins at its layout visibility.
        if (!rewardMoney.isNullOrBlank()) {
            runCatching {
                if (rewardMoney.contains(">")) {
                    val text2 =
                        rewardMoney.substring(rewardMoney.indexOf(">") + 1, rewardMoney.lastIndexOf("<"))
                    mCoins.text = "+金币${text2}"
                } else {
                    mCoins.text = "+金币${rewardMoney}"
                }
                mCoins.visibility = View.VISIBLE
            }
        } else {
            val text = model.getText()
            if (!text.isNullOrEmpty()) {
                runCatching {
                    if (text.contains(">")) {
                        val text2 =
                            text.substring(text.indexOf(">") + 1, text.lastIndexOf("<"))
                        mCoins.text = "+金币${text2}"
                    } else {
                        mCoins.text = "+金币${text}"
                    }
                    mCoins.visibility = View.VISIBLE
                }
            } else {
                // INVISIBLE rather than GONE, so the amount's space stays in the layout when
                // neither value is set.
                mCoins.visibility = View.INVISIBLE
            }
        }


        val mutiple = model.getMore();
        // A value such as "3" is shown as "×3倍"; a null or blank value removes the view from the
        // layout.
        if(!mutiple.isNullOrBlank()){
            more.visibility = View.VISIBLE
            more.text = "×${model.getMore()}倍"
        }else{
            more.visibility = View.GONE
        }



        mClose.setOnClickListener(DialogClickHandler(this))
        // setOnClickListener makes the view clickable, so this line must follow it; the close text
        // reacts only when "ad_plan_b_click_enable" is exactly "1".
        mClose.isClickable = RemoteConfig.getValue("ad_plan_b_click_enable") == "1"
        handler.postDelayed(
            ShowAdRunnable(
                mClose,
                mAdContainer,
                2
            ), showAdDelayMill
        )

        // Unlike the close button, this click handler has no remote-config gate.
        fl_button.setOnClickListener(ClickDispatcher(this,model))


    }
}
