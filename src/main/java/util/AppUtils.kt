/*
 * Holds unrelated top-level helpers: analytics logging, a view spinner, device id lookup, context
 * walking, character, number, map and list helpers, and thin wrappers over coroutine and flow
 * internals. The file-level suppression lets these helpers reach internal kotlinx.coroutines
 * members such as FlowCoroutine, NopCollector and DispatchedContinuation. Only getOaid touches
 * shared state, through the IdentifierClient singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package util

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import app.util.HashMapUtils
import cn.branonex.analytics.AnalyticsAgent
import identifier.IdentifierClient
import identifier.IdentifierObserver
import java.io.Closeable
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.random.Random
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ThrowingCollector
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.flow.internal.FlowCoroutine
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

fun logAdRequest(context: Context?, zoneId: String?, landUrl: String?, requestMethod: String?, requestUrl: String?) {
    // The first two keys come from createMapOf; the request method and URL are added to the same
    // map afterwards, and null values are passed through unchanged.
    val params = HashMapUtils.createMapOf("zone_id", zoneId, "land_url", landUrl).also {
        it["request_method"] = requestMethod
        it["request_url"] = requestUrl
    }
    AnalyticsAgent.onEvent(context, "sys_ad_request_log", params as Map<String, Any?>)
}

fun rotateView(view: View?) {
    if (view != null) {
        view.visibility = View.VISIBLE

        // Rotation Animation
        val rotate = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            // The view makes one full turn every 3000 ms and repeats forever. A null view is
            // ignored, and nothing here stops the animation.
            duration = 3000L
            repeatCount = ObjectAnimator.INFINITE
        }
        AnimatorHelper.start(rotate)
    }
}

/**
 * Adds [exception] to the exceptions suppressed by this throwable,
 * unless it is this throwable itself.
 */
fun Throwable.addSuppressedSafely(exception: Throwable) {
    if (this !== exception) addSuppressed(exception)
}

/**
 * Returns the cached id when present. Otherwise it asks the client to query the id and reads the
 * cache again, so the result can still be null. Unsupported devices get null.
 */
fun getOaid(context: Context?): String? {
    val client = IdentifierClient.getInstance(context)
    var oaid: String? = null
    if (IdentifierClient.isSupported) {
        oaid = IdentifierClient.oaid
        if (oaid == null) {
            client.queryId(0, null)
            // Register the observer once so later id changes are picked up
            if (IdentifierClient.observer == null) {
                val appContext = IdentifierClient.appContext
                IdentifierClient.observer = IdentifierObserver(IdentifierClient.instance, 0, null)
                appContext.contentResolver.registerContentObserver(
                    Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                    true, IdentifierClient.observer
                )
            }
            oaid = IdentifierClient.oaid
        }
    }
    return oaid
}



fun randomRangeMessage(from: Any, until: Any) = "Random range is empty: [$from, $until)."

/**
 * Returns the receiver unchanged so the call can be chained: 16 gives 16, while 1 or 37 throws.
 */
fun Int.checkRadix(): Int {
    if (this !in 2..36) {
        throw IllegalArgumentException("radix $this was not in valid range ${2..36}")
    }
    return this
}

/** Closes [this] quietly, ignoring checked exceptions; runtime exceptions are rethrown. */
fun Closeable?.closeQuietly() {
    if (this == null) return
    try {
        this.close()
    } catch (e: RuntimeException) {
        throw e
    } catch (ignored: Exception) {
    }
}


fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) return true
    if (!ignoreCase) return false
    // Comparing upper forms catches ordinary case pairs; comparing their lower forms as well
    // covers characters whose upper forms differ but map back to the same lower form.
    val firstUpper = first.uppercaseChar()
    val secondUpper = second.uppercaseChar()
    return firstUpper == secondUpper || firstUpper.lowercaseChar() == secondUpper.lowercaseChar()
}



/** Calculate the minimum capacity to allocate for a map with the specified expected [size]. */
fun initialCapacityFor(size: Int): Int = when {
    size < 0 -> size
    size < 3 -> size + 1
    // Keeps the expected entries under a 0.75 load factor; for example, 6 gives 6 / 0.75 + 1 = 9.
    // Sizes 0 to 2 just add one, negatives pass through, and sizes of 2^30 or more cap at
    // Int.MAX_VALUE.
    size < 1073741824 -> (size / 0.75f + 1f).toInt()
    else -> Int.MAX_VALUE
}


/** Collects the flow and ignores every emitted value. */
suspend fun Flow<*>.collectIgnoring() {
    collect(NopCollector)
}

/**
 * Terminal flow operator that collects given flow into the provided [collector].
 */
suspend fun <T> FlowCollector<T>.collectTo(flow: Flow<T>) {
    // A ThrowingCollector rethrows its stored exception e before any collection starts.
    if (this is ThrowingCollector) throw e
    flow.collect(this)
}


/**
 * Calculates the largest integer less than or equal to the base 2 logarithm of this Int.
 */
fun Int.floorLog2() = 31 - Integer.numberOfLeadingZeros(this)

