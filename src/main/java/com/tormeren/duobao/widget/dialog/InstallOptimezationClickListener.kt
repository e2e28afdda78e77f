/*
 * Click handler for the install dialog. Both branches do the same thing: they install downloaded
 * APKs through AdDownloadManager with the clicked view's context, then dismiss the dialog.
 */
package com.tormeren.duobao.widget.dialog

import android.view.View
import app.ads.AdDownloadManager

class InstallOptimezationClickListener(private val dialog: InstallOptimezationDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
       when(this.type){
           0->{
               //安装优化
              AdDownloadManager.installDownloadedApks(v.context)
               dialog.dismissAllowingStateLoss()
           }
           else->{
               //安装优化
               AdDownloadManager.installDownloadedApks(v.context)
               dialog.dismissAllowingStateLoss()
           }
       }
    }
}
