/*
 * Standalone helpers: coroutine scope and start utilities, a sender that hands push message
 * statistics to another app's service, and an open ID lookup through a bound service. The rest are
 * quiet closing, an index check, event reporting and a map from verification error codes to
 * messages. uploadMessageStats sends only when isStatisticSupported passes. getOpenId needs
 * SdkInit to have run and must be called off the main thread, because it can block for up to three
 * seconds waiting for the service. The coroutine starters run the block directly on the caller's
 * thread and complete the result themselves unless the block suspends.
 */
package app.payload

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import app.feedback.FeedbackCounters
import app.mcs.LogUtil
import app.mcs.PackageUtil
import app.openid.OpenIdClient
import app.sdk.SdkInit
import app.share.ShareMessage
import cn.branonex.analytics.AnalyticsAgent
import com.heytap.msp.push.mode.MessageStat
import java.io.Closeable
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A fresh Job is added only when the context has none, so every scope built here can be cancelled.
 */
fun CoroutineScope(
    context: CoroutineContext
): CoroutineScope =
    kotlinx.coroutines.CoroutineScope(if (context[Job] != null) context else context + Job())

/**
 * Nothing is sent when the list is empty or the target app is missing or older than version code
 * 1017. The intent names ShareMessage's action and package, carries the caller's package, type
 * 12291 and a count, and holds each stat as a JSON string. Any exception from startService is only
 * logged.
 */
fun uploadMessageStats(context: Context, list: List<MessageStat>) {
    val linkedList = LinkedList<MessageStat>()
    linkedList.addAll(list)
    LogUtil.d("isSupportStatisticByMcs:" + isStatisticSupported(context) + ",list size:" + linkedList.size)
    if (linkedList.size > 0 && isStatisticSupported(context)) {
        try {
            val intent = Intent()
            val shareMessage = ShareMessage.Holder.INSTANCE
            intent.action = shareMessage.action()
            intent.setPackage(shareMessage.packageName())
            intent.putExtra("appPackage", context.getPackageName())
            intent.putExtra("type", 12291)
            intent.putExtra("count", linkedList.size)
            val arrayList = ArrayList<String>()
            for (message in linkedList) {
                arrayList.add(message.toJsonObject())
            }
            intent.putStringArrayListExtra("list", arrayList)
            context.startService(intent)
        } catch (e: Exception) {
            LogUtil.e("statisticMessage--Exception" + e.message)
        }
    }
}

/**
 * Supported means the package named by ShareMessage is installed with version code 1017 or higher;
 * 1016 gives false.
 */
fun isStatisticSupported(context: Context): Boolean {
    val packageName = ShareMessage.Holder.INSTANCE.packageName()
    return PackageUtil.isInstalled(context, packageName) && PackageUtil.getVersionCode(
        context,
        packageName
    ) >= 1017
}

