/*
 * Handles changes of the traffic card's period, with 1 meaning today and 2 meaning this month. On
 * each call it converts the period into the provider's selected position according to the layout
 * style, notifies the provider's listener, and rebinds click handlers. It then fills the holder's
 * left mobile and right Wi-Fi views from the stored stats. The companion click handlers request
 * permission and log an event. When there is no listener they open TrafficManagerActivity at the
 * position, otherwise they switch the provider's style and report the new position.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import app.model.NetworkTrafficStats
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.tool.TrafficManagerActivity

class TrafficSelectListener(
    private val provider : MainMobileTrafficProvider,
    private val stats:NetworkTrafficStats
) : (Int) -> Unit {

    companion object {
        fun onMonthClick(provider : MainMobileTrafficProvider,layoutStyle: Int,v:View){
            provider.requestPermissionThenLoad()
            AnalyticsHelper.logEvent(v.context, "Home_Wifi_Page_Show", "首页流量管家的点击")

            // Layout style 1 maps month to position 2 and any other style maps it to 4.
            val index: Int = when (layoutStyle) {
                1 -> 2
                else -> 4
            }
            // This check comes after the permission request and the analytics event, so a repeated
            // tap still does both but changes nothing else.
            if(provider.selectedPosition == index){
                return
            }

            val listener = provider.onSelectedListener
            // Without a listener the tap opens the traffic manager screen at that position and
            // leaves selectedPosition unchanged.
            if(null == listener){
                val context = v.context
                TrafficManagerActivity.start(context, index)
            }else if (provider.selectedPosition == index) {
                return
            } else {
                provider.selectedPosition = index
                // The position is stored and the style switched before the listener is called, so
                // the listener sees the new state.
                provider.useSecondStyle()
                listener.invoke(provider.selectedPosition)
            }
        }

        fun onTodayClick(provider : MainMobileTrafficProvider,layoutStyle: Int,v:View){
            provider.requestPermissionThenLoad()
            AnalyticsHelper.logEvent(v.context, "Home_Wifi_Page_Show", "首页流量管家的点击")

            // Layout style 1 maps today to position 1 and any other style maps it to 3.
            val index: Int = when (layoutStyle) {
                1 -> 1
                else -> 3
            }
            val listener = provider.onSelectedListener
            if(null == listener){
                val context = v.context
                TrafficManagerActivity.start(context, index)
            }else if (provider.selectedPosition == index) {
                return
            } else {
                provider.selectedPosition = index
                provider.useFirstStyle()
                listener.invoke(provider.selectedPosition)
            }
        }

    }

    override fun invoke(index: Int) {
        // For example, with layoutStyle 1, an index of 2 stores position 3. Indices other than 1
        // and 2 leave the position unchanged, but the listener is still called with it.
        when (index) {
            2 -> provider.selectedPosition = if (provider.layoutStyle == 1) {
                3
            } else {
                4
            }
            1 -> provider.selectedPosition = if (provider.layoutStyle == 1) {
                1
            } else {
                2
            }
        }
        // With no listener set, no one is notified, but the views below are still updated.
        provider.onSelectedListener?.invoke(provider.selectedPosition)

        provider.holder.also {
            it.tipView.visibility = View.GONE
            it.logoIntroView.visibility = View.GONE
            // Both handlers get this call's index as their layout style argument.
            it.leftTrafficLayout.setOnClickListener {
                onTodayClick(provider, index,it)
            }
            it.rightTrafficLayout.setOnClickListener {
                onMonthClick(provider, index,it)
            }
        }

        // Only 1 (today) and 2 (month) update the figures; any other index leaves the previous
        // values shown.
        when(index){
            1 -> provider.holder.also {
                it.trafficMobileView.text = stats.todayMobile.value.formatStr
                it.leftMbView.text = stats.todayMobile.value.formatUnit
                it.trafficWifiView.text = stats.todayWifi.value.formatStr
                it.rightMbView.text = stats.todayWifi.value.formatUnit

                // Each percent is shown with a trailing sign, so 42 becomes "42%", and the same
                // number sets the circle's progress.
                it.leftPercentView.text = "${stats.todayMobile.percent}%"
                it.rightPercentView.text = "${stats.todayWifi.percent}%"

                it.progressLeft.progress = stats.todayMobile.percent
                it.progressRight.progress = stats.todayWifi.percent
            }

            2 -> provider.holder.also {
                it.trafficMobileView.text = stats.monthMobile.value.formatStr
                it.leftMbView.text = stats.monthMobile.value.formatUnit
                it.trafficWifiView.text = stats.monthWifi.value.formatStr
                it.rightMbView.text = stats.monthWifi.value.formatUnit

                it.leftPercentView.text = "${stats.monthMobile.percent}%"
                it.rightPercentView.text = "${stats.monthWifi.percent}%"

                it.progressLeft.progress = stats.monthMobile.percent
                it.progressRight.progress = stats.monthWifi.percent
            }
        }
    }

}
