/*
 * Handles a period choice for a MainMobileTrafficView and handles clicks on its two traffic
 * panels. invoke combines the period with simSlot into a currentType code and passes it to the
 * callback. It then hides the tip and logo intro, reattaches panel click listeners, and fills the
 * left side with mobile data and the right side with wifi data from trafficStats. The companion
 * handlers log an analytics event. They then either open TrafficManagerActivity with a currentType
 * code or switch the view's currentType.
 */
package com.tormeren.duobao.ui.main.widget

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.tool.TrafficManagerActivity
import app.model.NetworkTrafficStats

internal class MobileTrafficSelectListener(private val owner: MainMobileTrafficView, private val trafficStats: NetworkTrafficStats) : (Int) -> Unit {

    // type 1: today, 2: this month
    override fun invoke(type: Int) {
        // Any simSlot other than 1, including the default 0, maps to the wifi codes. For example,
        // type 2 with simSlot 1 gives 3, and with simSlot 2 gives 4. Any other type leaves
        // currentType unchanged.
        when (type) {
            1 -> {
                owner.currentType = if (owner.simSlot == 1) 1 else 2
            }
            2 -> {
                owner.currentType = if (owner.simSlot == 1) 3 else 4
            }
        }
        // The callback runs even when the type was not recognized, and then receives the old code.
        owner.callback?.invoke(owner.currentType)
        // Every accessor used from here on must return a view, because each !! throws
        // NullPointerException on null.
        owner.getTipView()!!.visibility = View.GONE
        owner.getLogoIntroView()!!.visibility = View.GONE
        // New listeners are built on each call so they carry the current type. The left panel gets
        // index 0 and the right panel gets 1.
        owner.getLeftTraffic()!!.setOnClickListener(MobileTrafficClickListener(type, owner, 0))
        owner.getRightTraffic()!!.setOnClickListener(MobileTrafficClickListener(type, owner, 1))
        when (type) {
            1 -> {
                owner.getTrafficMobileView()!!.text = trafficStats.todayMobile.value.formatStr
                owner.getLeftMb()!!.text = trafficStats.todayMobile.value.formatUnit
                owner.getTrafficWifiView()!!.text = trafficStats.todayWifi.value.formatStr
                owner.getRightMb()!!.text = trafficStats.todayWifi.value.formatUnit
                // The percent value is shown with a "%" suffix, so 42 shows as "42%". The same
                // value also sets the progress circle.
                owner.getLeftPercent()!!.text = trafficStats.todayMobile.percent.toString() + "%"
                owner.getRightPercent()!!.text = trafficStats.todayWifi.percent.toString() + "%"
                owner.getLeftProgress()!!.setProgress(trafficStats.todayMobile.percent)
                owner.getRightProgress()!!.setProgress(trafficStats.todayWifi.percent)
            }
            2 -> {
                owner.getTrafficMobileView()!!.text = trafficStats.monthMobile.value.formatStr
                owner.getLeftMb()!!.text = trafficStats.monthMobile.value.formatUnit
                owner.getTrafficWifiView()!!.text = trafficStats.monthWifi.value.formatStr
                owner.getRightMb()!!.text = trafficStats.monthWifi.value.formatUnit
                owner.getLeftPercent()!!.text = trafficStats.monthMobile.percent.toString() + "%"
                owner.getRightPercent()!!.text = trafficStats.monthWifi.percent.toString() + "%"
                owner.getLeftProgress()!!.setProgress(trafficStats.monthMobile.percent)
                owner.getRightProgress()!!.setProgress(trafficStats.monthWifi.percent)
            }
        }
    }

    companion object {

        @JvmStatic
        fun onMobileClick(type: Int, owner: MainMobileTrafficView, view: View) {
            AnalyticsHelper.eventCount(view.context, "db_page_click", "手机流量点击")
            // The local holds a currentType code: 1 for today and 3 otherwise.
            val simSlot = if (type == 1) 1 else 3
            // With no callback, a mobile click opens TrafficManagerActivity with that code, even
            // when the code is already selected.
            if (owner.callback == null) {
                TrafficManagerActivity.start(view.context, simSlot)
            } else {
                // With a callback set, a click on the side that is already selected does nothing.
                if (owner.currentType != simSlot) {
                    owner.currentType = simSlot
                    owner.selectSlotOne()
                    throw NullPointerException()
                }
            }
        }

        @JvmStatic
        fun onWifiClick(type: Int, owner: MainMobileTrafficView, view: View) {
            AnalyticsHelper.eventCount(view.context, "db_page_click", "wifi流量点击")
            // The local holds a currentType code: 2 for today and 4 otherwise.
            val simSlot = if (type == 1) 2 else 4
            // Wifi returns early before the callback check. So, unlike mobile, clicking the code
            // that is already selected never opens TrafficManagerActivity.
            if (owner.currentType == simSlot) {
                return
            }
            if (owner.callback == null) {
                TrafficManagerActivity.start(view.context, simSlot)
            } else {
                if (owner.currentType != simSlot) {
                    owner.currentType = simSlot
                    owner.selectSlotTwo()
                    throw NullPointerException()
                }
            }
        }
    }
}
