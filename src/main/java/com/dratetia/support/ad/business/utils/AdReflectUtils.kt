package com.dratetia.support.ad.business.utils

/** Reads SDK ad internals by field name (the SDKs give no getters for them). */
object AdReflectUtils {

    /** Value of the field [name] of [target], declared on its class or a superclass; null if none. */
    fun getFieldValue(name: String, target: Any?): Any? {
        var cls: Class<*>? = target?.javaClass ?: return null
        while (cls != null && cls != Any::class.java) {
            cls.declaredFields.firstOrNull { it.name == name }?.let {
                return runCatching { it.isAccessible = true; it.get(target) }.getOrNull()
            }
            cls = cls.superclass
        }
        return null
    }

    /** Kuaishou: the placement (pos) id in the ad's template (b.posId), null if not found. */
    fun getAdPlacementId(ad: Any?): String? =
        getFieldValue("posId", getFieldValue("b", ad))?.toString()
}
