package com.tormeren.duobao.ui.mine.fragment

import com.tormeren.duobao.app.AppContext

/**
 * Mine-page flags kept in the common status preferences.
 */
object MineInfoPrefs {

    /** Whether the user has opened the lucky wheel ("幸运转盘") since it was last offered. */
    @JvmStatic
    fun setXYZPclicked(clicked: Boolean) {
        AppContext.getContext().getSharedPreferences("duobao_common_status", 0)
            .edit().putBoolean("key_xyzp_clicked", clicked).apply()
    }
}
