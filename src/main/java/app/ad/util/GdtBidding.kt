/*
 * Sends GDT bidding notifications by pinging the win URL or a filled-in loss URL stored on an
 * AdItem's gdtBidding extension. Each ping is handed to ExecutorUtil.execute as a UrlPingTask. An
 * item whose token is null or blank counts as having no GDT bid.
 */
package app.ad.util

import com.dratetia.support.ad.api.UrlPingTask
import com.dratetia.support.ad.model.GDTLossReason
import com.dratetia.support.ad.model.GDTLossSeat
import com.dratetia.support.ad.utils.ExecutorUtil
import ad.api.AdItem

/**
 * 上报优量汇竞价结果通知
 *
 * @param winner 胜出的广告
 * @param adItem 上报的数据
 * @param isWin 是否是胜出者
 */
fun reportWinOrLoss(
    winner: AdItem,
    adItem: AdItem,
    isWin: Boolean
) {
    val gdtToken = adItem.ext?.gdtBidding?.token
    if (gdtToken.isNullOrBlank()) return  // 无 GDT 竞价信息则跳过

    // A winner pings nurl, or an empty string when nurl is null, and skips loss reporting.
    if (isWin) {
        // 通知胜出
        ExecutorUtil.execute(UrlPingTask(adItem.ext?.gdtBidding?.nurl.orEmpty()))
        return
    }

    adItem.ext?.gdtBidding?.lurl?.let { lurl ->
        val auctionLossToGdt = lurl
            .replace("\${AUCTION_SEAT_ID}", GDTLossSeat.OTHER_GDT.seatId.toString())
            .replace("\${AUCTION_LOSS}", GDTLossReason.LOW_PRICE.reason.toString())
        val auctionLossToOther = lurl
            .replace("\${AUCTION_SEAT_ID}", GDTLossSeat.THRID_ADN.seatId.toString())
            .replace("\${AUCTION_LOSS}", GDTLossReason.LOW_PRICE.reason.toString())
        // If winner and adItem have the same runtime class name, the OTHER_GDT seat is reported;
        // otherwise THRID_ADN is. LOW_PRICE is the reason in both cases.
        val auctionLossUrl = if (winner.javaClass.name == adItem.javaClass.name) {
            auctionLossToGdt
        } else {
            auctionLossToOther
        }
        ExecutorUtil.execute(UrlPingTask(auctionLossUrl))
    }
}

/**
 * 上报优量汇竞价状态
 * @param adData 上报的数据
 * @param table 竞价列表
 */
fun reportAuction(
    adData: AdItem,
    table: List<AdItem>?
) {
    val gdtToken = adData.ext?.gdtBidding?.token
    // If adData has no token, the first table entry that has one is reported as lost to a
    // third-party network. A null table sends nothing.
    if (gdtToken.isNullOrBlank()) {
        //取出第一个 GDT 广告
        if (table != null) {
            val firstGdtAd = table.firstOrNull {
                val token = it.ext?.gdtBidding?.token
                !token.isNullOrBlank()
            }
            if (firstGdtAd != null) {
                // indexOf compares by equals. Example: adData at 0 and the first GDT entry at 2
                // gives 0 <= 2, so the loss is sent. An absent adData gives -1, which also passes.
                if (table.indexOf(adData) <= table.indexOf(firstGdtAd)) {
                    firstGdtAd.ext?.gdtBidding?.lurl?.let { lurl ->
                        val auctionLossUrl = lurl
                            .replace("\${AUCTION_SEAT_ID}", GDTLossSeat.THRID_ADN.seatId.toString())
                            .replace("\${AUCTION_LOSS}", GDTLossReason.LOW_PRICE.reason.toString())
                        ExecutorUtil.execute(UrlPingTask(auctionLossUrl))
                    }
                }
            }
        }
        // A non-GDT adData never pings nurl.
        return
    }

    // 通知胜出
    ExecutorUtil.execute(UrlPingTask(adData.ext?.gdtBidding?.nurl.orEmpty()))
}
