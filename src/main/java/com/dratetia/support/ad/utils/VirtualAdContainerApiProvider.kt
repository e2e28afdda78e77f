package com.dratetia.support.ad.utils

import com.dratetia.support.ad.api.AdApi
import service.ServiceLocator

/**
 * 创建 [AdApi] 实例。
 */
internal object VirtualAdContainerApiProvider : () -> AdApi {
    /**
     * Each invocation looks the instance up again in ServiceLocator.
     */
    override fun invoke(): AdApi = ServiceLocator.get(AdApi::class.java)
}
