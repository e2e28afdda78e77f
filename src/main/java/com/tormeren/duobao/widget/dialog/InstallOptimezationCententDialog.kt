/*
 * Shows a full-screen dialog that the user cannot cancel, with the string passed under the
 * argument key "key_model" placed at the start of its title and the cancel button wired to a
 * shared listener. showDialog adds or re-shows the fragment under the class's canonical name, and
 * the static onCancelClick looks up that same tag to dismiss it, so both must keep using it. The
 * title and the buttons are set up only when that argument exists.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tormeren.duobao.ui.main.MainClickListener
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.gewi.zcdzt.R

class InstallOptimezationCententDialog : BaseRewardDialog() {

    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        // Any fragment already registered under this tag is removed in the same transaction,
        // before this instance is shown or added.
        val fragment = manager.findFragmentByTag(InstallOptimezationCententDialog::class.java.canonicalName)
        fragment?.apply { transaction.remove(this) }
        if (this.isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, InstallOptimezationCententDialog::class.java.canonicalName)
        }
        // Commits even after the host has saved its state, at the cost that this change can be
        // lost if that state is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.install_optimezation_centent_dialog, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The back key and outside touches cannot close the dialog. The show, cancel and dismiss
        // listeners are then cleared, so no callback set on the dialog earlier will fire.
        setCancelable(false)
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }



    override fun onStart() {
        super.onStart()

        // Sizes the window to the display's pixel width and height, centered, and then to
        // MATCH_PARENT in both directions, so it covers the screen.
        val defaultDisplay = resources.displayMetrics
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (window != null) {

                val dialogParams = window.attributes
                dialogParams.width = defaultDisplay.widthPixels

                dialogParams.height = defaultDisplay.heightPixels
                dialogParams.gravity = Gravity.CENTER

                window.attributes = dialogParams
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a "key_model" string nothing below runs: the title keeps the layout's text and
        // neither button gets a listener.
        arguments?.getString("key_model")?.run {
            val tvTitle: TextView = view.findViewById(R.id.tv_title)

            val btnCanner: TextView = view.findViewById(R.id.btn_canner)
            val btnInstall: TextView = view.findViewById(R.id.btn_install)
            // The argument string is placed in front of a fixed text.
            tvTitle.text  = "$this\u5DF2\u4E0B\u8F7D\u5B8C\u6210,\u9A6C\u4E0A\u5F00\u59CB\u5B89\u88C5"
            btnCanner.setOnClickListener(MainClickListener.OPTIMIZATION_DIALOG)
            btnInstall.setOnClickListener { }


        }

    }

    companion object {
        /** The cancel button (MainClickListener.OPTIMIZATION_DIALOG): closes the dialog shown under this class's tag. */
        @JvmStatic
        fun onCancelClick(v: View) {
            // Finds the host through the clicked view's context. Nothing happens if that context
            // is not a FragmentActivity or if no DialogFragment is registered under the tag.
            val activity = v.context as? FragmentActivity ?: return
            (activity.supportFragmentManager.findFragmentByTag(InstallOptimezationCententDialog::class.java.canonicalName) as? DialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }
}
