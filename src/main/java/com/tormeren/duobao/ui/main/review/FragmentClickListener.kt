/*
 * Click listener bound to a MobileTrafficProvider; whatever type it was built with, each click
 * opens that provider's permission dialog.
 */
package com.tormeren.duobao.ui.main.review

import android.view.View

class FragmentClickListener(@JvmField val owner: MobileTrafficProvider, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            0 -> owner.showPermissionDialog()
            1 -> owner.showPermissionDialog()
            else -> owner.showPermissionDialog()
        }
    }
}
