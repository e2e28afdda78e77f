package com.tormeren.duobao.ui.main.review

import app.model.NetworkTrafficStats
import com.tormeren.duobao.ui.main.provider.CheckableImageView

/**
 * Runs when the card's check sweep ends: the today/month switch starts showing the figures, through
 * [TrafficModeCallback].
 */
class TrafficCheckDoneCallback(
    private val provider: MobileTrafficProvider,
    private val stats: NetworkTrafficStats
) : CheckableImageView.SetDataToViewCallback {

    override fun setDataToHolderView() {
        provider.holder.typeView.selectType(TrafficModeCallback(provider, stats))
    }
}
