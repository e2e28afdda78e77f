package com.dratetia.support.groundhog

/**
 * Builds a fresh AndroidExecutor on each call, and GroundhogEngine uses it as a lazy initializer.
 */
internal object AndroidExecutorFactory : ()-> AndroidExecutor {
    override fun invoke(): AndroidExecutor {
        return AndroidExecutor()
    }
}
