package com.dratetia.support.ad.model

import java.io.Serializable

/**
 * The `ext` JSON of a server ad: its floor price and, for GDT bidding, the token, price and the
 * win (nurl) and loss (lurl) notice URLs.
 */
class ExtraInfo(
    var bidfloor: Double? = null,
    var gdtBidding: GdtBidding? = null,
) : Serializable {
    class GdtBidding(
        var token: String? = null,
        var price: Double? = null,
        var nurl: String? = null,
        var lurl: String? = null,
    ) : Serializable
}
