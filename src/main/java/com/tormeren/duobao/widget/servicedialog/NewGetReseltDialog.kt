/*
 * Shows a non-cancelable reward result dialog that fills a coin row and a red-envelope row from a
 * NormalRewardModel stored under "key_model" in the arguments. show replaces any fragment already
 * holding this class's tag, and onCreate sets the style. onStart sizes the window to 85% of the
 * screen width and installs the key listener. onViewCreated fills the rows, wires the close button
 * and posts a delayed task on a main-looper handler. onDestroyView clears that task and then calls
 * InterstitialAdManager.scheduleInterstitial.
 */
package com.tormeren.duobao.widget.servicedialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.DispatchRunnable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.DashView
import com.gewi.zcdzt.R

class NewGetReseltDialog : BaseRewardDialog(){
    /**
     * Main-thread handler shared by onViewCreated, which posts the delayed task, and
     * onDestroyView, which clears every callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    @Override
    override fun show(manager: FragmentManager) {
        val tran = manager.beginTransaction()
        // Any fragment already under this tag is removed in the same transaction, so at most one
        // fragment holds the tag after the commit.
        val fragment = manager.findFragmentByTag(NewGetReseltDialog::class.java.canonicalName)
        if (fragment != null) {
            tran.remove(fragment)
        }
        if (this.isAdded) {
            tran.show(this)
        } else {
            tran.add(this, NewGetReseltDialog::class.java.canonicalName)
        }
        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state instead of throwing, but the change may be lost if that saved state is later
        // restored.
        tran.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Cancelling is turned off here and again on the dialog in onStart, so a cancel does not
        // close it.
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
        return inflater.inflate(R.layout.widget_new_getresult_dialog, container, false)
    }
    @Override
    override fun onDestroyView() {
        // Pending callbacks are removed before the view is torn down, so the delayed task from
        // onViewCreated never runs against views that no longer exist.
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
                // Width is 85% of the screen width, e.g. 1080 px gives 918 px; only width and
                // gravity change, and the height keeps the window's value.
                params.width = (dm.widthPixels * 0.85).toInt()
                params.gravity = Gravity.CENTER
                window.attributes = params
            }
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(false)
            // Key events go to the shared NewGetResultKeyListener.instance, since the dialog
            // cannot be cancelled.
            mDialog.setOnKeyListener(NewGetResultKeyListener.instance)
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardDialogTracker.onRewardDialogDoubleShown()
        // The views are looked up before the null check, but with no model the method returns at
        // once. No row is filled, the close button gets no listener and no delayed task is posted.
        val model = arguments?.getParcelable<NormalRewardModel>("key_model")
        val mAdContainer =
            view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container_new)!!
        val mCoins: TextView = view.findViewById(R.id.tv_cois)
        val mCash: TextView = view.findViewById(R.id.tv_cash)
        val mClose = view.findViewById<RelativeLayout>(R.id.tv_close)
        val llCoins = view.findViewById<LinearLayout>(R.id.ll_coins)
        val llRedBag = view.findViewById<LinearLayout>(R.id.ll_red_bag)
        val dashview = view.findViewById<DashView>(R.id.dashview)
        if (model == null) return
        // There are three cases. Coin type "coin" fills the coin row from getText and the
        // red-envelope row from getRed_envelope_currency. Any other non-blank type hides the coin
        // row and shows getText as red-envelope cash. A null or blank type fills both rows as
        // "coin" does, but hides the coin row only when getText is null.
        if (!model.getCoinType().isNullOrBlank()) {
            if ("coin" == model.getCoinType()) {

                if(!model.getText().isNullOrBlank()){
                    // If the last "<" comes before the first ">" (e.g. "<b>5"), substring throws.
                    // runCatching swallows the exception, and the coin row keeps its layout
                    // visibility because its visibility calls sit inside the block.
                    runCatching {
                        val text = model.getText()
                        // The text between the first ">" and the last "<" is kept, e.g.
                        // "<b>100</b>" gives "100". A string without "<" is used as it is.
                        val text2 = if (text != null && text.contains("<")) {
                            text.substring(text.indexOf(">") + 1, text.lastIndexOf("<"))
                        } else {
                            text
                        }
                        mCoins.visibility = View.VISIBLE
                        mCoins.text = "+金币${text2}"
                        llCoins.visibility = View.VISIBLE

                    }
                }else{
                    // The dashed divider is hidden whenever either row is hidden.
                    llCoins.visibility = View.GONE
                    dashview.visibility = View.GONE
                }


                val cash_text = model.getRed_envelope_currency()
                if (!cash_text.isNullOrEmpty()) {
                    runCatching {
                        val text3: String = if (cash_text.contains("<")) {
                            cash_text.substring(
                                cash_text.indexOf(">") + 1,
                                cash_text.lastIndexOf("<")
                            )
                        } else {
                            cash_text
                        }
                        mCash.text = "+红包币${text3}"
                    }
                    // This visibility is set outside runCatching, so the red-envelope row is shown
                    // even if substring throws, with mCash keeping its layout text; "<i>3</i>"
                    // gives "+红包币3".
                    llRedBag.visibility = View.VISIBLE
                } else {
                    llRedBag.visibility = View.GONE
                    dashview.visibility = View.GONE
                }
            } else {
                // In this branch getText is read as red-envelope cash, not as coins.
                llCoins.visibility = View.GONE
                dashview.visibility = View.GONE
                val text = model.getText()
                if (!text.isNullOrEmpty()) {

                    runCatching {
                        val cash: String = if (text.contains("<")) {
                            text.substring(text.indexOf(">") + 1, text.lastIndexOf("<"))
                        } else {
                            text
                        }
                        mCash.text = "+红包币${cash}"
                    }
                    llRedBag.visibility = View.VISIBLE
                } else {
                    llRedBag.visibility = View.GONE
                    dashview.visibility = View.GONE
                }
            }
        } else {
            val text4 = model.getText()
            // Only null hides the coin row here; an empty string still shows "+金币" with nothing
            // after it.
            if (text4 == null) {
                llCoins.visibility = View.GONE
                dashview.visibility = View.GONE
            } else {
                runCatching {
                    if(text4.contains(">")){
                        val text2 = text4.substring(text4.indexOf(">") + 1, text4.lastIndexOf("<"))
                        mCoins.text = "+金币${text2}"

                    }else{
                        mCoins.text = "+金币${text4}"

                    }
                    mCoins.visibility = View.VISIBLE
                    llCoins.visibility = View.VISIBLE

                }
            }



            val cash_text = model.getRed_envelope_currency()
            if (!cash_text.isNullOrEmpty()) {
                runCatching {
                    val text3: String = if (cash_text.contains("<")) {
                        cash_text.substring(
                            cash_text.indexOf(">") + 1,
                            cash_text.lastIndexOf("<")
                        )
                    } else {
                        cash_text
                    }
                    mCash.text = "+红包币${text3}"
                }
                llRedBag.visibility = View.VISIBLE
            } else {
                llRedBag.visibility = View.GONE
                dashview.visibility = View.GONE
            }
        }
        // setOnClickListener makes the view clickable, so the next line must follow it. That line
        // then decides: the close button reacts only when the remote value
        // "ad_plan_b_click_enable" is exactly "1".
        mClose.setOnClickListener(ClickRouter(this))
        mClose.isClickable = RemoteConfig.getValue("ad_plan_b_click_enable") == "1"

        // The task is posted on handler, so onDestroyView removes it if the dialog goes first.
        // It runs after showAdDelayMill.
        handler.postDelayed(DispatchRunnable(mClose, mAdContainer), showAdDelayMill)
    }
}
