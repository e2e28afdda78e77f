/*
 * Supplies the views for text switchers on four screens. Each constructor records its owner
 * together with a what code: 0 for ShareActivity, 1 for MainHeadProviderViewHolder, 2 for the
 * main-package MainMobileHeadViewHolder and 3 for the review-package one. makeView casts owner
 * back by that code and inflates the matching layout against the owner's textSwitcher without
 * attaching it, because ViewSwitcher adds the returned view itself.
 */
package com.tormeren.duobao.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ViewSwitcher
import com.tormeren.duobao.ui.main.provider.MainHeadProviderViewHolder
import com.tormeren.duobao.ui.main.provider.MainMobileHeadViewHolder
import com.gewi.zcdzt.R

class SwitcherViewFactory : ViewSwitcher.ViewFactory {

    /**
     * Exactly one constructor sets this and owner together, so the cast in makeView always matches
     * the owner's type.
     */
    val what: Int
    val owner: Any

    constructor(b: ShareActivity) {
        what = 0
        owner = b
    }

    constructor(b: MainHeadProviderViewHolder) {
        what = 1
        owner = b
    }

    constructor(b: MainMobileHeadViewHolder) {
        what = 2
        owner = b
    }

    constructor(b: com.tormeren.duobao.ui.main.review.MainMobileHeadViewHolder) {
        what = 3
        owner = b
    }

    /**
     * Codes 2 and 3 share the single-text layout, while 0 and 1 each use their own. ViewSwitcher
     * calls this once for each of its two children when the factory is set.
     */
    override fun makeView(): View {
        return when (what) {
            0 -> {
                val shareActivity = owner as ShareActivity
                LayoutInflater.from(shareActivity.textSwitcher.context).inflate(R.layout.widget_switcher_view2, shareActivity.textSwitcher, false)
            }
            1 -> {
                val mainHeadProviderViewHolder = owner as MainHeadProviderViewHolder
                LayoutInflater.from(mainHeadProviderViewHolder.textSwitcher.context).inflate(R.layout.widget_switcher_view, mainHeadProviderViewHolder.textSwitcher, false)
            }
            2 -> {
                val mainMobileHeadViewHolder = owner as MainMobileHeadViewHolder
                LayoutInflater.from(mainMobileHeadViewHolder.textSwitcher.context).inflate(R.layout.widget_switcher_view_single_text, mainMobileHeadViewHolder.textSwitcher, false)
            }
            else -> {
                val reviewHolder = owner as com.tormeren.duobao.ui.main.review.MainMobileHeadViewHolder
                LayoutInflater.from(reviewHolder.textSwitcher.context).inflate(R.layout.widget_switcher_view_single_text, reviewHolder.textSwitcher, false)
            }
        }
    }
}
