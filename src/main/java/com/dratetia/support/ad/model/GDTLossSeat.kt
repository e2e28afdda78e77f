package com.dratetia.support.ad.model

/**
 * Who won the auction a GDT bid lost, sent as ${AUCTION_SEAT_ID} in the loss URL: another GDT ad
 * (1) or a third-party ad network (2).
 */
enum class GDTLossSeat(val seatId: Int) {
    OTHER_GDT(1),
    THRID_ADN(2)
}
