package com.dratetia.support.groundhog

import network.ServiceLocator

/**
 * Passed to lazy, so Api is fetched from ServiceLocator on first access.
 */
internal object ApiFactory : ()-> Api {
    override fun invoke(): Api = ServiceLocator[Api::class.java]
}
