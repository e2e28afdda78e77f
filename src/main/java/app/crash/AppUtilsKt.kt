/*
 * Collects small top-level helpers. These include a channel factory that maps capacity constants
 * to concrete kotlinx.coroutines channels, plus string, number and range helpers. There are also
 * Result and segment accessors, a check for whether a Context is still usable, and copiers that
 * fill a fetch2 DownloadInfo from a Download or a Request. The functions share no state apart from
 * the global appContext, which nothing here reads or writes.
 */
package app.crash

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.database.DownloadInfo
import downloads.DownloadDefaults
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import java.util.LinkedHashSet
import java.util.NoSuchElementException
import util.initialCapacityFor

var appContext: Context? = null

inline fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    noinline onUndeliveredElement: ((E) -> Unit)?
): Channel<E> {
    // The cases match the kotlinx.coroutines constants BUFFERED (-2), CONFLATED (-1), RENDEZVOUS
    // (0) and UNLIMITED (Int.MAX_VALUE), so callers can pass either the constant or its number.
    return when (capacity) {
        -2 -> {
            // SUSPEND takes the default buffer size (Channel.BUFFERED). A drop policy gets a single
            // slot instead.
            val effective = if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.BUFFERED else 1
            Channel(effective, onBufferOverflow, onUndeliveredElement)
        }

        -1 -> {
            // A conflated channel always drops the oldest value, so any other overflow policy is
            // rejected with IllegalArgumentException.
            require(onBufferOverflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
            Channel(Channel.CONFLATED, onUndeliveredElement = onUndeliveredElement)
        }

        0 -> {
            // A rendezvous channel has no buffer to drop from, so a drop policy gets one slot
            // instead. For example, createChannel(0, DROP_LATEST) builds Channel(1, DROP_LATEST).
            if (onBufferOverflow === BufferOverflow.SUSPEND)
                Channel(Channel.RENDEZVOUS, onUndeliveredElement = onUndeliveredElement)
            else
                Channel(1, onBufferOverflow, onUndeliveredElement)
        }

        // An unlimited buffer never overflows, so onBufferOverflow is ignored here.
        Int.MAX_VALUE -> Channel(Channel.UNLIMITED, onUndeliveredElement = onUndeliveredElement)

        else -> {
            // A single slot that drops its oldest element behaves like a conflated channel, so it
            // is built as one.
            if (capacity == 1 && onBufferOverflow === BufferOverflow.DROP_OLDEST) {
                Channel(Channel.CONFLATED, onUndeliveredElement = onUndeliveredElement) // Conflated
            } else {
                Channel(capacity, onBufferOverflow, onUndeliveredElement)
            }
        }
    }
}

inline fun <T> Appendable.appendElement(element: T, noinline transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // The nullable check also catches null, which Appendable.append writes as the text null.
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than minimum, or [maximumValue] if this value is greater than maximum.
 */
public inline fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Equal bounds are allowed and pin the result, so 7.coerceIn(3, 3) returns 3. For comparison,
    // 15.coerceIn(0, 10) returns 10.
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

public fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    // NaN fails both comparisons, so Double.NaN.coerceIn(0.0, 1.0) returns NaN unchanged. A NaN
    // bound also gets past the empty-range check.
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than minimum, or [maximumValue] if this value is greater than maximum.
 */
public fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

public fun Float.coerceAtLeast(minimumValue: Float): Float {
    return if (this < minimumValue) minimumValue else this
}

fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Silences the warning for inlining a function that takes no lambda.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

public fun Float.coerceAtMost(maximumValue: Float): Float {
    return if (this > maximumValue) maximumValue else this
}

fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}

inline fun Result<*>.throwOnFailure() {
    // A successful Result returns normally, and a failed one rethrows its stored exception
    // unchanged.
    exceptionOrNull()?.let { throw it }
}

// Wraps the exception as the raw value of a failed Result.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun failure(exception: Throwable): Any {
    // Result.Failure is internal to the standard library, and the suppressions above let this code
    // construct it.
    return Result.Failure(exception)
}

// Returns the value as a segment, failing when it holds the closed marker.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal fun segmentOf(value: Any?): kotlinx.coroutines.internal.Segment<*>? {
    // A null value is returned as null. Any other value that is not a Segment throws
    // IllegalStateException.
    if (value !is kotlinx.coroutines.internal.Segment<*>?) throw IllegalStateException("Does not contain segment")
    return value
}

