/*
 * Allows pull-to-refresh on the activity only while the app bar is fully expanded. Any nonzero
 * vertical offset, such as -40 while collapsing, turns it off.
 */
package com.tormeren.duobao.ui.main

import com.google.android.material.appbar.AppBarLayout

/**
 * 滚动拖拽监听
 */
class ToolbarOffsetListener(val activity: InviteDetailActivity) :
    AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (verticalOffset == 0) {
            //完全展开时，启用刷新功能
            activity.canPullRefresh = true
        } else {
            activity.canPullRefresh = false
        }
    }
}
