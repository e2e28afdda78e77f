/*
 * Shows a general-purpose confirm dialog whose title, content, optional description and button
 * labels come from the arguments Bundle. The view and its lookups are built once per instance and
 * reused by later onCreateView calls. onStart sizes the window to the screen width less 100dp and
 * turns off outside-touch cancellation, and each view teardown calls
 * InterstitialAdManager.scheduleInterstitial before the super call.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tormeren.duobao.utils.InterstitialAdManager
import com.gewi.zcdzt.R

/**
 * 通用弹出框
 */
class CommonDialog : DialogFragment() {

  private lateinit var contentView: View
  private lateinit var titleTextView: TextView
  private lateinit var contentTextView: TextView
  private lateinit var descTextView: TextView
  private lateinit var positiveButtonTextView: TextView
  private lateinit var negativeButtonTextView: TextView

  /**
   * Public hooks for the two buttons; this class never invokes them itself, because clicks go
   * through CommonDialogClickListener.
   */
  var positiveListener: (() -> Unit)? = null
  var negativeListener: (() -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The isInitialized guard means inflation, argument binding and listener setup run only once,
    // so a second onCreateView returns the same view without re-reading the arguments.
    if (!this::contentView.isInitialized) {
      contentView = inflater.inflate(R.layout.widget_common_dialog, container, false)
      titleTextView = contentView.findViewById(R.id.common_dialog_title)
      contentTextView = contentView.findViewById(R.id.common_dialog_content)
      descTextView = contentView.findViewById(R.id.common_dialog_desc)
      positiveButtonTextView = contentView.findViewById(R.id.common_dialog_positive_btn)
      negativeButtonTextView = contentView.findViewById(R.id.common_dialog_negative_btn)

      arguments?.getCharSequence("titleText")?.also { titleTextView.text = it }
      arguments?.getCharSequence("contentText")?.also { contentTextView.text = it }
      arguments?.getInt("contentGravity")?.also { contentTextView.gravity = it }
      // The elvis branch runs when the arguments are null or hold no descText, and hides the
      // description so it takes no space.
      arguments?.getCharSequence("descText")?.also { descTextView.text = it } ?: run {
        descTextView.visibility = View.GONE
      }
      arguments?.getInt("descGravity")?.also { descTextView.gravity = it }
      arguments?.getCharSequence("positiveButtonText")?.also { positiveButtonTextView.text = it }
      arguments?.getCharSequence("negativeButtonText")?.also { negativeButtonTextView.text = it }
      arguments?.also {
        // The default of true keeps the negative button visible unless showNegativeButton is
        // explicitly false; with null arguments the layout's own visibility is left as it is.
        if (it.getBoolean("showNegativeButton", true)) {
          negativeButtonTextView.visibility = View.VISIBLE
        } else {
          negativeButtonTextView.visibility = View.GONE
        }
      }

      // Index 0 marks the positive button and 1 marks the negative one for the shared listener
      // class.
      positiveButtonTextView.setOnClickListener(CommonDialogClickListener(this, 0))
      negativeButtonTextView.setOnClickListener(CommonDialogClickListener(this, 1))
    }
    return contentView
  }

  override fun onDestroyView() {
    InterstitialAdManager.scheduleInterstitial()
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    val dm = resources.displayMetrics
    dialog?.window?.let {
      val params = it.attributes
      // The 100 is scaled by density into pixels: on a 1080px-wide screen at density 3.0 the
      // dialog is 1080 - 300 = 780px wide.
      params.width = (dm.widthPixels - 100 * dm.density).toInt()
      params.gravity = Gravity.CENTER
      it.attributes = params
    }
    dialog?.setCanceledOnTouchOutside(false)
  }

}
