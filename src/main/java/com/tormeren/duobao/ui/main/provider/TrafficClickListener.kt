/*
 * Handles clicks on the home traffic entry. Modes 0 and 1 request permission and load, log a click
 * event and show the permission dialog. Any other mode only shows the dialog.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper

class TrafficClickListener(private val provider: MainMobileTrafficProvider, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (mode == 0) {
            provider.requestPermissionThenLoad()
            // The event needs the clicked view's context, so a null view throws here.
            AnalyticsHelper.eventCount(view!!.context, "Home_Wifi_Page_Show", "首页流量管家的点击")
            provider.showPermissionDialog()
        } else if (mode != 1) {
            provider.showPermissionDialog()
        } else {
            provider.requestPermissionThenLoad()
            AnalyticsHelper.eventCount(view!!.context, "Home_Wifi_Page_Show", "首页流量管家的点击")
            provider.showPermissionDialog()
        }
    }
}
