/*
 * Turns one ad record into ad items by asking the registered handlers in order, after dropping any
 * handler excluded globally or for this id. Each entry of sdkResponse2 is first put into
 * adData.sdkResponse and offered to every handler except AdResponseParser, and the first non-null
 * item per entry is kept. If any entry produced an item, the list is returned. Otherwise the whole
 * record goes through all filtered handlers, AdResponseParser included, and the first result
 * becomes the single normal response.
 */
package ad.api

import app.ad.model.AdData
import com.dratetia.support.ad.CLAd

class AdDispatcher {
    /**
     * Exactly one field is set by loadAd: normalResponse for the fallback path, sdkResponse2 for
     * the per-entry path.
     */
    data class CreateData(var normalResponse: AdItem?,
                          var sdkResponse2: List<AdItem>?
    )

    val handlers = mutableListOf<AdLoadHandler>()

    init {
        handlers.addAll(CLAd.adProviders)
    }

    fun loadAd(id: String, adData: AdData): CreateData? {
        val sdkResponse2List = mutableListOf<AdItem>()
        // This writes to the caller's adData, so after the loop sdkResponse holds the last entry,
        // and the fallback below sees that value.
        adData.sdkResponse2?.forEach { sdkResponse2 ->
            adData.sdkResponse = sdkResponse2
            val itemList = getHandlers(id).firstNotNullOfOrNull {
                // 丑陋设计
                if (it is AdResponseParser) {
                    null
                } else {
                    it.loadAd(id, adData)
                }
            }
            if (itemList != null) {
                sdkResponse2List.add(itemList)
            }
        }

        // For example, with three entries where only the second yields an item, the result is a
        // one-element list and the fallback is skipped.
        if (sdkResponse2List.isNotEmpty()) {
            return CreateData(null, sdkResponse2List)
        }
        val result = getHandlers(id).firstNotNullOfOrNull { it.loadAd(id, adData) }
        return result?.let { CreateData(it, null) }
    }


    fun getHandlers(id: String): List<AdLoadHandler> {
        // A null resolver result means no global exclusions. Classes are matched by fully
        // qualified name, not by instance.
        val excludeItems = (CLAd.config.filterResolver.invoke()
                ?: mutableListOf<Any>()) as List<Class<out Any>>
        val adLoadList = ArrayList<AdLoadHandler>()
        for (next in handlers) {
            val itemKey = next::class.java.name
            var isExcluded = false
            for (excludeItem in excludeItems) {
                val excludeItemKey = excludeItem.name
                if (itemKey == excludeItemKey) {
                    isExcluded = true
                }
            }
            // Per-slot filters only apply when their key equals this id exactly. Either filter
            // kind alone is enough to exclude a handler.
            for (entry in CLAd.filterAdManager.filters) {
                val pStr = entry.key
                if (id == pStr) {
                    if (itemKey == entry.clazz.name) {
                        isExcluded = true
                    }
                }
            }
            if (!isExcluded) {
                adLoadList.add(next)
            }
        }
        return adLoadList
    }
}
