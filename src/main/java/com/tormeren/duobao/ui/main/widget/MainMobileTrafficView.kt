/*
 * A traffic panel base type that holds two Int codes and a callback, which
 * MobileTrafficSelectListener reads and writes. currentType records which period and network are
 * shown. simSlot records whether mobile or wifi is chosen. The child-view accessors all return
 * null in this class.
 */
package com.tormeren.duobao.ui.main.widget

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tormeren.duobao.widget.AdProgressCircleView
import app.model.NetworkTrafficStats

/**
 * Open with a protected constructor, so only subclasses create instances.
 */
open class MainMobileTrafficView protected constructor() : FrameLayout(null) {

    /**
     * Receives the new currentType after each period selection. When it is null, the mobile and
     * wifi click handlers open TrafficManagerActivity instead.
     */
    var callback: ((Int) -> Unit)? = null
    // 1/2: today mobile/wifi, 3/4: this month mobile/wifi
    @JvmField
    var currentType: Int = 0
    // 1: mobile selected, 2: wifi selected
    @JvmField
    var simSlot: Int = 0
    fun getCheckView(): TrafficCheckView? = null
    fun getLeftTraffic(): ConstraintLayout? = null
    fun getRightTraffic(): ConstraintLayout? = null
    fun getTrafficMobileView(): TextView? = null
    fun getTrafficWifiView(): TextView? = null
    fun getLogoIntroView(): TextView? = null
    fun getTipView(): TextView? = null
    fun getLeftProgress(): AdProgressCircleView? = null
    fun getRightProgress(): AdProgressCircleView? = null
    fun getLeftPercent(): TextView? = null
    fun getRightPercent(): TextView? = null
    fun getLeftIntro(): TextView? = null
    fun getRightIntro(): TextView? = null
    fun getLeftuse(): TextView? = null
    fun getRightuse(): TextView? = null
    fun getLeftMb(): TextView? = null
    fun getRightMb(): TextView? = null
    fun getLeftShadow(): View? = null
    fun getRightShadow(): View? = null

    /**
     * Records mobile as the chosen side by setting simSlot to 1.
     */
    fun selectSlotOne() {
        this.simSlot = 1
        throw NullPointerException()
    }

    /**
     * Records wifi as the chosen side by setting simSlot to 2.
     */
    fun selectSlotTwo() {
        this.simSlot = 2
        throw NullPointerException()
    }

    /**
     * The code is stored before it is checked, so currentType holds the requested value for any
     * input.
     */
    fun setCurrentType(currentType: Int) {
        this.currentType = currentType
        if (currentType == 1) {
            throw NullPointerException()
        }
        if (currentType == 2) {
            throw NullPointerException()
        }
        if (currentType == 3) {
            throw NullPointerException()
        }
        if (currentType == 4) {
            throw NullPointerException()
        }
    }

    private fun setDataToView(trafficStats: NetworkTrafficStats) {
        throw NullPointerException()
    }

}
