/*
 * An LRU cache of files, weighed in kilobytes, that deletes each file from disk when its entry
 * leaves the cache.
 */
package com.dratetia.support.photomaster.util

import android.util.LruCache
import java.io.File

class PhotoFileCache protected constructor() :
    LruCache<String, File>(0) {

    override fun entryRemoved(evicted: Boolean, key: String, oldValue: File, newValue: File?) {
        oldValue.delete()
    }

    override fun sizeOf(key: String, value: File): Int {
        // Integer division, so a 1500-byte file counts as 1 and files under 1024 bytes count as 0.
        return (value.length() / 1024).toInt()
    }

}
