package com.wellenex.skin.videocache

import com.dratetia.support.ad.gdt.data.GdtAdManager

/**
 * Reads the material of a video ad (package, scheme, interaction type) out of the SDK's ad object
 * by field name, as the SDKs give no public getters for them. Every reader gives null, "" or -1
 * when a step of the path is missing.
 */
object VideoCacheHelper {

    /** Value of the field [name] of [target], declared on its class or a superclass. */
    fun read(name: String, target: Any?): Any? {
        var cls: Class<*>? = target?.javaClass ?: return null
        while (cls != null && cls != Any::class.java) {
            try {
                val field = cls.getDeclaredField(name)
                field.isAccessible = true
                return field.get(target)
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    fun readField(name: String, target: Any?): Any? = read(name, target)

    private fun readPath(target: Any?, vararg names: String): Any? =
        names.fold(target) { value, name -> read(name, value) ?: return null }

    private fun firstOf(list: Any?): Any? = (list as? List<*>)?.firstOrNull()

    /** Pangolin: package of the promoted app (b.s.c). */
    fun extractPgm(ad: Any?): String? = readPath(ad, "b", "s", "c") as? String

    /** Kuaishou: package of the promoted app (b.adInfoList[0].adBaseInfo.appPackageName). */
    fun getKsPgm(ad: Any?): String? =
        readPath(firstOf(readPath(ad, "b", "adInfoList")), "adBaseInfo", "appPackageName") as? String

    /** Kuaishou: interaction type of the ad (adBaseInfo.adOperationType), -1 if unknown. */
    fun getKsInteractionType(ad: Any?): Int =
        readPath(firstOf(readPath(ad, "b", "adInfoList")), "adBaseInfo", "adOperationType") as? Int ?: -1

    /** GDT: interaction code of the loaded reward ad (a.interactionType), -1 if unknown. */
    fun gdtCode(manager: GdtAdManager, adId: String?): Int =
        readPath(manager.ad, "a", "interactionType") as? Int ?: -1

    /** GDT: package of the promoted app (a.t.at), "" if none. */
    fun gdtPgm(adObject: Any?, adId: String?): String {
        val ad = (adObject as? GdtAdManager)?.ad ?: adObject
        return (readPath(ad, "a", "t", "at") as? String).orEmpty()
    }

    /** The GDT code when known; else 4 (download) for an app ad and 3 (landing page) otherwise. */
    fun combineGdtCodes(code: Int, pgm: String?): Int = when {
        code >= 0 -> code
        !pgm.isNullOrBlank() -> 4
        else -> 3
    }
}
