/*
 * Shows a consent dialog naming a third-party service, taken from the "serverName" argument, with
 * "第三方" as the default. show() replaces any earlier instance that has the same tag. onCreateView
 * builds the views once and sends both button clicks to onClick, which dismisses the dialog and
 * then calls the matching listener. The text is filled in onActivityCreated, after the views
 * exist, and onStart sizes the window.
 */
package com.dratetia.support.privacy

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class CLPrivacyThirdPartAgreementDialog : DialogFragment(), View.OnClickListener {

    private lateinit var contentView: View
    private lateinit var contentTextView: TextView
    private lateinit var confirmTextView: TextView
    private lateinit var cancelTextView: TextView

    var positiveButtonOnClickListener: DialogInterface.OnClickListener? = null
    var negativeButtonOnClickListener: DialogInterface.OnClickListener? = null

    /**
     * Removes the earlier dialog and adds this one in the same transaction, so only one stays
     * under the tag. commitAllowingStateLoss also lets this run after state is saved.
     */
    fun show(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        val prevDialog = fragmentManager.findFragmentByTag("CLPrivacyThirdPartAgreementDialog")
        if (prevDialog != null) {
            transaction.remove(prevDialog)
        }
        transaction.add(this, "CLPrivacyThirdPartAgreementDialog").commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The default applies when there are no arguments and when the key is missing.
        val serverName = arguments?.getString("serverName", "第三方") ?: "第三方"
        contentTextView.text = getString(R.string.clp_third_part_dialog_content, serverName)
    }

    override fun onClick(v: View?) {
        // Dismisses before calling the listener. Taps on other views only dismiss.
        dismissAllowingStateLoss()
        when (v) {
            confirmTextView -> positiveButtonOnClickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            cancelTextView -> negativeButtonOnClickListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.clp_captcha_dialog)
        // Together with setCanceledOnTouchOutside(false), this blocks the back key and outside
        // taps, so only the two buttons close the dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The guard reuses the views already built if the fragment's view is created again.
        if (!this::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.clp_third_part_grant_dialog, container, false)
            contentTextView = contentView.findViewById(R.id.textview_content)
            confirmTextView = contentView.findViewById(R.id.button_confirm)
            cancelTextView = contentView.findViewById(R.id.button_cancel)
            confirmTextView.setOnClickListener(this)
            cancelTextView.setOnClickListener(this)
        }
        return contentView
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.apply {
            val width = resources.displayMetrics.widthPixels
            val density = resources.displayMetrics.density
            val attributes = attributes
            // The width is the screen width minus 100dp. For example, 1080px at density 3 gives
            // 780px.
            attributes.width = (width - 100 * density).toInt()
            attributes.gravity = Gravity.CENTER
            setAttributes(attributes)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

}
