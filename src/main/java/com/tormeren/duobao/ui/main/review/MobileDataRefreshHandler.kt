package com.tormeren.duobao.ui.main.review

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout
import ta.b_2

class MobileDataRefreshHandler(@JvmField val fragment: ViewFragmentMobileData) : b_2 {
    override fun a(layout: PtrFrameLayout?) {
        ViewFragmentMobileData.refreshData(fragment)
    }

    /**
     * Same top-of-content check as the other handler: true only when the content cannot scroll up.
     */
    override fun b(layout: PtrFrameLayout?, content: View, header: View): Boolean {
        return !content.canScrollVertically(-1)
    }

}
