/*
 * Shows a centered dialog that is 80% as wide as the display, with three buttons. Each button gets
 * a ScreenLockCloseClickListener that holds this dialog and an index. onCloseLock is a public
 * callback slot that callers can fill, but nothing in this class calls it.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gewi.zcdzt.R

class ScreenLockCloseDialog : DialogFragment() {

    /**
     * Null by default, so any code that invokes it must handle null.
     */
    var onCloseLock: Function0<Unit>? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_screen_lock_close_dialog, container, false)

    }

    override fun onStart() {
        super.onStart()

        val defaultDisplay = resources.displayMetrics
        dialog?.window?.run {
            val dialogParams = attributes
            // Only the width is changed. On a display 1080 pixels wide, 1080 * 0.8 = 864.0, which
            // is truncated to 864; the height stays as the style and layout set it.
            dialogParams.width =(defaultDisplay.widthPixels * 0.8).toInt()
            dialogParams.gravity = Gravity.CENTER
            attributes = dialogParams
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeButton = view.findViewById<View>(R.id.screen_lock_close_dialog_close)
        val goOnButton = view.findViewById<TextView>(R.id.screen_lock_close_dialog_go_on)
        val closeLockButton = view.findViewById<TextView>(R.id.screen_lock_close_dialog_close_lock)

        // Indices 0, 1 and 2 go to the close, go-on and close-lock views in that order, with a new
        // listener for each view.
        closeButton.setOnClickListener(ScreenLockCloseClickListener(this, 0))
        goOnButton.setOnClickListener(ScreenLockCloseClickListener(this, 1))
        closeLockButton.setOnClickListener(ScreenLockCloseClickListener(this, 2))

    }

}
