package com.dratetia.support.ad.galraTix

import app.ad.model.GalraTixModel

/**
 * 广告素材提取器
 */
interface GalraTixAccessor {

    /**
     * 包名与下载链接都不为空时才构造 GalraTixModel，否则返回 null
     */
    fun toMaterial(): GalraTixModel? {
        // Uses isEmpty, so a whitespace-only bundle or URL still builds a model. submitDownload
        // checks with isBlank instead. getAd() and each getter are called again for every field,
        // so they should return the same values each time.
        return if (getBundle(getAd()).isEmpty() || getDownloadUrl(getAd()).isEmpty()) {
            null
        } else GalraTixModel(
            adBundle = getBundle(getAd()),
            adName = getName(getAd()),
            adDownloadUrl = getDownloadUrl(getAd()),
            adIcon = getIcon(getAd()),
            adCompany = getCompany(getAd()),
            adDesc = getDesc(getAd()),
            adVersion = getVersion(getAd()),
            adType = "4",
            adSourceType = getAdSourceType().sourceType,
            adFormType = getAdFormType2().adFormType,
            savePath = "",
            createTime = System.currentTimeMillis().toString(),
            adId = getAdId()
        )
    }

    /** 广告实例（三方 SDK 原始对象） */
    fun getAd(): Any

    /** 广告来源类型 */
    fun getAdSourceType(): AdSourceType

    /** 广告形式类型 */
    fun getAdFormType2(): AdFormType

    /** 广告 ID */
    fun getAdId(): String

    /** 包名 */
    fun getBundle(ad: Any): String

    /** 广告名 */
    fun getName(ad: Any): String

    /** 下载链接 */
    fun getDownloadUrl(ad: Any): String

    /** 广告图标链接 */
    fun getIcon(ad: Any): String

    /** 公司名称 */
    fun getCompany(ad: Any): String

    /** 广告描述 */
    fun getDesc(ad: Any): String

    /** 版本号 */
    fun getVersion(ad: Any): String

    /**
     * 提交素材处理任务
     */
    fun submitRequest() {
        GalraTixOperateUtil.executor.execute {
            toMaterial()
        }
    }

    /**
     * 提交下载包信息任务
     */
    fun submitDownload(savePath: String?) {
        // Returns early, without queueing anything, when the package name or the save path is
        // null, empty or whitespace.
        val appPackage = getBundle(getAd())
        if (appPackage.isBlank() || savePath.isNullOrBlank()) {
            return
        }
        runCatching {
            GalraTixOperateUtil.executor.execute {
            }
        }
    }

    /** 从广告对象自身开始，按继承层级依次查找名为 key 的字段值 */
    fun findAdField(key: String, ad: Any): Any? {
        // Search order is the runtime class first, then superclasses up to six levels. The first
        // non-null value wins. A field that exists but holds null does not stop the search.
        return try {
            findDeclaredField(key, ad)
                ?: findSuperField1(key, ad)
                ?: findSuperField2(key, ad)
                ?: findSuperField3(key, ad)
                ?: findSuperField4(key, ad)
                ?: findSuperField5(key, ad)
                ?: findSuperField6(key, ad)
        } catch (e: Exception) {
            // Any exception from the deeper lookups ends the whole search with null, the same as
            // "not found".
            null
        }
    }

    /** 在广告对象自身类的 declaredFields 中查找 */
    fun findDeclaredField(key: String, ad: Any): Any? {
        return try {
            // Only fields declared on the runtime class are checked, not inherited ones. The first
            // field whose name matches is returned.
            ad.javaClass.declaredFields.forEach {
                if (it.name == key) {
                    // Needed to read private or protected fields. Without it, get() throws
                    // IllegalAccessException and the lookup yields null.
                    it.isAccessible = true
                    return it.get(ad)
                }
            }
            null
        } catch (e: IllegalAccessException) {
            // Only IllegalAccessException is handled here. Other reflection exceptions reach
            // findAdField's catch.
            null
        }
    }

    /** 在第 1 层父类的 declaredFields 中查找 */
    fun findSuperField1(key: String, ad: Any): Any? {
        return try {
            // When superclass is null, let is skipped and the method returns null.
            ad.javaClass.superclass?.let {
                it.declaredFields.forEach { field ->
                    if (field.name == key) {
                        field.isAccessible = true
                        return field.get(ad)
                    }
                }
            }
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }

    /** 在第 2 层父类的 declaredFields 中查找 */
    fun findSuperField2(key: String, ad: Any): Any? {
        return try {
            // Only the last superclass in the chain is null-safe. If the hierarchy is shorter than
            // this depth, an earlier step throws NullPointerException. IllegalAccessException does
            // not catch it, so it reaches findAdField, which returns null.
            ad.javaClass.superclass.superclass?.let {
                it.declaredFields.forEach { field ->
                    if (field.name == key) {
                        field.isAccessible = true
                        return field.get(ad)
                    }
                }
            }
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }

    /** 在第 3 层父类的 declaredFields 中查找 */
    fun findSuperField3(key: String, ad: Any): Any? {
        return try {
            ad.javaClass.superclass.superclass.superclass?.let {
                it.declaredFields.forEach { field ->
                    if (field.name == key) {
                        field.isAccessible = true
                        return field.get(ad)
                    }
                }
            }
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }

    /** 在第 4 层父类的 declaredFields 中查找 */
    fun findSuperField4(key: String, ad: Any): Any? {
        return try {
            ad.javaClass.superclass.superclass.superclass.superclass?.let {
                it.declaredFields.forEach { field ->
                    if (field.name == key) {
                        field.isAccessible = true
                        return field.get(ad)
                    }
                }
            }
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }

    /** 在第 5 层父类的 declaredFields 中查找 */
    fun findSuperField5(key: String, ad: Any): Any? {
        return try {
            ad.javaClass.superclass.superclass.superclass.superclass.superclass?.let {
                it.declaredFields.forEach { field ->
                    if (field.name == key) {
                        field.isAccessible = true
                        return field.get(ad)
                    }
                }
            }
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }

    /** 在第 6 层父类的 declaredFields 中查找 */
    fun findSuperField6(key: String, ad: Any): Any? {
        return try {
            ad.javaClass.superclass.superclass.superclass.superclass.superclass.superclass?.let {
                it.declaredFields.forEach { field ->
                    if (field.name == key) {
                        field.isAccessible = true
                        return field.get(ad)
                    }
                }
            }
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }
}