public fun Context?.findActivity(): Activity? {
    var context = this
    // Walks down baseContext links. Reaching the Application, or a context that is not a wrapper,
    // ends the search with null.
    while (context is ContextWrapper) {
        if (context is Application) {
            return null
        }
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

@OptIn(InternalCoroutinesApi::class)
public fun <T> Flow<T>.flowOnContext(context: CoroutineContext): Flow<T> {
    // A context holding a Job is rejected. An empty context returns this flow unchanged, a fusible
    // flow merges the context into itself, and any other flow is wrapped in a channel-based
    // operator.
    require(context[Job] == null) { "Flow context cannot contain job in it. Had $context" }
    return when {
        context == EmptyCoroutineContext -> this
        this is FusibleFlow -> fuse(context = context)
        else -> ChannelFlowOperatorImpl(this, context = context)
    }
}

suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = FlowCoroutine(continuation.context, continuation)
        // Starts block without dispatch inside a FlowCoroutine tied to the caller's continuation,
        // and returns the value directly when block finishes without suspending.
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }

/**
 * 获取类名
 */
fun Any.getSimpleClassName(): String {
    return this.javaClass.simpleName
}

/**
 * 获取输入对象 identityHashCode 的十六进制字符串
 * */
fun Any?.identityHashHex() = Integer.toHexString(System.identityHashCode(this))


@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.toBoxedJavaClass(): Class<T> {
    // Primitive classes map to their wrapper types, so int gives Integer and void gives Void;
    // non-primitive classes are returned as they are.
    val jClass = this.java
    if (!jClass.isPrimitive) {
        return jClass
    }
    return when (jClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.java
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> jClass
    } as Class<T>
}


internal fun <T> Continuation<T>.getCancellableContinuation(): CancellableContinuationImpl<T> {
    // A non-dispatched continuation always gets a fresh wrapper. A dispatched one reuses its
    // claimed cancellable continuation when that state can be reset, and otherwise also gets a
    // fresh one.
    if (this !is DispatchedContinuation<T>) {
        return CancellableContinuationImpl(this, 1)
    }
    // Reuse the claimed continuation only if its state could be reset
    return claimReusableCancellableContinuation()?.takeIf { it.resetStateReusable() }
        ?: CancellableContinuationImpl(this, 2)
}


/**
 * @return {boolean} 检查上下文是否已销毁
 */
fun Context?.isContextDestroyed(): Boolean {
    // An Application counts as alive, and an Activity counts as destroyed once it is finishing or
    // destroyed. Wrappers defer to their base context, null counts as destroyed, and any other
    // context counts as alive.
    if (this is Application) {
        return false
    }
    if (this is Activity) {
        return isFinishing || isDestroyed
    }
    if (this is ContextWrapper) {
        return baseContext.isContextDestroyed()
    }
    return this == null
}

fun Char.isWhitespaceOrSpace(): Boolean {
    return Character.isWhitespace(this) || Character.isSpaceChar(this)
}

public fun <K, V> Pair<K, V>.toMap() : Map<K, V> = Collections.singletonMap(first, second)


fun Random.nextInt(range: IntRange): Int {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot get random in empty range: $range")
    // Avoids overflow in last + 1; for example, 5..Int.MAX_VALUE draws from [4, MAX) and adds one,
    // while the full Int range uses plain nextInt().
    return if (range.last < Int.MAX_VALUE) nextInt(range.first, range.last + 1)
    else if (range.first > Int.MIN_VALUE) nextInt(range.first - 1, range.last) + 1
    else nextInt()
}



/**
 * A DispatchedContinuation uses its own toString. Other continuations get their text plus identity
 * hash, with a fallback to the class name if their toString throws.
 */
public fun Continuation<*>.safeToString(): String = when (this) {
    is DispatchedContinuation<*> -> toString()
    else -> runCatching { "${this@safeToString}@${this@safeToString.identityHashHex()}" }
            .getOrElse { this::class.java.name + '@' + this@safeToString.identityHashHex() }
}


fun <K, V> Map<out K, V>.firstEntryAsMap(): Map<K, V> {
    // Throws NoSuchElementException on an empty map; which entry comes first depends on the map's
    // iteration order.
    val entry = entries.iterator().next()
    return Collections.singletonMap(entry.key, entry.value)
}

/**
 * Sorts the specified list in ascending order.
 */
fun MutableList<Int>?.sort() {
    // Copies the list into an IntArray, insertion-sorts it, then clears and refills the list in
    // place, so [3, 1, 2] becomes [1, 2, 3]. A null list or a list of zero or one elements is left
    // alone.
    if (this != null && size > 1) {
        val array = IntArray(size) {
            this[it]
        }

        // insertion sort
        for (i in 1 until array.size) {
            val value = array[i]
            var j = i
            while (j > 0 && array[j - 1] > value) {
                array[j] = array[j - 1]
                j--
            }
            array[j] = value
        }

        this.clear()

        for (i in array.indices) {
            this.add(array[i])
        }
    }
}

/**
 * Matches exact upper-case names only, so "post" or null returns false.
 */
fun hasRequestBody(method: String?): Boolean = "POST" == method || "PUT" == method ||
        "PATCH" == method || "PROPPATCH" == method || "REPORT" == method
