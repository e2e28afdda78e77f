package com.dratetia.support.groundhog

import service.ServiceLocator

/**
 * A lazy initializer that resolves GroundhogApi through ServiceLocator each time it is invoked.
 */
internal object ApiFactory : ()-> GroundhogApi {
    override fun invoke(): GroundhogApi = ServiceLocator[GroundhogApi::class.java]
}
