/*
 * Keeps ads in two maps guarded by one lock: putAd overwrites an id only if the main map already
 * holds it and otherwise writes to the temporary map, which getAd checks first.
 */
package ad.api

object AdCache {
    private val adCache = HashMap<String, AdItem>()
    private val tempAdCache = HashMap<String, AdItem>()

    private val lock = Any()

    fun getAd(id: String): AdItem? {
        synchronized(lock) {
            return if (tempAdCache.containsKey(id)) {
                tempAdCache[id]
            } else {
                adCache[id]
            }
        }
    }

    fun putAd(id: String, adData: AdItem) {
        synchronized(lock) {
            if (adCache.containsKey(id)) {
                adCache[id] = adData
            } else {
                tempAdCache[id] = adData
            }
        }
    }
}
