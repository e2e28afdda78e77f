package com.tormeren.duobao.ui.main.review

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout
import ta.b_2

class GetMoneyRefreshHandler(@JvmField val fragment: ViewFragmentGetMoney) : b_2 {
    override fun a(layout: PtrFrameLayout?) {
        ViewFragmentGetMoney.refreshData(fragment)
    }

    /**
     * Returns true only while the content cannot scroll further up, that is, when it sits at the
     * top.
     */
    override fun b(layout: PtrFrameLayout?, content: View, header: View): Boolean {
        return !content.canScrollVertically(-1)
    }
}
