package com.dratetia.support.ad.block

/**
 * How many loads of one SDK may run at once (applyCount) and how many seconds a load holds its
 * slot (delayTime), for AdLoadBlockingQueue.
 */
enum class SdkApplyQueueConfig(val applyCount: Int, val delayTime: Long) {
    TT(3, 5L)
}