fun getOpenId(context: Context): String {
    if (!SdkInit.initialized) {
        throw RuntimeException("SDK Need Init First!")
    }
    val client = OpenIdClient.InstanceHolder.INSTANCE
    val applicationContext = context.applicationContext
    // Locking on the client makes concurrent callers take turns, so only one thread at a time can
    // bind and wait.
    return synchronized(client) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot run on MainThread")
        }
        if (client.service == null) {
            // bind the identify service and wait up to 3 seconds for the connection
            val intent = Intent()
            intent.component = ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")
            intent.action = "action.com.heytap.openid.OPEN_ID_SERVICE"
            // When the bind is accepted, the thread waits on client.lock and wakes early only if
            // something notifies that lock; otherwise it gives up after 3000 ms.
            if (applicationContext.bindService(intent, client.connection, Context.BIND_AUTO_CREATE)) {
                synchronized(client.lock) {
                    try {
                        (client.lock as java.lang.Object).wait(3000L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
            // A refused bind or a connection still missing after the wait gives an empty string,
            // not an exception.
            if (client.service == null) {
                ""
            } else {
                try {
                    client.getOpenId(applicationContext, "OUID")
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    ""
                }
            }
        } else {
            // An existing connection is reused directly; a RemoteException again yields an empty
            // string.
            try {
                client.getOpenId(applicationContext, "OUID")
            } catch (e: RemoteException) {
                e.printStackTrace()
                ""
            }
        }
    }
}

/**
 * A scope with no Job throws, because there is nothing to cancel; a null cause makes the Job use
 * its default cancellation exception.
 */
fun CoroutineScope.cancelScope(
    cause: CancellationException?, isActive: Int
) {
    val job = coroutineContext[Job]
        ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

/**
 * Null is ignored and only IOException is suppressed; other exceptions from close propagate.
 */
fun closeQuietly(closeable: Closeable?) {
    if (closeable == null) {
        return
    } else {
        try {
            closeable.close()
        } catch (e: IOException) {
            /* suppress */
        }

    }
}


/**
 * toIndex equal to size passes, so an exclusive end of 5 with size 5 is accepted, while 6 throws.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}


suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R =
    kotlinx.coroutines.coroutineScope(block)

/**
 * A scope without a Job counts as active.
 */
val CoroutineScope.isScopeActive: Boolean
    get() = coroutineContext[Job]?.isActive ?: true

/**
 * The block starts on the current thread without a dispatcher. An immediate value or a thrown
 * exception is passed to completion here. If the block suspends, it resumes completion itself
 * later.
 */
fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    val value = try {
        startCoroutineUninterceptedOrReturn(completion)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * The same as startCoroutine, but the block runs with receiver as its receiver.
 */
fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(
    receiver: R, completion: Continuation<T>
) {
    val value = try {
        startCoroutineUninterceptedOrReturn(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * Unlike the two starters above, this returns the outcome instead of resuming the continuation:
 * COROUTINE_SUSPENDED if the block suspends, its value if it finishes, and an exception it throws
 * is rethrown to the caller.
 */
fun <T, R> startUndispatched(
    coroutine: Continuation<T>, receiver: R, p: suspend R.() -> T
): Any? {
    val result: Any? = try {
        p.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        Result.failure<T>(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    if (result is Result<*>) {
        result.exceptionOrNull()?.let { throw it }
    }
    return result
}

fun Context.reportEvent(
    eventName: String
) {
    // The event name is logged under the tag 事件 only when FeedbackCounters.firstCounter is 2; the
    // event is sent to AnalyticsAgent with no parameters either way.
    if (FeedbackCounters.firstCounter == 2) {
        Log.i("事件", eventName)
    }
    AnalyticsAgent.onEvent(this, eventName, null)
}

/**
 * Several codes share one message, e.g. 1001 and 2114 both give the window-closed text. Any code
 * not listed, including 0, gives the unknown-error text.
 */
fun getErrorMessage(code: Int): String {
    return when (code) {
        1001 -> "验证窗口被关闭"
        2001 -> "请求参数异常，请检查参数"
        2702 -> "验证失败，稍后重试"
        4000 -> "验证逻辑跳过"
        2111 -> "验证页面网络错误"
        2112 -> "验证页面操作太频繁"
        2100, 2101, 2102 -> "请求参数异常，请检查参数"
        2114 -> "验证窗口被关闭"
        2115, 2116 -> "验证页面网络错误"
        2600 -> "系统繁忙,请稍后再试"
        2601, 2602, 2603, 2604, 2605 -> "验证失败，稍后重试"
        3001 -> "SSL证书校验失败"
        3002 -> "验证页面加载出错"
        3003 -> "验证页面加载超时"
        9000 -> "设备指纹没有挂载"
        9001 -> "设备没有连接网络"
        9002 -> "获取验证信息超时"
        9003 -> "验证信息错误,请重试"
        9004 -> "获取验证信息超时"
        else -> "未知错误"
    }


}
