/*
 * Sets up the account-deletion screen. The protocol tip's text is parsed as HTML, and each link in
 * it is swapped for a styled link that opens the in-app browser through CourierRegistry. Clicks on
 * the action button go to ClickRouter. Everything happens once, in init, after the views are
 * looked up.
 */
package com.tormeren.duobao.ui.setting

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.ClickRouter
import com.dratetia.support.courier.CourierRegistry
import com.gewi.zcdzt.R

import route.CourierRequest

/**
 * @Note 注销账号页
 */
class DeleteAccountActivity : BaseActivity() {

    var progressDialog: ProgressDialog? = null
    lateinit var protocolCheckBox: CheckBox
    lateinit var tipTextView: TextView
    lateinit var buttonTextView: TextView

    override fun init() {
        toolbar.title = "申请注销账号"
        protocolCheckBox = findViewById(R.id.delete_account_protocol_check)
        tipTextView = findViewById(R.id.delete_account_protocol)
        buttonTextView = findViewById(R.id.delete_account_action)

        // The view's current text is flattened to a plain string and parsed again, so anchor tags
        // in it become URLSpans. The cast needs a mutable result so spans can be swapped in place.
        val spanStyle = HtmlCompat.fromHtml(tipTextView.text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
        val spans = spanStyle.getSpans(0, spanStyle.length, URLSpan::class.java)
        for (span in spans) {
            val url = span.url
            // The replacement takes the old span's start, end and flags, so the link covers
            // exactly the same characters. It is added before the old span is removed at the end
            // of the loop, because its positions are read from that old span.
            spanStyle.setSpan(
                object : URLSpan(url) {
                    override fun onClick(widget: View) {
                        val extras = Bundle()
                        extras.putInt("extra_type", 1)
                        // this.url is the replacement span's own URL, which is the same value as
                        // the captured url.
                        extras.putString("news_url", this.url)
                        // The browser route is "main"/"browser", with extra_type 1 and the link
                        // passed as news_url.
                        val courierRequest = CourierRequest.Builder()
                            .setModule("main")
                            .setPath("browser")
                            .setExtras(extras)
                            .build()
                        CourierRegistry.instance.startActivity(widget.context, courierRequest)
                    }

                    // The super call applies the default link colour and underline first, and both
                    // are then overridden with a fixed blue and no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)

                        val color = Color.parseColor("#4f91f3")
                        ds.color = color
                        ds.isUnderlineText = false
                    }
                }, spanStyle.getSpanStart(span), spanStyle.getSpanEnd(span), spanStyle.getSpanFlags(span)
            )
            spanStyle.removeSpan(span)
        }

        tipTextView.text = spanStyle
        // Without LinkMovementMethod, touches on the text would not reach the spans' onClick.
        tipTextView.movementMethod = LinkMovementMethod.getInstance()

        buttonTextView.setOnClickListener(ClickRouter(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_delete_account
    }
}
