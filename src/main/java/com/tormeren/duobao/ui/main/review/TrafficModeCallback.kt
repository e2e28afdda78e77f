/*
 * Switches a mobile traffic card between today's and this month's figures and keeps the provider's
 * currentType in step with it. invoke turns a mode and the provider's selectedStyle into a type
 * code and reports it to the provider's clickListener. It then rebuilds both side click listeners
 * and fills the holder's views from the stats object. The companion handlers choose the type for a
 * tapped option: with no listener they open TrafficManagerActivity with it, otherwise they store
 * it, restyle and report it.
 */
package com.tormeren.duobao.ui.main.review

import android.view.View
import app.model.NetworkTrafficStats
import com.tormeren.duobao.ui.tool.TrafficManagerActivity

internal class TrafficModeCallback(
    private val provider: MobileTrafficProvider,
    private val dto: NetworkTrafficStats
) : (Int) -> Unit {

    /**
     * Any mode other than 1 or 2 leaves currentType and the texts as they were, but still notifies
     * the listener and rebuilds both click listeners.
     */
    override fun invoke(mode: Int) {
        // With selectedStyle 1, mode 1 gives type 1 and mode 2 gives type 3; any other style gives
        // 2 and 4.
        when(mode) {
            1 -> {
                provider.currentType = if (provider.selectedStyle == 1) 1 else 2
            }
            2 -> {
                provider.currentType = if (provider.selectedStyle == 1) 3 else 4
            }
        }
        // This runs after currentType is set, so the listener gets the new code, for example 4 for
        // mode 2 with selectedStyle 0.
        provider.clickListener?.invoke(provider.currentType)
        val holder = provider.holder
        holder.run {
            tip.visibility = View.GONE
            tvLogoIntro.visibility = View.GONE

            // Each side gets a fresh listener that carries the mode just shown and a side index, 0
            // for left and 1 for right.
            leftTraffic.setOnClickListener(
                TrafficClickListener(
                    mode,
                    provider,
                    0
                )
            )
            rightTraffic.setOnClickListener(
                TrafficClickListener(
                    mode,
                    provider,
                    1
                )
            )
            when(mode) {
                1 -> {
                    mobileTraffic.text = dto.todayMobile.value.formatStr
                    leftMb.text = dto.todayMobile.value.formatUnit
                    wifiTraffic.text = dto.todayWifi.value.formatStr
                    rightMb.text = dto.todayWifi.value.formatUnit
                    // The same percent drives both the label and the progress bar, so the two
                    // always match.
                    leftPercent.text = "${dto.todayMobile.percent}%"
                    rightPercent.text = "${dto.todayWifi.percent}%"
                    leftProgress.progress = dto.todayMobile.percent
                    rightProgress.progress = dto.todayWifi.percent
                }
                2 -> {
                    mobileTraffic.text = dto.monthMobile.value.formatStr
                    leftMb.text = dto.monthMobile.value.formatUnit
                    wifiTraffic.text = dto.monthWifi.value.formatStr
                    rightMb.text = dto.monthWifi.value.formatUnit
                    leftPercent.text = "${dto.monthMobile.percent}%"
                    rightPercent.text = "${dto.monthWifi.percent}%"
                    leftProgress.progress = dto.monthMobile.percent
                    rightProgress.progress = dto.monthWifi.percent
                }
            }
        }
    }


    companion object {
        fun onFirstOptionClick(
            mode: Int,
            ele: MobileTrafficProvider,
            view: View
        ){
            // Mode 1 maps to type 1, and every other mode maps to 3.
            val dstType = if (mode == 1) 1 else 3
            if (ele.clickListener == null) {
                TrafficManagerActivity.start(view.context, dstType)
            } else {
                // Returns when the card already shows dstType, so a repeated tap neither restyles
                // nor notifies.
                if (!(ele.currentType != dstType)) return
                ele.currentType = dstType
                ele.applyFirstStyle()
                ele.clickListener?.invoke(ele.currentType)
            }
        }

        fun onSecondOptionClick(
            mode: Int,
            ele: MobileTrafficProvider,
            view: View
        ) {
            // Mode 1 maps to type 2, and every other mode maps to 4.
            val dstType = if (mode == 1) 2 else 4
            // This check runs before the listener check. A tap on the current type returns only
            // when a listener is set, so with no listener the activity opens, like the first option.
            if (ele.clickListener != null && ele.currentType == dstType) return
            if (ele.clickListener == null) {
                TrafficManagerActivity.start(view.context, dstType)
            } else {
                if (!(ele.currentType != dstType)) return
                // The type is stored before styling and notifying, so the listener reads the new
                // value.
                ele.currentType = dstType
                ele.applySecondStyle()
                ele.clickListener?.invoke(ele.currentType)
            }
        }
    }
}
