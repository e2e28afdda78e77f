/*
 * Chooses and shows cached video ads from two sources: configured ad slots, split into a normal
 * queue and a looper (insert) queue, and a separate bidding cache. init loads the slots, builds
 * adKeyMap and the two model lists, then starts the bidding, normal and looper tasks in that
 * order. showVideo, and getBestModel, which does not show, compare the bidding cache's price with
 * the floor of the first usable slot. showVideo then passes display to the bidding, looper or
 * normal task and stores the result in currentModel. Task callbacks send cache reports through
 * uploadCacheLog, and applyRiskConfig uses policy to switch off cached ads from platforms the risk
 * config disables.
 */
package com.wellenex.skin.videocache

import android.app.Activity
import api.MisoperationReporter
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.zalsabex.model.BiddingConfig
import com.zalsabex.model.RiskSdkFilterModel
import com.zalsabex.model.VideoInstanceConfigModel
import config.ConfigManager
import skin.AgpSkinManager
import ad.interaction.AdInteractionListener
import service.IgnoreCallback
import service.ServiceLocator

/**视频缓存管理*/
object VideoCacheManger {

    /**
     * Written only by showVideo, which clears it to null on every call and then stores whatever
     * the chosen task returns.
     */
    var currentModel: VideoCacheModel? = null
        private set
    /**
     * Set by init and run only when normalTask reports onFinished.
     */
    private var onShowFinished: (() -> Unit)? = null

    /**
     * Maps each slot's adId to its adKey, and each non-blank config value of a sub id back to that
     * sub id. init never clears it, so keys from earlier init calls remain, and a repeated key
     * keeps the last value written.
     */
    var adKeyMap: MutableMap<String,String> = LinkedHashMap()

    /**
     * Cache loads are reported with loadType 0, and onFinished forwards to the callback given to
     * init.
     */
    val normalTask = VideoNormalTask(object : VideoNormalTask.VideoNormalTaskCallback{
        override fun onCacheLoaded(
            curId: String,
            tmpProviderIds: List<VideoCacheModel>?,
            isUseAdapter: Boolean
        ) {
            uploadCacheLog(0,curId,tmpProviderIds,isUseAdapter)
        }

        override fun onQueueEmpty() {
        }

        override fun startBidding() {
            // The bidding task is re-initialised every time, but price bidding starts only when
            // that init leaves a non-blank adId.
            biddingTask.init()
            if (biddingTask.adId.isNotBlank()){
                biddingTask.startBiddingPrice()
            }
        }

        override fun onFinished() {
            onShowFinished?.invoke()
        }
    })

    /**
     * Looper shows are reported with loadType 1.
     */
    val looperTask = VideoLooperTask(object : VideoLooperTask.LoopCallback{
        override fun onStart() {
        }

        override fun showAd(
            curId: String?,
            tmpProviderIds: List<VideoCacheModel>?,
            isUseAdapter: Boolean
        ) {
            uploadCacheLog(1,curId,tmpProviderIds, isUseAdapter)
        }

    })
    val biddingTask = VideoBiddingTask()

    /**初始化缓存表数据*/
    val adList = ArrayList<VideoInstanceConfigModel>()
    /**普通*/
    val normalModels = ArrayList<VideoCacheModel>()
    /**插播*/
    val looperModels = ArrayList<VideoCacheModel>()

    /**初始化*/
    fun init(activity: Activity,
             biddingConfig: BiddingConfig,
             videoInstanceCacheAdList: ArrayList<VideoInstanceConfigModel>,
             showFinishCallback: () -> Unit){
        // Clearing before adding makes a repeated init replace the slot lists instead of appending
        // to them.
        onShowFinished = showFinishCallback
        adList.clear()
        normalModels.clear()
        looperModels.clear()
        adList.addAll(videoInstanceCacheAdList)
        adList.forEach {
            adKeyMap[it.adId] = it.adKey
            it.subAdId.forEach { aid ->
                if (ValbeViaFacade.getConfigValue(aid).isNotBlank()) {
                    adKeyMap[ValbeViaFacade.getConfigValue(aid)] = aid
                }
            }
            // loadType 1 goes to the looper queue; 0 and every other value go to the normal queue.
            when (it.loadType) {
                0 -> normalModels.add(it.videoCacheModel)
                1 -> looperModels.add(it.videoCacheModel)
                else -> normalModels.add(it.videoCacheModel)
            }
        }
        // Written after the slot entries, so the bidding key wins if the bidding adId matches a
        // slot adId.
        adKeyMap[biddingConfig.adId] = biddingConfig.adKey
        // The bidding timeout is passed in milliseconds.
        biddingTask.start(getAdTimeout(), activity, biddingConfig.adId)
        normalTask.start(activity,normalModels)
        looperTask.start(activity,looperModels)
    }

