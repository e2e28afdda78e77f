/*
 * A selectable card tile: it inflates a layout holding a card view and a checkbox, sizes the card
 * so five fit across the screen, and lets a tap anywhere on the tile toggle the checkbox.
 * setImages supplies both faces and shows the one the card currently has up.
 */
package com.tormeren.duobao.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R

class PokerSelectView(context: Context) : FrameLayout(context) {

    val pokerView: Rotate3dWithLayoutView
    val checkPoker: CheckBox

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.widget_select_poker, this, true)
        pokerView = root.findViewById(R.id.poker_view)
        checkPoker = root.findViewById(R.id.check_poker)

        // five cards share 85% of the screen width, card ratio 87:120
        val cardWidth = ((resources.displayMetrics.widthPixels * 0.85).toInt() - DimensionUtils.dp(16f)) / 5
        // Integer math: on a 1080 px screen where dp(16) is 48 px, (918 - 48) / 5 = 174 wide, and
        // 120 * 174 / 87 = 240 high.
        val cardHeight = 120*cardWidth/87

        pokerView.layoutParams = LinearLayout.LayoutParams(cardWidth, cardHeight)

        setOnClickListener { checkPoker.isChecked = !checkPoker.isChecked }
    }

    fun setImages(frontBitmap:Bitmap, backBitmap: Bitmap){
        pokerView.backBitmap = backBitmap
        pokerView.frontBitmap = frontBitmap
        // show the side the card is currently turned to
        if (pokerView.isFront) {
            pokerView.imageView.setImageBitmap(pokerView.frontBitmap)
        } else {
            pokerView.imageView.setImageBitmap(pokerView.backBitmap)
        }
    }
}
