package com.tormeren.duobao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.model.ShowPokerModel
import bitmap.PokerBitmaps
import com.tormeren.duobao.ui.ClickRouter

/**
 * The row of five cards of the poker activity. In select mode each card shows its checkbox and a
 * tap selects it (and turns it over); selectCount names the selected cards' indexes.
 */
class PokerRotateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val cards: MutableList<PokerSelectView> = ArrayList()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Indexes of the checked cards, comma separated ("0,3"), as Poker/changePoker takes them. */
    val selectCount: String
        get() = cards.indices.filter { cards[it].checkPoker.isChecked }.joinToString(",")

    /** True while the user picks the cards to swap (checkboxes shown, taps select). */
    var selectMode = false
        private set

    fun enableSelect(enable: Boolean) {
        selectMode = enable
        for (card in cards) {
            card.checkPoker.visibility = if (enable) View.VISIBLE else View.GONE
            card.setOnClickListener(if (enable) ClickRouter(card) else null)
            card.isClickable = enable
        }
    }

    fun setSelectable(selectable: Boolean) {
        enableSelect(selectable)
    }

    /**
     * Takes the new hand ("color,number" per card): each selected card gets its new front and is
     * left face down, for the dialog to turn over.
     */
    fun setReplaceToView(pokers: List<String>) {
        for (i in pokers.indices) {
            if (i >= cards.size) break
            if (!cards[i].checkPoker.isChecked) continue
            val parts = pokers[i].split(",")
            val front = PokerBitmaps.loadCard(context, ShowPokerModel(parts.getOrNull(1), parts.getOrNull(0)))
            val pokerView = cards[i].pokerView
            pokerView.frontBitmap = front
            pokerView.isFront = false
            pokerView.imageView.setImageBitmap(pokerView.backBitmap)
            cards[i].checkPoker.isChecked = false
        }
    }
}