    /**竞价缓存超时时间，未配置时为30分钟*/
    fun getAdTimeout(): Long {
        val limitKey = ConfigManager.getInstance().queryValue(AgpSkinManager.config?.channelId ?: "", "ad_jlisp_jz_timeout")
        // A configured "600" gives 600 × 1000 = 600,000 ms; null or blank gives 30 × 60 × 1000 =
        // 1,800,000 ms. A non-numeric value makes toLong throw.
        return if (limitKey.isNullOrBlank()) 30 * 60 * 1000L else limitKey.toLong() * 1000
    }

    /**
     * Finds the first slot in adList that has a usable cache. A cache is usable when its own
     * model, or one of its success or sub models, is preloaded and still valid. The slot's
     * bidfloor is then compared with the price of the first bidding cache.
     */
    fun showVideo(listener: AdInteractionListener): VideoCacheModel? {

        //缓存表中第一个有可用缓存的广告位
        val beforeFirst = adList.firstOrNull {
            if (it.videoCacheModel.preloaded && it.videoCacheModel.isCacheValid()){
                return@firstOrNull true
            }
            // Expired entries are released only after the main model fails the check, and before
            // its success and sub models are scanned.
            it.videoCacheModel.releaseExpired()
            it.videoCacheModel.run {
                successModels.forEach { model ->
                    if (model.preloaded && model.isCacheValid()) {
                        return@firstOrNull true
                    }
                }
                subModels.forEach { model ->
                    if (model.preloaded && model.isCacheValid()) {
                        return@firstOrNull true
                    }
                }
            }
            return@firstOrNull false
        }?.videoCacheModel

        // The bidding task is re-initialised before its videoList is read.
        biddingTask.init()
        val end = (biddingTask.videoList.firstOrNull())
        val endAD = end?.getPreloadedAd()?.ext?.gdtBidding?.price ?: 0.0
        val maxAD = beforeFirst?.getPreloadedAd()?.ext?.bidfloor ?: 0.0
        currentModel = null
        // For example, a bidding price of 12.0 against a floor of 10.0 goes to bidding. Equal
        // values, or both missing (0.0 each), go to the slot path.
        if (endAD > maxAD) {
            // The lambda triggers a normal reload, and biddingTask decides when it runs.
            currentModel = biddingTask.showVideo(listener) {
                normalTask.loadAd()
            }
        } else {
            // When no slot is usable, beforeFirst is null, contains returns false, and the normal
            // branch runs.
            if (looperModels.contains(beforeFirst)) {
                currentModel = looperTask.showVideo(listener)
            }else{
                // loopIndex and normalIndex are 1-based positions in adList, and 0 means no usable
                // model was found.
                var loopIndex = 0
                val loopModel = looperModels.firstOrNull{
                    if (it.preloaded && it.isCacheValid()){
                        return@firstOrNull true
                    }
                    it.releaseExpired()
                    it.run {
                        successModels.forEach { model ->
                            if (model.preloaded && model.isCacheValid()) {
                                return@firstOrNull true
                            }
                        }
                        subModels.forEach { model ->
                            if (model.preloaded && model.isCacheValid()) {
                                return@firstOrNull true
                            }
                        }
                    }
                    return@firstOrNull false
                }
                for (item in adList) {
                    if(loopModel == item.videoCacheModel){
                        loopIndex = adList.indexOf(item) + 1
                        break
                    }
                }

                var normalIndex = 0
                val normalModel = normalModels.firstOrNull{
                    if (it.preloaded && it.isCacheValid()){
                        return@firstOrNull true
                    }
                    it.releaseExpired()
                    it.run {
                        successModels.forEach { model ->
                            if (model.preloaded && model.isCacheValid()) {
                                return@firstOrNull true
                            }
                        }
                        subModels.forEach { model ->
                            if (model.preloaded && model.isCacheValid()) {
                                return@firstOrNull true
                            }
                        }
                    }
                    return@firstOrNull false
                }
                for (item in adList) {
                    if(normalModel == item.videoCacheModel){
                        normalIndex = adList.indexOf(item) + 1
                        break
                    }
                }

                //插播缓存排在普通缓存之后时，插播切到下一个
                if (loopIndex != 0 && normalIndex != 0 && loopIndex > normalIndex) {
                    // For example, if adList is [normal, looper] and both are usable, then
                    // normalIndex is 1 and loopIndex is 2, so the looper queue advances. The
                    // normal task still shows the ad.
                    looperTask.loopNext()
                }

                currentModel = normalTask.showVideo(listener)
            }
        }


        // This runs after every branch, so the looper task restarts after each show unless it is
        // paused.
        if (!looperTask.paused) {
            looperTask.startTask()
        }
        // Null when the chosen task returns null.
        return currentModel
    }

