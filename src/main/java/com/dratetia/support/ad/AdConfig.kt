/*
 * Holds the ad module's settings, copied once from a Builder when build() is called. Most values
 * are functions, not plain values, so callers get the current token, city or location each time
 * they invoke one. The private constructor reads every Builder property, so all lateinit ones must
 * be assigned first. equals, hashCode and toString work on the function objects themselves, not on
 * what they return, and skip the three id providers.
 */
package com.dratetia.support.ad

import android.app.Application
import ad.api.AdItem
import ad.api.AdLoadHandler
import com.dratetia.support.ad.view.AdContainer

/**
 * Only Builder.build can create an instance, because the constructor is private.
 */
class AdConfig private constructor(builder: Builder) {

    val application = builder.application

    val appName = builder.appName

    val cityCode = builder.cityCode

    val token = builder.token

    val latitude = builder.latitude

    val longitude = builder.longitude

    val userId = builder.userId

    /**
     * 是否过滤所有广告
     */
    val filterAllAd = builder.filterAllAd

    /**
     * 用于广告点击回调处理
     */
    val clickAd = builder.clickAd

    /**
     * 用于数据统计上报
     */
    val statistic = builder.statistic

    /**
     * 提供虚假广告的功能
     */
    val virtualAdEnabled = builder.virtualAdEnabled

    val ttAppid = builder.ttAppid

    val gdtAppid = builder.gdtAppid

    val ksAppid = builder.ksAppid

    val mdAppid = builder.mdAppid

    val smdid = builder.smdid

    val deviceIdProvider = builder.deviceIdProvider

    val subscriberIdProvider = builder.subscriberIdProvider

    val gameUidProvider = builder.gameUidProvider

    /**
     * The only property declared var, so the resolver function can be replaced after the config is
     * built.
     */
    var filterResolver = builder.filterResolver

    val effectTime = builder.effectTime

    /**
     * Prints each function object's own string form, not the value it would return.
     */
    override fun toString(): String =
        "AdConfig(application=$application, appName=$appName, cityCode=$cityCode, token=$token, latitude=$latitude, longitude=$longitude, userId=$userId, filterAllAd=$filterAllAd, clickAdView=$clickAd, statistic=$statistic, virtualAdEnabled=$virtualAdEnabled, ttAppid=$ttAppid, gdtAppid=$gdtAppid, ksAppid=$ksAppid, mdAppid=$mdAppid, smdid=$smdid, filterResolver=$filterResolver, effectTime=$effectTime)"

    /**
     * Mixes the same fields that equals compares with the usual 31 multiplier, so equal configs
     * give equal hash codes.
     */
    override fun hashCode(): Int {
        var result = application.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + cityCode.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + filterAllAd.hashCode()
        result = 31 * result + clickAd.hashCode()
        result = 31 * result + statistic.hashCode()
        result = 31 * result + (if (virtualAdEnabled) 1 else 0)
        result = 31 * result + ttAppid.hashCode()
        result = 31 * result + gdtAppid.hashCode()
        result = 31 * result + ksAppid.hashCode()
        result = 31 * result + mdAppid.hashCode()
        result = 31 * result + smdid.hashCode()
        result = 31 * result + filterResolver.hashCode()
        result = 31 * result + effectTime.hashCode()
        return result
    }

    /**
     * For the function fields this relies on the function object's own equals, which for plain
     * lambdas is identity, so two configs built from separately created lambdas are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdConfig) return false

        if (application != other.application) return false
        if (appName != other.appName) return false
        if (cityCode != other.cityCode) return false
        if (token != other.token) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (userId != other.userId) return false
        if (filterAllAd != other.filterAllAd) return false
        if (clickAd != other.clickAd) return false
        if (statistic != other.statistic) return false
        if (virtualAdEnabled != other.virtualAdEnabled) return false
        if (ttAppid != other.ttAppid) return false
        if (gdtAppid != other.gdtAppid) return false
        if (ksAppid != other.ksAppid) return false
        if (mdAppid != other.mdAppid) return false
        if (smdid != other.smdid) return false
        if (filterResolver != other.filterResolver) return false
        if (effectTime != other.effectTime) return false

        return true
    }

    /**
     * Properties marked lateinit have no default and must be set; the rest fall back to the
     * defaults shown.
     */
    class Builder {

        lateinit var application: Application

        lateinit var appName: String

        lateinit var cityCode: () -> String

        lateinit var token: () -> String

        lateinit var latitude: () -> String

        lateinit var longitude: () -> String

        lateinit var userId: () -> String

        lateinit var filterAllAd: () -> Boolean

        lateinit var clickAd: (AdContainer, AdItem) -> Unit

        lateinit var statistic: (type: String, adId: String, spaceId: String, act: String) -> Unit

        var virtualAdEnabled = true

        /**
         * Each optional id supplier returns null by default, meaning no id is configured.
         */
        var ttAppid: () -> String? = { null }

        var gdtAppid: () -> String? = { null }

        var ksAppid: () -> String? = { null }

        var mdAppid: () -> String? = { null }

        var smdid: () -> String? = { null }

        var deviceIdProvider: () -> String? = { null }

        var subscriberIdProvider: () -> String? = { null }

        var gameUidProvider: () -> String? = { null }

        var filterResolver: () -> List<Class<out AdLoadHandler>>? = { null }

        var effectTime: () -> Long = { 0L }

        /**
         * Reading an unassigned lateinit property in the constructor throws
         * UninitializedPropertyAccessException, so a missing required setting fails here rather
         * than on first use.
         */
        fun build(): AdConfig = AdConfig(this)

    }
}
