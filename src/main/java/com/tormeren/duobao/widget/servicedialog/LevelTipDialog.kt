/*
 * Shows a non-cancelable tip that compares the required level with the user's current level. Both
 * levels are read as strings from the arguments and highlighted in red HTML. The content view is
 * inflated once and reused by later onCreateView calls on the same instance. Views, the spin
 * animator and the click listeners are therefore set up only on the first call. The button and the
 * countdown view each get a LevelTipClickListener, with codes 1 and 0 respectively.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.tormeren.duobao.widget.CoinCountCashView
import com.gewi.zcdzt.R

class LevelTipDialog : DialogFragment() {
    private lateinit var bgImg: ImageView
    private lateinit var normalText: TextView
    private var rotationAnimator: ObjectAnimator? = null
    private lateinit var contentView: View
    private lateinit var buttonText: TextView
    private lateinit var countDownView: TextView

    /**
     * Back and outside-touch cancellation is disabled. The dialog's show, cancel and dismiss
     * listeners are set to null after super has run.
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
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This guard keeps one view tree and one running animator across repeated onCreateView
        // calls.
        if (!::contentView.isInitialized) {
            contentView =
                inflater.inflate(R.layout.widget_level_tip_dialog, container, false)

            bgImg = contentView.findViewById<ImageView>(R.id.iv_bg)
            val imgText: TextView = contentView.findViewById(R.id.img_text)
            buttonText = contentView.findViewById(R.id.button_text)
            normalText = contentView.findViewById(R.id.normal_text)
            val coinCountView: CoinCountCashView = contentView.findViewById(R.id.coin_count)
            countDownView = contentView.findViewById(R.id.cd_view)



            rotationAnimator =
                ObjectAnimator.ofFloat(
                        bgImg,
                    "rotation",
                    0.0f,
                    360f)
            rotationAnimator?.let { animator -> app.animation.AnimatorUtils.setLinearInterpolator(animator) }
            rotationAnimator?.duration = 2500
            // One full turn per 2500 ms, repeated until onDestroy cancels it.
            rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
            rotationAnimator?.start()

            // The button passes code 1; the countdown view below passes code 0 to the same
            // listener type.
            buttonText.setOnClickListener(LevelTipClickListener(this, 1))

            // A missing argument is rendered by the string template as the text "null". LEGACY
            // mode parses the font color tags.
            normalText.text = HtmlCompat.fromHtml(
                "本次提现需要流量等级达到<font color='#F23E32'>${arguments?.getString("req_level")}</font>级，您现在为<font color='#F23E32'>${arguments?.getString("current_level")}</font>级，领取金币即可提升流量等级"
            ,HtmlCompat.FROM_HTML_MODE_LEGACY)
            countDownView.setOnClickListener(LevelTipClickListener(this, 0))
        }

        return contentView
    }

    override fun onDestroy() {
        // The animator is cancelled in onDestroy rather than onDestroyView, because the retained
        // content view and its animator outlive view recreation.
        rotationAnimator?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val displayMetrics = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                // The width is 85% of the screen, for example 720 px becomes 612 px.
                layoutParams.width = (displayMetrics.widthPixels * 0.85f).toInt()
                layoutParams.gravity = Gravity.CENTER
                window.attributes = layoutParams
            }
        }
    }

}
