/*
 * Holds the view references for one traffic card in a list, each resolved once when the holder is
 * built. Construction also fills two summary counters from stored preferences, falling back to
 * fixed labels when nothing is saved. It connects the two type tiles to TrafficTypeClickListener
 * with this holder and an index. It sizes checkView only after the first layout pass, and gives
 * the wifi and mobile counters a number font from assets. The preferences are read only at
 * construction, so saved values appear only in holders created afterwards.
 */
package com.tormeren.duobao.ui.main.review

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.ui.main.provider.CheckableImageView
import com.tormeren.duobao.ui.main.widget.TrafficCheckView
import com.tormeren.duobao.widget.AdProgressCircleView
import com.gewi.zcdzt.R

class MainMobileTrafficViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The public fields let the adapter bind data without repeating findViewById on every rebind.
     */
    val wifiTraffic: TextView = view.findViewById<TextView>(R.id.traffic_wifi)
    val mobileTraffic: TextView = view.findViewById<TextView>(R.id.traffic_mobile)
    val rightTraffic: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.right_traffic)
    val checkView: CheckableImageView = view.findViewById<CheckableImageView>(R.id.check_view)
    val typeView: TrafficCheckView = view.findViewById<TrafficCheckView>(R.id.type_view)

    val tvLogoIntro: TextView = view.findViewById<TextView>(R.id.tv_logo_intro)
    val tip: TextView = view.findViewById<TextView>(R.id.tv_tip)

    val leftShadow: View = view.findViewById<View>(R.id.left_shadow)
    val rightShadow: View = view.findViewById<View>(R.id.right_shadow)

    val llTraffic: View = view.findViewById<View>(R.id.ll_traffic)
    val tvSimpleCount: TextView = view.findViewById<TextView>(R.id.tv_count_number)
    val tvSimpleTip: TextView = view.findViewById<TextView>(R.id.tv_tip_number)

    val leftIntro: TextView = view.findViewById<TextView>(R.id.left_intro)
    val leftUse: TextView = view.findViewById<TextView>(R.id.left_use)
    val leftMb: TextView = view.findViewById<TextView>(R.id.left_mb)
    val leftPercent: TextView = view.findViewById<TextView>(R.id.left_percent_view)

    val rightIntro: TextView = view.findViewById<TextView>(R.id.right_intro)
    val rightUse: TextView = view.findViewById<TextView>(R.id.right_use)
    val rightMb: TextView = view.findViewById<TextView>(R.id.right_mb)
    val rightPercent: TextView = view.findViewById<TextView>(R.id.right_percent_view)

    val leftProgress: AdProgressCircleView = view.findViewById<AdProgressCircleView>(R.id.progress_left)
    val rightProgress: AdProgressCircleView = view.findViewById<AdProgressCircleView>(R.id.progress_right)

    val leftTraffic: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.left_traffic)

    init {
        val simpleTraffic: View = view.findViewById<View>(R.id.simple_traffic)
        val tipTraffic: View = view.findViewById<View>(R.id.tip_traffic)
        //简易省流计数 如果为空 显示占位文字
        val simpleCount = AppPrefs.getString(view.context, "flow_simple_count")
        // The tip count uses the same empty check as the count above, but falls back to a fixed
        // label instead of the dash placeholder.
        val tipCount = AppPrefs.getString(view.context, "flow_tip_count")
        if (simpleCount.isNullOrBlank()) {
            tvSimpleCount.text = "----"
        } else {
            // The stored text is shown as it is with a unit suffix appended, with no parsing or
            // conversion, so "1.5" becomes "1.5GB".
            tvSimpleCount.text = "${simpleCount + "GB"}"
        }
        // isNullOrBlank treats null, "" and whitespace-only values alike, so each of them shows
        // the fallback label.
        if (tipCount.isNullOrBlank()) {
            tvSimpleTip.text = "应用限流"
        } else {
            tvSimpleTip.text = "${tipCount + "GB"}"
        }
        // Both tiles share one listener class, and the holder plus the index 0 or 1 is all it
        // receives to tell them apart.
        simpleTraffic.setOnClickListener(TrafficTypeClickListener(this, 0))
        tipTraffic.setOnClickListener(TrafficTypeClickListener(this, 1))
        // post defers this until the view is laid out; run during construction, llTraffic's top,
        // width and height would still be 0. The chained calls give checkView a top margin equal
        // to llTraffic's top and a background the size of llTraffic.
        llTraffic.post {
            checkView.setMarginTop(llTraffic.top).setBg(llTraffic.width, llTraffic.height)
                .setBounceRange(Integer.MAX_VALUE)
        }

        // createFromAsset builds a new Typeface on each call, here twice per holder, and throws if
        // the asset file is missing.
        wifiTraffic.typeface =
            Typeface.createFromAsset(view.context.assets, "ccnumbers_regular.ttf")
        mobileTraffic.typeface =
            Typeface.createFromAsset(view.context.assets, "ccnumbers_regular.ttf")
    }
}
