package com.dratetia.support.privacy

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

/**
 * The first-run privacy agreement. Arguments: `protocol_title`, `protocol_content` (a string
 * resource whose links are filled from `content_format_args`) and `protocol_des`. A link opens
 * through [PrivacyCallback.onLinkClick]; either button dismisses the dialog and reports the choice.
 */
class CLPrivacyAgreementDialog : DialogFragment(), View.OnClickListener {

    private var privacyCallback: PrivacyCallback? = null
    private lateinit var confirmTextView: TextView
    private lateinit var cancelTextView: TextView

    fun setPrivacyCallback(callback: PrivacyCallback?) {
        privacyCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.clp_captcha_dialog)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.clp_privacy_agreement_dialog, container, false)
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.textview_title)!!.text = args.getString("protocol_title", "")
        view.findViewById<TextView>(R.id.textview_des)!!.text = args.getString("protocol_des", "")
        val contentTextView = view.findViewById<TextView>(R.id.textview_content)!!
        val contentRes = args.getInt("protocol_content", 0)
        if (contentRes != 0) {
            val formatArgs: Array<Any> = args.getStringArrayList("content_format_args")?.toTypedArray() ?: emptyArray()
            contentTextView.text = withCallbackLinks(getString(contentRes, *formatArgs))
            contentTextView.movementMethod = LinkMovementMethod.getInstance()
        }
        confirmTextView = view.findViewById<TextView>(R.id.button_confirm)!!
        cancelTextView = view.findViewById<TextView>(R.id.button_cancel)!!
        confirmTextView.setOnClickListener(this)
        cancelTextView.setOnClickListener(this)
        return view
    }

    /** Turns each HTML link of the agreement text into a span that calls [PrivacyCallback.onLinkClick]. */
    private fun withCallbackLinks(html: String): CharSequence {
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    privacyCallback?.onLinkClick(span.url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    override fun onClick(v: View?) {
        dismissAllowingStateLoss()
        when (v) {
            confirmTextView -> privacyCallback?.onAgree(this)
            cancelTextView -> privacyCallback?.onDisagree(this)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val metrics = resources.displayMetrics
            val attributes = attributes
            attributes.width = (metrics.widthPixels - 60 * metrics.density).toInt()
            attributes.gravity = Gravity.CENTER
            setAttributes(attributes)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }
}
