/*
 * Runs one of four jobs chosen by the constructor, which sets step and fills payload and extra
 * with that job's inputs. The jobs are removing an overlay view from an activity, fetching a URL
 * and handing the parsed reply to the main-thread handler, sending a report request whose reply is
 * ignored, and relaying events to a BackgroundPoster. For the event job, onEvent queues each event
 * and schedules this same task on the poster's executor, and each run then takes one queued event
 * and delivers it.
 */
package app.ad

import android.app.Activity
import android.view.ViewGroup
import cn.branonex.analytics.AnalyticsAgent
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.api.AdLoadCallback
import com.dratetia.support.ad.api.ApiAgent
import com.dratetia.support.ad.api.HostTimeoutRunnable
import com.dratetia.support.ad.utils.UrlHelper
import com.dratetia.support.ad.utils.adMainHandler
import com.dratetia.support.clutils.utils.DeviceUtils
import app.ad.model.GDTOpenUrlResult
import event.BackgroundPoster
import event.Event
import event.EventSubscriber
import event.EventType
import event.PendingEventQueue
import java.io.Closeable
import java.io.IOException
import okhttp3.Request

class AdTask : Runnable, EventSubscriber {
    /**
     * Holds the Activity for step 0, the URL for steps 1 and 2, and the PendingEventQueue for step
     * 3; run casts it according to step.
     */
    val payload: Any
    /**
     * Holds the RequestParams2 for step 0, the callback for step 1, a user agent or null for step
     * 2, and the BackgroundPoster for step 3.
     */
    var extra: Any?
    var step = 0

    /**
     * The params' data must be the View to remove; run changes the view hierarchy, so this task
     * has to run on the main thread.
     */
    constructor(requestParams2: RequestParams2, activity: Activity) {
        step = 0
        extra = requestParams2
        payload = activity
    }

    /**
     * run does not call cb itself; it posts runnables built from this task to adMainHandler.
     */
    constructor(url: String, cb: AdLoadCallback) {
        step = 1
        payload = url
        extra = cb
    }

    /**
     * A null or empty ua makes run fall back to the device user agent.
     */
    constructor(url: String, ua: String) {
        step = 2
        payload = url
        extra = ua
    }

    /**
     * Same report job as the ua constructor, but extra is null, so the device user agent is always
     * sent.
     */
    constructor(url: String, reserve: String?, flag: Int) {
        step = 2
        step = 2
        payload = url
        extra = null
    }

    constructor(eventBus: BackgroundPoster) {
        step = 3
        extra = eventBus
        payload = PendingEventQueue()
    }

    /**
     * Enqueueing before execute means the run scheduled here finds at least one waiting event, and
     * one run is scheduled per event.
     */
    override fun onEvent(eventType: EventType, model: Any?) {
        val event = Event.obtain(eventType, model)
        (payload as PendingEventQueue).enqueue(event)
        (extra as BackgroundPoster).executor.execute(this)
    }

    /**
     * Steps 1 and 2 make blocking OkHttp execute() calls, so this must run off the main thread;
     * any step other than 0, 1 or 2 takes the event branch.
     */
    override fun run() {
        when (step) {
            //从页面根布局移除浮层
            0 -> {
                ((payload as Activity).window.decorView as ViewGroup).removeView((extra as RequestParams2).data as android.view.View)
            }
            //请求链接，解析返回结果后在主线程回调
            1 -> {
                val URL = payload as String
                // A blank URL returns without posting anything, so no result reaches the handler.
                if (!URL.isBlank()) {
                    try {
                        var requestUrl = URL
                        // Only URLs the helper recognises as its own get the common parameters;
                        // others are sent unchanged.
                        if (UrlHelper.isOwnUrl(requestUrl)) {
                            requestUrl = UrlHelper.appendCommonParams(requestUrl)
                        }
                        val response = ApiAgent.getOkHttpClient().newCall(Request.Builder()
                                .url(requestUrl)
                                .addHeader("User-Agent", DeviceUtils.getUserAgent(CLAd.config.application))
                                .addHeader("connection", "close")
                                .build()).execute()
                        val data = ApiAgent.gsonLazy.value.fromJson(response.body()?.string(), GDTOpenUrlResult::class.java)
                        // A missing body or one that parses to null is posted as a rejected reply.
                        if (data != null) {
                            // Success needs both ret == 0 and non-null data; for example, ret 0
                            // with data null is posted as a rejection.
                            if (data.ret == 0 && data.data != null) {
                                adMainHandler.post(androidx.constraintlayout.motion.widget.DispatchRunnable(this, data))
                            } else {
                                // Code 0 marks a reply that arrived but was unusable, while the
                                // catch below posts 1 for a thrown exception, so the receiver can
                                // tell the two apart.
                                adMainHandler.post(HostTimeoutRunnable(this, 0))
                            }
                        } else {
                            adMainHandler.post(HostTimeoutRunnable(this, 0))
                        }
                        try {
                            response.close()
                        } catch (e: IOException) {
                        }
                    } catch (e: Exception) {
                        // Covers network failures, URLs OkHttp cannot parse, and JSON that Gson
                        // cannot read.
                        adMainHandler.post(HostTimeoutRunnable(this, 1))
                    }
                }
            }
            //请求上报链接，不处理返回结果
            2 -> {
                val URL = payload as String
                if (!URL.isBlank()) {
                    try {
                        if (!URL.isBlank()) {
                            var requestUrl = URL
                            if (UrlHelper.isOwnUrl(requestUrl)) {
                                requestUrl = UrlHelper.appendCommonParams(requestUrl)
                            }
                            // The reply body is never read; closing the response only releases the
                            // connection.
                            val response: Closeable? = ApiAgent.getOkHttpClient().newCall(Request.Builder()
                                    .url(requestUrl)
                                    .addHeader("User-Agent", (extra as String?).let {
                                        if (it.isNullOrEmpty()) {
                                            DeviceUtils.getUserAgent(CLAd.config.application)
                                        } else {
                                            it
                                        }
                                    })
                                    .addHeader("connection", "close")
                                    .build()).execute()
                            if (response != null) {
                                try {
                                    response.close()
                                } catch (e: IOException) {
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Only failures whose message mentions an unexpected url are counted;
                        // every other error is dropped silently.
                        val message = e.message
                        if (message != null && message.contains("unexpected url")) {
                            //url 相关错误 统计记录一下
                            val substring = (payload as String).substring(0, Math.min((payload as String).length, 20))
                            val map = hashMapOf<String, Double>(substring to 1.0)
                            AnalyticsAgent.onEvent(CLAd.config.application, "clmsg_report_error_url", map)
                        }
                    }
                }
            }
            else -> {
                // poll returns null on an empty queue, which is turned into an exception rather
                // than delivered.
                val pendingPost = ((payload as PendingEventQueue).poll()) as Event?
                        ?: throw IllegalStateException("No pending post available")

                (extra as BackgroundPoster).invokeSubscriber(pendingPost)
            }
        }
    }
}
