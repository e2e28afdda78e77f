/*
 * Shows a dialog holding one image, taken from the drawable id stored under "KEY_IMG" in the
 * fragment arguments. Tapping anywhere on the content passes the dialog to DialogClickHandler. In
 * onStart the window is sized to 85% of the screen width, and onDestroyView drops the cached
 * content view.
 */
package com.tormeren.duobao.widget.servicedialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.gewi.zcdzt.R

class NormalImageDialog : DialogFragment() {
    /**
     * Holds the inflated view only between onCreateView and onDestroyView.
     */
    private var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.dialog_base_style
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once per view lifecycle and released in onDestroyView, so a
        // shown-again dialog gets a fresh view with its image and listener set.
        if (null == contentView) {
            contentView =
                inflater.inflate(R.layout.widget_normal_image_dialog, container, false)
            // Only a missing arguments bundle skips setting the image.
            val drawableId  = arguments?.getInt("KEY_IMG")
            if (drawableId != null){
              contentView!!.findViewById<ImageView>(R.id.iv_img).setImageResource(drawableId)
            }
            // The whole root view is the click target, not just the image.
            contentView!!.setOnClickListener(DialogClickHandler(this));
        }
        return contentView!!
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val displayMetrics = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                // On a 720 px wide screen the window becomes 612 px wide, centred.
                val params = window.attributes
                params.width = (displayMetrics.widthPixels * 0.85f).toInt() //设置宽度
                params.gravity = Gravity.CENTER
                window.attributes = params
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
