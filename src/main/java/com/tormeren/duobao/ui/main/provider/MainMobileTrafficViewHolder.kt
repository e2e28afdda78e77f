/*
 * Keeps references to the home traffic card's views, with mobile data on the left and Wi-Fi on the
 * right; each side has a value, unit, percent label, progress circle and shadow.
 * TrafficSelectListener fills these views and sets the click handlers on the two side layouts. The
 * constructor only applies the numeric asset font to the two value views.
 */
package com.tormeren.duobao.ui.main.provider

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.main.widget.TrafficCheckView
import com.tormeren.duobao.widget.AdProgressCircleView
import com.gewi.zcdzt.R

class MainMobileTrafficViewHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {

    /**
     * Left side: the number, its unit and its percent for mobile traffic, with the circle showing
     * the same percent.
     */
    val trafficMobileView : TextView = mainView.findViewById(R.id.traffic_mobile)
    val progressLeft : AdProgressCircleView = mainView.findViewById(R.id.progress_left)
    val leftIntroView : TextView = mainView.findViewById(R.id.left_intro)
    val leftUseView : TextView = mainView.findViewById(R.id.left_use)
    val leftMbView : TextView = mainView.findViewById(R.id.left_mb)
    val leftPercentView : TextView = mainView.findViewById(R.id.left_percent_view)


    /**
     * Right side: the same set of views as the left, filled with Wi-Fi figures.
     */
    val trafficWifiView : TextView = mainView.findViewById(R.id.traffic_wifi)
    val progressRight : AdProgressCircleView = mainView.findViewById(R.id.progress_right)
    val rightIntroView : TextView = mainView.findViewById(R.id.right_intro)
    val rightUseView : TextView = mainView.findViewById(R.id.right_use)
    val rightMbView : TextView = mainView.findViewById(R.id.right_mb)
    val rightPercentView : TextView = mainView.findViewById(R.id.right_percent_view)

    /**
     * These two layouts get the today and month click handlers each time the listener is invoked.
     */
    val leftTrafficLayout : ConstraintLayout = mainView.findViewById(R.id.left_traffic)
    val rightTrafficLayout : ConstraintLayout = mainView.findViewById(R.id.right_traffic)

    val logoIntroView : TextView = mainView.findViewById(R.id.tv_logo_intro)
    val tipView : TextView = mainView.findViewById(R.id.tv_tip)
    val checkView : CheckableImageView = mainView.findViewById(R.id.check_view)
    val typeView : TrafficCheckView = mainView.findViewById(R.id.type_view)

    val leftShadow : View = mainView.findViewById(R.id.left_shadow)
    val rightShadow : View = mainView.findViewById(R.id.right_shadow)
    val trafficLayout : View = mainView.findViewById(R.id.ll_traffic)

    init {

        trafficLayout.post {

        }

        // Both value views use the same asset font so that the mobile and Wi-Fi numbers match.
        trafficWifiView.typeface = Typeface.createFromAsset(
            mainView.context.assets,
            "ccnumbers_regular.ttf"
        )

        trafficMobileView.typeface = Typeface.createFromAsset(
            mainView.context.assets,
            "ccnumbers_regular.ttf"
        )
    }
}