    /**在缓存表和竞价缓存中取出价更高的可用缓存*/
    fun getBestModel(): VideoCacheModel? {
        // Uses the same slot search as showVideo. Unlike showVideo, it does not re-initialise the
        // bidding task, it takes the first usable bidding entry instead of the first entry, and it
        // shows nothing.
        val first = adList.firstOrNull {
            if (it.videoCacheModel.preloaded && it.videoCacheModel.isCacheValid()){
                return@firstOrNull true
            }
            it.videoCacheModel.releaseExpired()
            it.videoCacheModel.run {
                successModels.forEach { model ->
                    if (model.preloaded && model.isCacheValid()) {
                        return@firstOrNull true
                    }
                }
                subModels.forEach { model ->
                    if (model.preloaded && model.isCacheValid()) {
                        return@firstOrNull true
                    }
                }
            }
            return@firstOrNull false
        }?.videoCacheModel
        val bidding = biddingTask.videoList.firstOrNull { it.preloaded && it.isCacheValid() }
        val biddingPrice = bidding?.getPreloadedAd()?.ext?.gdtBidding?.price ?: 0.0
        val floor = first?.getPreloadedAd()?.ext?.bidfloor ?: 0.0
        // A tie keeps the slot's model.
        return if (biddingPrice > floor) bidding else first
    }

    /**上报当前缓存与本次加载的广告位*/
    private fun uploadCacheLog(loadType:Int, aid: String?, list: List<VideoCacheModel>?, isUseAdapter:Boolean) {
        val openLog = ConfigManager.getInstance().queryValue(AgpSkinManager.config?.channelId ?: "", "ad_upload_log_enable")
        // Only the exact value "0" turns reporting off; null or any other value keeps it on.
        if (openLog == "0") return
        // Lists the preloaded ads that are not showing: each model first, then its success models,
        // then its sub models, releasing expired entries after the first check.
        val curList = if (loadType == 0) normalModels else looperModels
        val curSb = StringBuffer()
        curList.forEach {
            if (it.preloaded && !it.isShowing){
                curSb.append(it.adId).append(",")
            }
            it.releaseExpired()
            it.successModels.forEach { sec ->
                if (sec.preloaded && !sec.isShowing){
                    curSb.append(sec.adId).append(",")
                }
            }
            it.subModels.forEach { third ->
                if (third.preloaded && !third.isShowing){
                    curSb.append(third.adId).append(",")
                }
            }
        }
        val cacheSb = StringBuffer()
        list?.forEach{
            cacheSb.append(it.adId).append(",")
        }

        val showCacheStr = curSb.toString()
        val cacheStr = cacheSb.toString()
        // Removes the trailing comma, so "a,b," becomes "a,b".
        val showCache = if (showCacheStr.isBlank()) "" else showCacheStr.substring(0, showCacheStr.lastIndexOf(","))
        val cache = if (cacheStr.isBlank()) "" else cacheStr.substring(0, cacheStr.lastIndexOf(","))
        // If the application is missing, this throws before the report is enqueued. The
        // isUseAdapter flag is sent as "1", or as null when false.
        ServiceLocator.get(MisoperationReporter::class.java).report(
            "$loadType",
            aid,
            showCache,
            cache,
            if (isUseAdapter) "1" else null,
            AgpSkinManager.application?.packageName
                ?: throw Exception("should init application")
        ).enqueue(IgnoreCallback())
    }

    /**按风控配置将被关闭平台的缓存置为不可用*/
    fun policy(model: VideoCacheModel, config: RiskSdkFilterModel) {
        // Pangolin and MD data both follow the tt flag, GDT follows gt and KS follows ks, and only
        // the value "1" disables. This method only ever sets preloaded to false, and it leaves
        // other data types untouched.
        val data = model.wrapper.currentAdData
        if (data is PangolinAdData){
            if (config.tt == "1"){
                model.preloaded = false
            }
        }else if (data is MDAdData){
            if (config.tt == "1"){
                model.preloaded = false
            }
        }else if (data is GDTAdData){
            if (config.gt == "1"){
                model.preloaded = false
            }

        }else if (data is KsAdData){
            if (config.ks == "1"){
                model.preloaded = false
            }
        }
    }

    /**获取最新的风控数据后重新处理*/
    fun applyRiskConfig(config: RiskSdkFilterModel?) {
        // Nothing happens when config is null or the normal task cannot load.
        if (config != null && normalTask.canLoad){
            adList.forEach {
                // Only models that are preloaded and still valid are checked, and expired entries
                // are released before the success and sub models are checked.
                if (it.videoCacheModel.preloaded && it.videoCacheModel.isCacheValid()){
                    policy(it.videoCacheModel, config)
                }
                it.videoCacheModel.releaseExpired()
                it.videoCacheModel.successModels.forEach { suc->
                    if (suc.preloaded && suc.isCacheValid()){
                        policy(suc, config)
                    }
                }
                it.videoCacheModel.subModels.forEach { sub->
                    if (sub.preloaded && sub.isCacheValid()){
                        policy(sub, config)
                    }
                }
            }
            // The bidding cache gets the same pass as the slots.
            biddingTask.videoList.forEach {
                if (it.preloaded && it.isCacheValid()){
                    policy(it, config)
                }
                it.releaseExpired()
                it.successModels.forEach { suc->
                    if (suc.preloaded && suc.isCacheValid()){
                        policy(suc, config)
                    }
                }
                it.subModels.forEach { sub->
                    if (sub.preloaded && sub.isCacheValid()){
                        policy(sub, config)
                    }
                }
            }
        }
    }
}
