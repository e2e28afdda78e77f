/*
 * Lets the pull-to-refresh frame start only when the content is already scrolled to its top, and
 * then reloads the fragment.
 */
package com.tormeren.duobao.ui.main.fragment

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout
import ptr.PtrHandler

/**
 * [FragmentMain] 的下拉刷新处理：内容无法再向上滚动时允许刷新
 */

class MainFragmentRefreshHandler(private val fragment: FragmentMain): PtrHandler {

    override fun onRefreshBegin(layout: PtrFrameLayout?) {
        fragment.reload()
    }

    override fun checkCanDoRefresh(layout: PtrFrameLayout?, content: View, header: View): Boolean {
        return !content.canScrollVertically(-1)
    }
}
