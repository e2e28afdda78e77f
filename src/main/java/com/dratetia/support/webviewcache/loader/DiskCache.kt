/*
 * Opens a DiskLruCache with two values per entry, leaving it null when opening throws.
 */
package com.dratetia.support.webviewcache.loader

import java.io.File
import com.jakewharton.disklrucache.DiskLruCache

class DiskCache(directory: File?, appVersion: Int, maxSize: Long) {

    /**
     * Null means the cache is unusable, so users must check it.
     */
    var diskLruCache: DiskLruCache? = null
    val valueIndex = 1 //header和body分别放在0和1序号的响应流里面

    init {
        runCatching {
            diskLruCache = DiskLruCache.open(directory, appVersion, 2, maxSize)
        }
    }

}
