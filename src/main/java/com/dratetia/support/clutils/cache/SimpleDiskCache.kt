/*
 * A generic holder of suspending read and write calls, each of which throws NullPointerException.
 */
package com.dratetia.support.clutils.cache

/**
 * 简单的磁盘缓存
 */
class SimpleDiskCache<T> {
    suspend fun readCache(): T? {
        throw NullPointerException()
    }

    suspend fun writeCache() {
        throw NullPointerException()
    }
}
