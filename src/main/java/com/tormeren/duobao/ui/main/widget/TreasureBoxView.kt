/*
 * Builds a horizontal row of treasure boxes for a sign-in streak, with one box per list entry, and
 * rebuilds the row from scratch on each buildBoxViews call. Each entry's type picks copper,
 * silver, gold or diamond art, drawn open for completed days and closed otherwise. Boxes not yet
 * reached sit on a spinning background. The box for the current day is enlarged and labelled in
 * red instead of with its day number.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R

@StabilityInferred(parameters = 0)
class TreasureBoxView : LinearLayout{
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    init {
        orientation = HORIZONTAL
    }

    /**
     * completedDay is the count of finished days. When today is "1", the highlighted box is the
     * last completed one; otherwise it is the first one not yet completed.
     */
    fun buildBoxViews(boxList: List<String>, completedDay: String, today: String) {
        // A completedDay that is not an integer leaves complete at 0, so every box is drawn closed
        // on a spinning background.
        var complete = 0
        try {
            complete = completedDay.toInt()
        } catch (e: Exception) {
        }

        // Clearing first keeps repeated calls from stacking a second row after the first.
        removeAllViews()
        val res = context.resources
        val screenWidth = res.displayMetrics.widthPixels
        val margin = DimensionUtils.dip2px(16f)
        // Reserves ten 16dp margins and splits the remaining width seven ways. On a 1080px screen
        // at 3x density the margin is 48px, so each box is (1080 - 480) / 7 = 85px square.
        val boxWidth: Int = (screenWidth - (margin * 7 + margin * 3)) / 7
        val boxHeight: Int = boxWidth
        var idx = 0
        for (boxType in boxList) {
            val index: Int = idx++
            var backImg: ImageView? = null
            val layout = FrameLayout(context)
            // Only boxes at or past the completed count get the rotating background. With complete
            // 3, indexes 3 and up get it.
            if (index >= complete) {
                val backView = LinearLayout(context)
                backView.setLayoutParams(LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ))
                backView.setOrientation(LinearLayout.VERTICAL)
                backView.setGravity(Gravity.CENTER)
                backImg = ImageView(context)
                backImg.setScaleType(ImageView.ScaleType.FIT_XY)
                // The background is 8dp larger than the box in each direction, so it shows around
                // the box's edges.
                val params = LayoutParams(boxWidth + DimensionUtils.dip2px(8f), boxHeight + DimensionUtils.dip2px(8f))
                params.gravity = Gravity.CENTER_VERTICAL
                params.marginStart = DimensionUtils.dip2px(4f)
                params.topMargin = DimensionUtils.dip2px(15f)
                backImg.setLayoutParams(params)
                backImg.setImageResource(R.drawable.img_sign_box_bg)
                backView.addView(backImg)
                layout.addView(backView)
                val animation = ObjectAnimator.ofFloat(backImg, "rotation", 0F, 360F)
                animation.setInterpolator(LinearInterpolator())
                animation.setDuration(2500)
                // Each box background turns once every 2.5 seconds at constant speed and repeats
                // indefinitely.
                animation.setRepeatCount(ObjectAnimator.INFINITE)
                animation.start()
            }

            //中间
            val layout2 = LinearLayout(context)
            layout2.setPadding(0, DimensionUtils.dip2px(15f), 0, 0)
            layout2.setLayoutParams(
                LayoutParams(boxWidth + DimensionUtils.dip2px(16f), ViewGroup.LayoutParams.WRAP_CONTENT))
            layout2.setOrientation(LinearLayout.VERTICAL)
            layout2.setGravity(Gravity.CENTER)
            val imageView = ImageView(context)
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            val params = LayoutParams(boxWidth, boxHeight)
            params.gravity = Gravity.CENTER_VERTICAL
            params.leftMargin = DimensionUtils.dip2px(8f)
            params.rightMargin = DimensionUtils.dip2px(8f)
            imageView.setLayoutParams(params)
            // A type outside "1" to "4" leaves the resource id at 0 instead of picking any box
            // image.
            var boxImg = 0
            when (boxType) {
                "1" -> boxImg = if (index < complete) R.drawable.img_box_copper_open else R.drawable.img_box_copper_close
                "2" -> boxImg = if (index < complete) R.drawable.img_box_silver_open else R.drawable.img_box_silver_close
                "3" -> boxImg = if (index < complete) R.drawable.img_box_gold_open else R.drawable.img_box_gold_close
                "4" -> boxImg = if (index < complete) R.drawable.img_box_diamond_open else R.drawable.img_box_diamond_close
            }
            imageView.setImageResource(boxImg)
            layout2.addView(imageView)

            //文字
            val textView = TextView(context)
            val params2 = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                DimensionUtils.dip2px(20f)
            )
            params2.topMargin = DimensionUtils.dip2px(5f)
            textView.setLayoutParams(params2)
            textView.setText("" + (index + 1) + "天")
            // With complete 3 and today "1", day 3 (index 2) is highlighted. With any other today
            // value, day 4 (index 3) is highlighted. backImg is null for completed boxes, so only
            // the box itself is scaled there.
            if (index + 1 == if ("1" == today) complete else complete + 1) {
                imageView.scaleX = 1.2f
                imageView.scaleY = 1.2f
                backImg?.scaleX = 1.2f
                backImg?.scaleY = 1.2f
                textView.text = "今天"
                textView.setTextColor(Color.parseColor("#F65348"))
            } else {
                textView.setTextColor(Color.parseColor("#999999"))
            }
            layout2.addView(textView)
            layout.addView(layout2)
            addView(layout)
        }
    }
}
