/*
 * Connects pull-to-refresh on the money tab to FragmentGetMoney.refreshAll.
 */
package com.tormeren.duobao.ui.main.fragment

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout

class GetMoneyRefreshHandler(private val owner: FragmentGetMoney) : ptr.PtrHandler {
    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        FragmentGetMoney.refreshAll(owner)
    }

    override fun checkCanDoRefresh(
        frame: PtrFrameLayout?,
        content: View,
        header: View
    ): Boolean {
        // Refresh is allowed only when the content cannot scroll further up, meaning it is at its
        // top.
        return !content.canScrollVertically(-1)
    }

}
