package com.dratetia.support.ad.utils

/** Per-zone exclusions: AdDispatcher skips the loader class of a filter whose key is the zone id. */
class AdFilterManager {
    val filters = mutableListOf<Filter>()

    class Filter(val key: String, val clazz: Class<*>)
}
