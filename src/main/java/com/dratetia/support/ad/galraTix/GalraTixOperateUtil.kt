package com.dratetia.support.ad.galraTix

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 广告素材库操作工具
 */
object GalraTixOperateUtil {

    /**
     * Built lazily on first use. The queue is unbounded, so the pool never grows past 3 threads
     * and extra tasks wait in the queue.
     */
    val executor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(3, 6, 20L, TimeUnit.SECONDS, LinkedBlockingQueue())
    }


    /**
     * 将广告类型转为code
     */
    @JvmStatic
    fun getAdFormCode(formType: String?) = when (formType) {
        // Codes 1 to 5 follow this order. Null or any other form string maps to 6.
        AdFormType.REWARD.adFormType -> 1
        AdFormType.INTERSTITIAL.adFormType -> 2
        AdFormType.FULL.adFormType -> 3
        AdFormType.INFO.adFormType -> 4
        AdFormType.BANNER.adFormType -> 5
        else -> 6
    }


    /**
     * 将广告来源转为code
     */
    @JvmStatic
    fun getAdSourceCode(sourceType: String?) = when (sourceType) {
        // Null or any unlisted source maps to 4.
        AdSourceType.PANGlE.sourceType -> 1
        AdSourceType.GDT.sourceType -> 2
        AdSourceType.KS.sourceType -> 3
        else -> 4
    }
}
