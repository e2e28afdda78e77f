package com.dratetia.support.ad.model

/**
 * Why a GDT bid lost, sent as ${AUCTION_LOSS} in the loss URL: its price was lower (1).
 */
enum class GDTLossReason(val reason: Int) {
    LOW_PRICE(1)
}
