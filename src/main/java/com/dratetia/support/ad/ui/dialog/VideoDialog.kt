/*
 * A fixed dialog fragment shows the video layout with two text buttons and cannot be dismissed
 * from outside. Each button gets a VideoDialogClickListener built from this fragment and an
 * integer code. The code tells the two buttons apart: close uses defaultCode and go on uses
 * defaultCode + 1. In onStart the window is resized to 80% of the screen width and centered.
 */
package com.dratetia.support.ad.ui.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dratetia.support.ad.R
import ui.dialog.VideoDialogClickListener

class VideoDialog : DialogFragment() {

    /** 点击关闭按钮 */
    var onClickCloseListener: View.OnClickListener? = null

    /** 点击继续按钮 */
    var onClickGoOnListener: View.OnClickListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With this set to false, the back key and touches outside the dialog do not dismiss it,
        // so only the buttons can end it.
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.VideoDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = context
        val layoutInflater = LayoutInflater.from(context)
        val parent: View = layoutInflater.inflate(R.layout.clad_dialog_video, container, false)

        val closeTxt: TextView = parent.findViewById(R.id.close)
        closeTxt.setOnClickListener(VideoDialogClickListener(this, defaultCode))

        val goonTxt: TextView = parent.findViewById(R.id.go_on)
        // With defaultCode at 0, the go on button gets code 1; any further buttons should take the
        // next codes.
        goonTxt.setOnClickListener(VideoDialogClickListener(this, defaultCode + 1))

        return parent
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        dialog?.window?.let { window ->
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            val attributes = window.attributes
            // The window only exists once the dialog is created, so sizing happens here; for
            // example, a 1080px-wide screen gives 864px.
            attributes.width = (displayMetrics.widthPixels * 0.8).toInt()
            attributes.gravity = Gravity.CENTER
            window.attributes = attributes
        }
    }

    companion object {
        const val defaultCode = 0 // 如果有其他点击事件继续依次增加
    }
}
