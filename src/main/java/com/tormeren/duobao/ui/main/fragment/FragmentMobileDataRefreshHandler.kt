/*
 * Starts fragment.refreshData when a pull completes, and allows a pull only while the content
 * cannot scroll further up.
 */
package com.tormeren.duobao.ui.main.fragment

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout
import ptr.PtrHandler

class FragmentMobileDataRefreshHandler(val fragment: FragmentMobileData) : PtrHandler {

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
		fragment.refreshData()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View, header: View): Boolean {
        return !content.canScrollVertically(-1)
    }
}