fun <T : Context> T?.isDestroyedContext(): Boolean {
    // Application and Activity are both ContextWrappers, so they must be tested before the
    // ContextWrapper case or they would only be unwrapped. A wrapper with no base context recurses
    // on null and counts as destroyed.
    return when (this) {
        is Application -> false
        is Activity -> isFinishing || isDestroyed
        is ContextWrapper -> baseContext.isDestroyedContext()
        null -> true
        else -> false
    }
}

inline fun <T> setOf(vararg elements: T): Set<T> {
    // LinkedHashSet keeps first-seen order and drops repeats, so setOf(3, 1, 3) gives [3, 1].
    val set = LinkedHashSet<T>(initialCapacityFor(elements.size))
    elements.toCollection(set)
    return set
}

public fun IntRange.random(random: Random): Int {
    try {
        // An empty range makes nextInt throw IllegalArgumentException, which is rethrown as
        // NoSuchElementException with the same message. For example, (5..4).random(r) does this.
        return random.nextInt(this)
    } catch (e: IllegalArgumentException) {
        throw NoSuchElementException(e.message)
    }
}

/**
 * Returns a set containing only the specified [element].
 *
 * The returned set is serializable (JVM).
 */
public fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)

public infix fun IntProgression.step(step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    // Keeps first and last and takes the direction from the old step. For example, (10 downTo 1)
    // step 3 builds fromClosedRange(10, 1, -3), which gives 10, 7, 4, 1.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Writes every Download property into the given DownloadInfo and returns that same object. The
 * headers get a new mutable map built from the source.
 */
inline fun Download.toDownloadInfoFromDownload(downloadInfo: DownloadInfo): DownloadInfo {
    downloadInfo.id = this.id
    downloadInfo.namespace = this.namespace
    downloadInfo.url = this.url
    downloadInfo.file = this.file
    downloadInfo.group = this.group
    downloadInfo.priority = this.priority
    downloadInfo.headers = this.headers.toMutableMap()
    downloadInfo.downloaded = this.downloaded
    downloadInfo.total = this.total
    downloadInfo.status = this.status
    downloadInfo.networkType = this.networkType
    downloadInfo.error = this.error
    downloadInfo.created = this.created
    downloadInfo.tag = this.tag
    downloadInfo.enqueueAction = this.enqueueAction
    downloadInfo.identifier = this.identifier
    downloadInfo.downloadOnEnqueue = this.downloadOnEnqueue
    downloadInfo.extras = this.extras
    downloadInfo.autoRetryMaxAttempts = this.autoRetryMaxAttempts
    downloadInfo.autoRetryAttempts = this.autoRetryAttempts
    return downloadInfo
}

inline fun Request.toDownloadInfoFromRequest(downloadInfo: DownloadInfo): DownloadInfo {
    downloadInfo.id = id
    downloadInfo.url = url
    downloadInfo.file = file
    downloadInfo.priority = priority
    downloadInfo.headers = headers.toMutableMap()
    downloadInfo.group = groupId
    downloadInfo.networkType = networkType
    // Status, error, downloaded and retry attempts are set to their starting values. Namespace,
    // total and created are not assigned, so they keep whatever the target already held.
    downloadInfo.status = DownloadDefaults.defaultStatus
    downloadInfo.error = DownloadDefaults.defaultError
    downloadInfo.downloaded = 0L
    downloadInfo.tag = tag
    downloadInfo.enqueueAction = enqueueAction
    downloadInfo.identifier = identifier
    downloadInfo.downloadOnEnqueue = downloadOnEnqueue
    downloadInfo.extras = extras
    downloadInfo.autoRetryMaxAttempts = autoRetryMaxAttempts
    downloadInfo.autoRetryAttempts = 0
    return downloadInfo
}

/**
 * Without the guard, Int.MIN_VALUE - 1 would overflow to Int.MAX_VALUE, and
 * 0.rangeUntil(Int.MIN_VALUE) would become 0..2147483647 instead of empty.
 */
inline fun Int.rangeUntil(other: Int) =
    if (other <= Int.MIN_VALUE) IntRange.EMPTY else this..other - 1
