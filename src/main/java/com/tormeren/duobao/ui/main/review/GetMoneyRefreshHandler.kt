/*
 * Connects a pull-to-refresh layout to ViewFragmentGetMoney: a pull starts refreshAll and is
 * allowed only when the content cannot scroll further up.
 */
package com.tormeren.duobao.ui.main.review

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class GetMoneyRefreshHandler(@JvmField val fragment: ViewFragmentGetMoney) : PtrHandler {
    override fun onRefreshBegin(layout: PtrFrameLayout?) {
        fragment.refreshAll()
    }

    override fun checkCanDoRefresh(layout: PtrFrameLayout?, content: View, header: View): Boolean {
        return !content.canScrollVertically(-1)
    }
}
