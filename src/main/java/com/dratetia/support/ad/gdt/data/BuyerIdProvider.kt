/*
 * Supplies the GDT SDK buyer id as a no-argument String function.
 */
package com.dratetia.support.ad.gdt.data

import com.qq.e.comm.managers.GDTAdSdk

internal object BuyerIdProvider : () -> String {

    override fun invoke(): String {
        return GDTAdSdk.getGDTAdManger().getBuyerId(emptyMap())
    }
}
