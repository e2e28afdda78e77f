package com.tormeren.duobao.ui.main.fragment

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout

class GetMoneyRefreshHandler(private val owner: FragmentGetMoney) : ta.b_2 {
    override fun a(frame: PtrFrameLayout?) {
        FragmentGetMoney.loadData(owner)
    }

    override fun b(
        frame: PtrFrameLayout?,
        content: View,
        header: View
    ): Boolean {
        // Pull-to-refresh starts only when the content cannot scroll further up, that is, at the
        // top.
        return !content.canScrollVertically(-1)
    }

}
