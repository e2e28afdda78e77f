/*
 * Wraps a raw ad object and pulls display and install details out of it through string-keyed reads
 * with VideoCacheHelper. The constructor parses the object once into adInfo. Each getter starts at
 * adInfo's "b" value and walks a two-key fallback chain, yielding the first nonblank string, or an
 * empty string when anything is missing or a read throws. report gathers these values plus a few
 * it reads itself, derives an action code, and sends them through the MisoperationReporter found
 * in ServiceLocator.
 */
package ad.video.material

import app.ad.model.GalraTixModel
import api.MisoperationReporter
import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType
import com.wellenex.skin.videocache.VideoCacheHelper
import com.wellenex.skin.videocache.VideoCacheManger
import service.IgnoreCallback
import service.ServiceLocator
import skin.AgpSkinManager

/**
 * The default form type is REWARD. adId also serves as the key for the channel lookup in
 * VideoCacheManger.adKeyMap during report.
 */
class VideoGalraTix(
    val rawData: Any?,
    override val adId: String,
    override val adFormType: AdFormType = AdFormType.REWARD,
    override val sourceType: AdSourceType = AdSourceType.PANGlE,
) : GalraTixAccessor {
    /**
     * Set once in init and null when parsing failed; every getter, and each value report reads
     * from it, falls back to an empty string in that case.
     */
    private var adInfo: Any? = null

    /**
     * Any throw here, such as a missing "o" value, an empty list or a non-list value, is caught by
     * runCatching and leaves adInfo null instead of failing construction.
     */
    init {
        // The ad info object is the first element of the "o" list inside the raw ad's "b" object
        rawData.runCatching {
            if (this == null) return@runCatching
            adInfo = VideoCacheHelper.read("b", this)
                ?.let {
                    VideoCacheHelper.read("a", (VideoCacheHelper.read("o", it) as List<Any>)[0])
                }
        }
    }

    override fun getAd(): Any? = rawData

    override fun getAdFormType2(): AdFormType? = adFormType

    /**
     * Tries the "c" value under "s" first, then under "t". A null or blank first value falls
     * through, so "s"→"c" = " " with "t"→"c" = "x" yields "x". The ad argument is not read. The
     * return inside the inline runCatching exits the method itself.
     */
    override fun getBundle(ad: Any?): String {
        adInfo.runCatching {
            if (this == null) return ""
            val b = VideoCacheHelper.read("b", this)
            return b?.let {
                (VideoCacheHelper.read("s", it)
                    ?.let {
                        VideoCacheHelper.read("c", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("t", it)
                    ?.let {
                        VideoCacheHelper.read("c", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
        }
        // Reached only when a read inside the block throws.
        return ""
    }

    /**
     * Same fallback shape as getBundle, using "bc" then "bd" and reading "c" from whichever gives
     * a nonblank string.
     */
    override fun getCompany(ad: Any?): String {
        adInfo.runCatching {
            if (this == null) return ""
            val b = VideoCacheHelper.read("b", this)
            return b?.let {
                (VideoCacheHelper.read("bc", it)
                    ?.let {
                        VideoCacheHelper.read("c", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("bd", it)
                    ?.let {
                        VideoCacheHelper.read("c", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
        }
        return ""
    }

    /**
     * Reads "m" and then "n" straight off the "b" object with no nested step; non-string values
     * count as missing.
     */
    override fun getDesc(ad: Any?): String {
        adInfo.runCatching {
            if (this == null) return ""
            val b = VideoCacheHelper.read("b", this)
            return b?.let {
                (VideoCacheHelper.read("m", it) as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("n", it) as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
        }
        return ""
    }

    /**
     * Shares the "s" and "t" parents with getBundle and getName but reads their "a" value.
     */
    override fun getDownloadUrl(ad: Any?): String {
        adInfo.runCatching {
            if (this == null) return ""
            val b = VideoCacheHelper.read("b", this)
            return b?.let {
                (VideoCacheHelper.read("s", it)
                    ?.let {
                        VideoCacheHelper.read("a", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("t", it)
                    ?.let {
                        VideoCacheHelper.read("a", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
        }
        return ""
    }

    /**
     * Parents "d" then "e", child key "a".
     */
    override fun getIcon(ad: Any?): String {
        adInfo.runCatching {
            if (this == null) return ""
            val b = VideoCacheHelper.read("b", this)
            return b?.let {
                (VideoCacheHelper.read("d", it)
                    ?.let {
                        VideoCacheHelper.read("a", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("e", it)
                    ?.let {
                        VideoCacheHelper.read("a", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
        }
        return ""
    }

    /**
     * Child key "b" under "s" or "t"; that "b" is read from the nested object, not from adInfo.
     */
    override fun getName(ad: Any?): String {
        adInfo.runCatching {
            if (this == null) return ""
            val b = VideoCacheHelper.read("b", this)
            return b?.let {
                (VideoCacheHelper.read("s", it)
                    ?.let {
                        VideoCacheHelper.read("b", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("t", it)
                    ?.let {
                        VideoCacheHelper.read("b", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
        }
        return ""
    }

    /**
     * Shares the "bc" and "bd" parents with getCompany, reading "a" instead of "c".
     */
    override fun getVersion(ad: Any?): String {
        adInfo.runCatching {
            if (this == null) return ""
            val b = VideoCacheHelper.read("b", this)
            return b?.let {
                (VideoCacheHelper.read("bc", it)
                    ?.let {
                        VideoCacheHelper.read("a", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("bd", it)
                    ?.let {
                        VideoCacheHelper.read("a", it)
                    } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
        }
        return ""
    }

    /**
     * These lookup overrides pass straight to the GalraTixAccessor defaults; report calls
     * lookupSuper2 directly.
     */
    override fun lookupDeclared(key: String, target: Any?): Any? {
        return super.lookupDeclared(key, target)
    }

    override fun lookupField(key: String, target: Any?): Any? {
        return super.lookupField(key, target)
    }

    override fun lookupFallback(key: String, target: Any?): Any? {
        return super.lookupFallback(key, target)
    }

    override fun lookupGetter(key: String, target: Any?): Any? {
        return super.lookupGetter(key, target)
    }

    override fun lookupProperty(key: String, target: Any?): Any? {
        return super.lookupProperty(key, target)
    }

    override fun lookupSuper2(key: String, target: Any?): Any? {
        return super.lookupSuper2(key, target)
    }

    override fun lookupSuper6(key: String, target: Any?): Any? {
        return super.lookupSuper6(key, target)
    }

    override fun toMaterial(): GalraTixModel? = super.toMaterial()

    /**
     * Sends one report for this ad with the given token and body. Unlike the getters, it lets an
     * exception escape when AgpSkinManager has no application.
     */
    fun report(token: String, body: String) {
        val kuan = getCompany(rawData)
        val banben = getVersion(rawData)
        val baoming = getBundle(rawData)
        val mingzi = getName(rawData)
        val jianjie = getDesc(rawData)
        // tuBiao reads "e" or "f" as plain strings on the "b" object, unlike getIcon, which reads
        // "a" beneath "d" or "e". getOrDefault turns a thrown read into an empty string.
        val tuBiao = adInfo.runCatching {
            if (this == null) return@runCatching ""
            val b = VideoCacheHelper.read("b", this)
            return@runCatching (b?.let {
                (VideoCacheHelper.read("e", it) as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: b?.let {
                (VideoCacheHelper.read("f", it) as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: "")
        }.getOrDefault("")
        val xiazai = getDownloadUrl(rawData)
        // jishu takes "g" beneath "D", and tries "g" beneath "E" only when the first result is
        // blank.
        val jishu = adInfo.runCatching {
            if (this == null) return@runCatching ""
            val b = VideoCacheHelper.read("b", this)
            val bc2 = b?.let {
                (VideoCacheHelper.read("D", it)?.let {
                    VideoCacheHelper.read("g", it)
                } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: ""
            if (bc2.isNotBlank()) return@runCatching bc2

            return@runCatching (b?.let {
                (VideoCacheHelper.read("E", it)?.let {
                    VideoCacheHelper.read("g", it)
                } as? String).takeUnless {
                    it.isNullOrBlank()
                }
            } ?: "")
        }.getOrDefault("")
        // xiazai_url goes through lookupSuper2 instead of VideoCacheHelper and starts at adInfo's
        // own "s" value rather than at "b". It falls back from "a" to "aA", and each must be a
        // nonblank String to be used.
        val xiazai_url = adInfo.runCatching {
            if (this == null) return@runCatching ""
            val b = lookupSuper2("s", this)
            val b2 = b?.let {
                lookupSuper2("a", it)
            }
            if (b2 is String && b2.isNotBlank()) return@runCatching b2.toString()

            val c = b?.let {
                lookupSuper2("aA", it)
            }
            return@runCatching (if (c is String && c.isNotBlank()) c.toString() else "")
        }.getOrDefault("")
        // Package name of the host application; a null application throws out of report before
        // anything is sent.
        val bundle = AgpSkinManager.application?.packageName ?: throw Exception("should init application")
        // manual_action is 4 when both bundle and download URL are nonempty and 3 otherwise. For
        // example, a bundle of "x" with an empty URL sends "3". It is passed as a string.
        var manual_action = 4
        if (getBundle(rawData).isEmpty() || getDownloadUrl(rawData).isEmpty()) {
            manual_action = 3
        }
        val sourceTypeStr = sourceType.getSourceType()
        // Null when adId has no entry in the map; it is passed on as is.
        val adChannel = VideoCacheManger.adKeyMap[adId]
        // Argument order must match the reporter's report signature. The request is handed to
        // enqueue with an IgnoreCallback, and report neither waits on nor reads its result.
        ServiceLocator.get(MisoperationReporter::class.java)
            .report(
                adChannel,
                sourceTypeStr,
                adId,
                token,
                "$manual_action",
                bundle,
                1,
                jianjie,
                jishu,
                xiazai_url,
                xiazai,
                tuBiao,
                mingzi,
                baoming,
                banben,
                kuan,
                body,
            ).enqueue(IgnoreCallback())
    }
}
