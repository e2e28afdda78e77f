/*
 * Shows a full-screen dialog that the user cannot cancel, with the app name passed under
 * "key_appname" in its title and two buttons. Each button is handled by an
 * InstallOptimezationClickListener that holds this dialog and an index. showDialog adds or
 * re-shows the fragment under the class's canonical name, after removing any fragment already
 * registered with that tag. Tearing down the view asks InterstitialAdManager to schedule an
 * interstitial.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.gewi.zcdzt.R

class InstallOptimezationDialog : BaseRewardDialog() {

    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val fragment = manager.findFragmentByTag(InstallOptimezationDialog::class.java.canonicalName)
        // Removes a fragment already registered under this tag in the same transaction, before
        // this instance is shown or added.
        fragment?.apply { transaction.remove(this) }
        if (this.isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, InstallOptimezationDialog::class.java.canonicalName)
        }
        // Still commits after the host has saved its state, though the change can then be lost
        // when that state is restored.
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
        return inflater.inflate(R.layout.install_optimezation_dialog, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog cannot be closed by the back key or an outside touch, and any show, cancel or
        // dismiss listener set earlier is cleared.
        setCancelable(false)
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }
    override fun onDestroyView() {
        // Called before super, so an interstitial is scheduled whenever this view is destroyed.
        InterstitialAdManager.scheduleInterstitial()
        super.onDestroyView()

    }


    override fun onStart() {
        super.onStart()

        // Gives the window the full display size, centered, and then MATCH_PARENT both ways, so
        // the dialog covers the screen.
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
        // With no "key_appname" string, the title gets no text and neither button gets click
        // handling.
        arguments?.getString("key_appname")?.run {
            val tvTitle: TextView = view.findViewById(R.id.tv_title)

            val btnCanner: TextView = view.findViewById(R.id.tv_canner)
            val btnInstall: TextView = view.findViewById(R.id.btn_install)
            tvTitle.text  = "$this\u5DF2\u4E0B\u8F7D\u5B8C\u6210,\u9A6C\u4E0A\u5F00\u59CB\u5B89\u88C5"
            // The two listeners differ only in their index: 0 for the cancel view and 1 for the
            // install button.
            btnCanner.setOnClickListener(InstallOptimezationClickListener(this@InstallOptimezationDialog, 0))
            btnInstall.setOnClickListener(InstallOptimezationClickListener(this@InstallOptimezationDialog,1))



        }

    }

}
