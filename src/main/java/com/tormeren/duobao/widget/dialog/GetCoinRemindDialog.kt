/*
 * Shows a full-screen withdrawal reminder dialog. In onViewCreated, its header image, center
 * image, message and button label are chosen from showType and from a WithdrawEverydayModel passed
 * in the arguments under KEY_MODEL. Callers must set darkTheme before onCreate runs, because that
 * is where the dialog style is chosen, and must set showType before the view is created. The
 * message embeds the model's coin and amount as highlighted HTML, with fixed fallbacks when either
 * is not positive. Each button click only dismisses the dialog, and tearing down the view asks
 * InterstitialAdManager to schedule an interstitial.
 */
package com.tormeren.duobao.widget.dialog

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
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.utils.InterstitialAdManager
import com.gewi.zcdzt.R

class GetCoinRemindDialog : DialogFragment() {

    /**
     * Read only in onCreate to pick the black or the normal dialog style, so changing it after the
     * dialog is created has no effect on that dialog.
     */
    var darkTheme = false


    companion object {
        /**
         * Argument key under which the caller must put a serializable WithdrawEverydayModel.
         */
        const val KEY_MODEL = "MODEL"

        const val DEFAULT_SHOW_TYPE = 0
    }

    /**
     * Picks the content branch in onViewCreated: DEFAULT_SHOW_TYPE (0) or 1. Any other value
     * matches no branch, which leaves the two images set just before the when and the texts from
     * the layout.
     */
    var showType = DEFAULT_SHOW_TYPE

    interface ClickListener {

    }

    lateinit var btnclick: ClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (darkTheme) {
            setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style_black)
        } else {
            setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_result_withdraw_remind, container, false)

    }

    override fun onDestroyView() {
        // Runs before super, so an interstitial is scheduled each time the view is destroyed,
        // whatever closed the dialog.
        InterstitialAdManager.scheduleInterstitial()
        super.onDestroyView()

    }


    override fun onStart() {
        super.onStart()

        val defaultDisplay = resources.displayMetrics
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (window != null) {

                // Fills the screen: the window is given the display's pixel width and height,
                // centered, and MATCH_PARENT in both directions.
                val dialogParams = window.attributes
                dialogParams.width = defaultDisplay.widthPixels

                dialogParams.height = defaultDisplay.heightPixels
                dialogParams.gravity = Gravity.CENTER
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.attributes = dialogParams
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must hold a model under KEY_MODEL. With no arguments or no entry, null is
        // cast to a non-null type and the cast throws.
        val model = arguments?.getSerializable(KEY_MODEL) as WithdrawEverydayModel
        val ivHeader: ImageView = view.findViewById(R.id.iv_header)

        val ivCenter: ImageView = view.findViewById(R.id.iv_center)

        val tvGetLimit = view.findViewById<TextView>(R.id.tv_get_limit)
        val tvHasGot = view.findViewById<TextView>(R.id.tv_has_got)
        val flButton = view.findViewById<FrameLayout>(R.id.fl_button)

        val buttonText = view.findViewById<TextView>(R.id.button_text)

        // These defaults remain only if showType matches neither branch below.
        ivHeader.setImageResource(R.drawable.icon_gongxi_tixian)
        ivCenter.setImageResource(R.drawable.ic_tixian_red_pack)

        when (showType) {
            DEFAULT_SHOW_TYPE -> {// 新用户提示
                ivHeader.setImageResource(R.drawable.ic_title_tixian_new_user)
                ivCenter.setImageResource(R.drawable.ic_tixian_new_user)
                // Positive values are shown as given, and zero or negative ones fall back to fixed
                // numbers. For example, coin 0 with amount 8 shows 3000 and 8, and coin 1200 with
                // amount 0 shows 1200 and 5.
                tvGetLimit.text  = Html.fromHtml("只要每日通过收集并领取<font color=\'#F65348\'>${if(model.coin>0)model.coin else 3000}</font>金币，<br></br>即可提现现金至微信，<font color=\'#F65348\'>最高${if(model.amount>0)model.amount else 5}元</font>")
                tvHasGot.text = "每天都可提现哦！"
                buttonText.text  = "好的，知道了"
                flButton.setOnClickListener { dismiss() }

            }
            1 -> {// 今日已满足提现条件
                ivHeader.setImageResource(R.drawable.ic_title_tixian_finished)
                ivCenter.setImageResource(R.drawable.ic_tixian_red_pack)
                // Uses the same fallbacks as the branch above, but this branch leaves tvHasGot
                // with the layout's text.
                tvGetLimit.text  = Html.fromHtml("今日已赚到<font color=\'#F65348\'>${if(model.coin>0)model.coin else 3000}</font>金币，满足提现要求。<br></br>可以提现，<font color=\'#F65348\'>最高${if(model.amount>0)model.amount else 5}元哦！</font>")

                buttonText.text  = "去提现"
                flButton.setOnClickListener { dismiss() }

            }
        }
    }

}
