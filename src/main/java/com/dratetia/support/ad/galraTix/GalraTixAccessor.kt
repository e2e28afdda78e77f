package com.dratetia.support.ad.galraTix

import app.ad.model.GalraTixModel
import androidx.constraintlayout.motion.widget.DispatchRunnable

/**
 * 广告素材提取器
 */
interface GalraTixAccessor {

    /**
     * 包名与下载链接都不为空时才构造 GalraTixModel，否则返回 null
     */
    fun toMaterial(): GalraTixModel? = GalraTixAccessorDefaults.toMaterial(this)

    fun getMaterialModel(): GalraTixModel? = toMaterial()

    /** 广告实例（三方 SDK 原始对象） */
    fun getAd(): Any?

    /** 广告来源类型（implementers give it as adSourceType or as sourceType） */
    val adSourceType: AdSourceType? get() = sourceType

    val sourceType: AdSourceType? get() = adSourceType

    /** 广告形式类型（implementers give it as adFormType or as getAdFormType2()） */
    val adFormType: AdFormType? get() = getAdFormType2()

    fun getAdFormType2(): AdFormType? = adFormType

    /** 广告 ID */
    val adId: String

    /** 包名 */
    fun getBundle(ad: Any?): String

    /** 广告名 */
    fun getName(ad: Any?): String

    /** 下载链接 */
    fun getDownloadUrl(ad: Any?): String

    /** 广告图标链接 */
    fun getIcon(ad: Any?): String

    /** 公司名称 */
    fun getCompany(ad: Any?): String

    /** 广告描述 */
    fun getDesc(ad: Any?): String

    /** 版本号 */
    fun getVersion(ad: Any?): String

    /**
     * 提交素材处理任务
     */
    fun submitRequest() {
        GalraTixOperateUtil.executor.execute {
            toMaterial()?.let { app.ad.expiry.GalraTixDao.insert(it) }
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
            GalraTixOperateUtil.executor.execute(DispatchRunnable(appPackage, savePath))
        }
    }

    /** Hooks of the Java implementers: each resolves a field path step through GalraTixAccessorDefaults. */
    fun findProperty(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findField(this, key, target)
    fun findField(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findField(this, key, target)
    fun findFieldRecursively(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findField(this, key, target)
    fun findDeclaredFieldRecursively(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findField(this, key, target)
    fun findMember(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findMember(this, key, target)
    fun findNestedField(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findNestedField(this, key, target)
    fun findStaticField(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findStaticField(this, key, target)
    fun findSuperField(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findSuperField(this, key, target)
    fun findSuperDeclaredField(key: String, target: Any?): Any? = GalraTixAccessorDefaults.findSuperDeclaredField(this, key, target)
    fun lookupField(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveChain(this, key, target)
    fun lookupDeclared(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveDeclared(this, key, target)
    fun lookupGetter(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveGetter(this, key, target)
    fun lookupSuper(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveSuper(this, key, target)
    fun lookupInherited(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveSuper(this, key, target)
    fun lookupSuper2(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveSuper(this, key, target)
    fun lookupSuper6(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveSuper(this, key, target)
    fun lookupProperty(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveProperty(this, key, target)
    fun lookupIntermediate(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveIntermediate(this, key, target)
    fun lookupFallback(key: String, target: Any?): Any? = GalraTixAccessorDefaults.resolveFallback(this, key, target)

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

    /** Static entry points: the callers hand a material to submit (GalraTixAccessor.submitRequest(x)). */
    companion object {
        @JvmStatic
        fun getDefaultInstance(): Companion = this

        fun submitRequest(request: GalraTixAccessor) = request.submitRequest()

        fun submitDownload(request: GalraTixAccessor, savePath: String?) = request.submitDownload(savePath)

        /** The field helpers as the Kotlin implementers call them: GalraTixAccessor.findAdField(this, key, ad). */
        fun findAdField(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findAdField(accessor, key, ad)

        fun findDeclaredField(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findDeclaredField(accessor, key, ad)

        fun findInheritedField(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findSuperField(accessor, key, ad)

        fun findSuperField1(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findSuperField1(accessor, key, ad)

        fun findSuperField2(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findSuperField2(accessor, key, ad)

        fun findSuperField3(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findSuperField3(accessor, key, ad)

        fun findSuperField4(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findSuperField4(accessor, key, ad)

        fun findSuperField6(accessor: GalraTixAccessor, key: String?, ad: Any?) = GalraTixAccessorDefaults.findSuperField6(accessor, key, ad)

        fun toMaterial(accessor: GalraTixAccessor) = GalraTixAccessorDefaults.toMaterial(accessor)
    }

    /** The shared bodies that the Java implementers call with themselves as first argument. */
    object GalraTixAccessorDefaults {
            @JvmStatic
            fun toMaterial(accessor: GalraTixAccessor): GalraTixModel? = with(accessor) {
            // (The body as the interface had it; the Java implementers reach it through here.)
            // Uses isEmpty, so a whitespace-only bundle or URL still builds a model. submitDownload
            // checks with isBlank instead. getAd() and each getter are called again for every field,
            // so they should return the same values each time.
            if (getBundle(getAd()).isEmpty() || getDownloadUrl(getAd()).isEmpty()) {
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
                adSourceType = adSourceType?.sourceType.orEmpty(),
                adFormType = adFormType?.adFormType,
                savePath = "",
                createTime = System.currentTimeMillis().toString(),
                adId = adId
            )
        }

        /** Value of the first field named key on target's class or, from level [from] on, its superclasses. */
        private fun field(target: Any?, key: String?, from: Int = 0, to: Int = 6): Any? {
            if (target == null || key == null) return null
            var cls: Class<*>? = target.javaClass
            var level = 0
            while (cls != null && level <= to) {
                if (level >= from) {
                    cls.declaredFields.firstOrNull { it.name == key }?.let {
                        it.isAccessible = true
                        it.get(target)?.let { value -> return value }
                    }
                }
                cls = cls.superclass
                level++
            }
            return null
        }

        private fun safe(block: () -> Any?): Any? = try { block() } catch (e: Exception) { null }

        @JvmStatic fun findAdField(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun findDeclaredField(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 0, 0) }
        @JvmStatic fun findField(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun findMember(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun findNestedField(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun findStaticField(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun findSuperField(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 1) }
        @JvmStatic fun findSuperDeclaredField(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 1, 1) }
        @JvmStatic fun findSuperField1(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 1, 1) }
        @JvmStatic fun findSuperField2(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 2, 2) }
        @JvmStatic fun findSuperField3(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 3, 3) }
        @JvmStatic fun findSuperField4(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 4, 4) }
        @JvmStatic fun findSuperField5(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 5, 5) }
        @JvmStatic fun findSuperField6(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 6, 6) }
        @JvmStatic fun resolveChain(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun resolveDeclared(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 0, 0) }
        @JvmStatic fun resolveSuper(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key, 1) }
        @JvmStatic fun resolveProperty(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun resolveIntermediate(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }
        @JvmStatic fun resolveFallback(a: GalraTixAccessor, key: String?, target: Any?) = safe { field(target, key) }

        /** Reads key through its getter (getKey/isKey) first, then as a field. */
        @JvmStatic fun resolveGetter(a: GalraTixAccessor, key: String?, target: Any?) = safe {
            if (target == null || key.isNullOrEmpty()) return@safe null
            val cap = key.replaceFirstChar { it.uppercase() }
            target.javaClass.methods.firstOrNull { it.parameterCount == 0 && (it.name == "get$cap" || it.name == "is$cap") }
                ?.invoke(target) ?: field(target, key)
        }
    }
}
