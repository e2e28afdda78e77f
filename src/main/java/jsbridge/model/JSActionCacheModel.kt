package jsbridge.model

/**
 * The map may be null, so callers must check it before any lookup.
 */
data class JSActionCacheModel(
    val map: HashMap<String, MethodModel>?
)
