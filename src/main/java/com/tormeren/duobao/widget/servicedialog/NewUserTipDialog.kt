/*
 * Shows a non-cancellable new-user reward dialog. It displays the stored new-user coin count and
 * spins its background image. Its two clickable views go to NewUserTipClickListener with different
 * codes. The rotation animator is created while the view is built and kept in a field so that
 * onDestroyView can cancel it, and that same teardown calls
 * InterstitialAdManager.scheduleInterstitial.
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
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.utils.InterstitialAdManager
import com.gewi.zcdzt.R

class NewUserTipDialog : DialogFragment() {

    /**
     * Set by setDataToView and cancelled in onDestroyView; it stays null until the view is first
     * built.
     */
    private var rotationAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.custom_dialog_style
        ) //必须加在onActivityCreated之前才有用
        // Logs the show event on each onCreate, before any view exists.
        AnalyticsHelper.eventCount(
            AppContext.getAppContext(), "New_User_POP_Show",
            "新用户登录弹窗的展示")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.widget_new_user_tip_dialog, container, false)
        val closeView = root.findViewById<TextView>(R.id.close_view)
        setDataToView(root)

        // Code 0 marks the close view; the action button gets code 1 in setDataToView.
        closeView.setOnClickListener(NewUserTipClickListener(this, 0))
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //禁止点击取消掉dialog
        isCancelable = false
        // Clearing these listeners leaves the dialog with no show, cancel or dismiss callbacks of
        // its own. With isCancelable false, the back key and outside touches do not close it.
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val displayMetrics = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                // The window is set to 85% of the screen width and centred, so a 1080 px screen
                // gives a 918 px wide dialog. This runs in onStart, after the dialog and its
                // window exist.
                val params = window.attributes
                params.width = (displayMetrics.widthPixels * 0.85f).toInt() //设置宽度
                params.gravity = Gravity.CENTER
                window.attributes = params
            }
        }
    }

    override fun onDestroyView() {
        // The interstitial is scheduled whenever the view is torn down, whichever listener closed
        // the dialog.
        InterstitialAdManager.scheduleInterstitial()
        rotationAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setDataToView(view: View) {
        val bgView = view.findViewById<ImageView>(R.id.iv_bg)
        val buttonView = view.findViewById<TextView>(R.id.button_text)
        val normalText = view.findViewById<TextView>(R.id.normal_text)

        // The background spins 0 to 360 degrees every 2500 ms until onDestroyView. It is kept in
        // rotationAnimator.
        rotationAnimator = ObjectAnimator.ofFloat(bgView, "rotation", 0f, 360f).apply {
            app.animation.AnimatorUtils.setLinearInterpolator(this)
            duration = 2500
            repeatCount = ObjectAnimator.INFINITE  // 永久循环
            start()
        }

        buttonView.setOnClickListener(NewUserTipClickListener(this, 1))

        // The AppPrefs count is placed inside a font tag so only the number is coloured;
        // FROM_HTML_MODE_LEGACY parses that tag into a span.
        normalText.text = HtmlCompat.fromHtml(
            "恭喜获得<font color='#F23E32'>${AppPrefs.getNewUserCount(
                context
            )}</font>金币",HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
