/*
 * Static helpers live in one companion and share no state. They cover collections, comparisons,
 * context lookups, notification resource ids, reflection, a cipher builder and a request executor.
 * The executor maps each request's mode to a call and wraps the outcome in an HttpResult, whether
 * that is a parsed body, an error or a caught exception. binarySearch relies on checkFromToIndex
 * for its range checks.
 */
package com.tormeren.duobao.ui.main.widget

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import network.HttpRequest
import handler.ExceptionHandler
import com.dratetia.support.clutils.utils.DeviceUtils
import exceptions.ExceptionUtils
import resource.ResourceHelper
import http.HttpResult
import java.io.Closeable
import java.util.Collections
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

open class WidgetUtils {
    open fun getValue(): String {
        throw NullPointerException()
    }

    public companion object {
        /**
         * Validates the half-open range from fromIndex to toIndex against size, checking order
         * first. A from of 5 and a to of 3 therefore fail with IllegalArgumentException even when
         * both are out of bounds. An empty range, or one from 0 to size, passes.
         */
        @JvmStatic
        fun checkFromToIndex(size: Int, fromIndex: Int, toIndex: Int) {
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex (" + fromIndex + ") is greater than toIndex (" + toIndex + ").")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex (" + fromIndex + ") is less than zero.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException(
                    "toIndex (" + toIndex + ") is greater than size (" + size + ")."
                )
            }
        }

        /**
         * Throws an ArithmeticException unconditionally, so no call ever returns normally.
         */
        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        // Runs the request according to its mode; each completed call keeps the raw response on the result
        @JvmStatic
        fun executeRequest(request: HttpRequest?): HttpResult {
            // A null request fails here with a NullPointerException before any mode is checked. An
            // unknown mode returns a result wrapping a new a_2 and makes no call.
            when (request!!.mode) {
                0 -> {
                    // Declared outside the try so the finally block can hand it to closeResponse,
                    // even when it is still null because the call threw.
                    var response: com.meizu.cloud.pushsdk.b.c.l_2? = null
                    try {
                        response = com.meizu.cloud.pushsdk.b.e.a_2.a(request)
                        // A request whose responseType is OK_HTTP_RESPONSE gets the response
                        // wrapped as is, whatever response.b holds. Otherwise a response.b of 400
                        // or more, such as 404, becomes a logged a_2 error, and anything lower
                        // goes to request.parseResponse.
                        val result: HttpResult = if (request.responseType == com.meizu.cloud.pushsdk.b.a.e_2.OK_HTTP_RESPONSE) {
                            HttpResult(response)
                        } else if (response.b >= 400) {
                            val exception = com.meizu.cloud.pushsdk.b.b.a_2(response)
                            ExceptionHandler.logHttpError(exception, request, response.b)
                            HttpResult(exception)
                        } else {
                            request.parseResponse(response)
                        }
                        result.response = response
                        return result
                    } catch (ex: com.meizu.cloud.pushsdk.b.b.a_2) {
                        val exception = com.meizu.cloud.pushsdk.b.b.a_2(ex)
                        ExceptionHandler.logError(exception)
                        return HttpResult(exception)
                    } catch (ex: Exception) {
                        val exception = ExceptionHandler.toPushException(ex)
                        return HttpResult(exception)
                    } finally {
                        // Runs on every path out of mode 0, including the returns above, once the
                        // result has been built.
                        app.toast.ToastUtils.closeResponse(response, request)
                    }
                }
                1 -> {
                    try {
                        // Mode 1 never parses a body: below 400 the result wraps the plain string
                        // "success", and otherwise it wraps a logged a_2.
                        val r = com.meizu.cloud.pushsdk.b.e.a_2.c(request)
                        val result: HttpResult = if (r.b >= 400) {
                            val e = com.meizu.cloud.pushsdk.b.b.a_2(r)
                            ExceptionHandler.logHttpError(e, request, r.b)
                            HttpResult(e)
                        } else {
                            HttpResult("success" as Any)
                        }
                        result.response = r
                        return result
                    } catch (ex: com.meizu.cloud.pushsdk.b.b.a_2) {
                        val exception = com.meizu.cloud.pushsdk.b.b.a_2(ex)
                        ExceptionHandler.logError(exception)
                        return HttpResult(exception)
                    } catch (ex: Exception) {
                        val exception = ExceptionHandler.toPushException(ex)
                        return HttpResult(exception)
                    }
                }
                2 -> {
                    var response: com.meizu.cloud.pushsdk.b.c.l_2? = null
                    try {
                        // Repeats mode 0's handling around a_2.d in place of a_2.a, except that a
                        // caught a_2 is logged and wrapped directly rather than copied.
                        response = com.meizu.cloud.pushsdk.b.e.a_2.d(request)
                        val result: HttpResult = if (request.responseType == com.meizu.cloud.pushsdk.b.a.e_2.OK_HTTP_RESPONSE) {
                            HttpResult(response)
                        } else if (response.b >= 400) {
                            val exception = com.meizu.cloud.pushsdk.b.b.a_2(response)
                            ExceptionHandler.logHttpError(exception, request, response.b)
                            HttpResult(exception)
                        } else {
                            request.parseResponse(response)
                        }
                        result.response = response
                        return result
                    } catch (ex: com.meizu.cloud.pushsdk.b.b.a_2) {
                        ExceptionHandler.logError(ex)
                        return HttpResult(ex)
                    } catch (ex: Exception) {
                        val exception = ExceptionHandler.toPushException(ex)
                        return HttpResult(exception)
                    } finally {
                        app.toast.ToastUtils.closeResponse(response, request)
                    }
                }
                else -> return HttpResult(
                    com.meizu.cloud.pushsdk.b.b.a_2()
                )
            }
        }

        /**
         * Always returns a new mutable ArrayList holding copies of the arguments, so callers may
         * add to it.
         */
        @JvmStatic
        fun <T> arrayListOf(vararg elements: T): ArrayList<T> {
            return if ((elements.size == 0)) ArrayList<T>() else ArrayList<T>(elements.asList())
        }

        /**
         * Expects comparison to be negative for elements before the target, zero on a match and
         * positive after. It returns the matching index, or -(insertion point + 1) when absent.
         * For example, comparing against 7 in [1, 3, 9]: mid 1 moves low to 2, mid 2 moves high to
         * 1, and the method returns -3.
         */
        @JvmStatic
        fun <T> binarySearch(
            list: MutableList<T>,
            fromIndex: Int = 0,
            toIndex: Int = list.size,
            comparison: Function1<T, Int>
        ): Int {
            checkFromToIndex(list.size, fromIndex, toIndex)
            var low = fromIndex
            var high: Int = toIndex - 1
            while (low <= high) {
                // ushr treats the sum as unsigned, so the midpoint stays correct even when low +
                // high exceeds Int.MAX_VALUE.
                val mid = (low + high) ushr 1
                val midVal = comparison.invoke(list[mid]).toInt()
                if (midVal < 0) {
                    low = mid + 1
                } else if (midVal <= 0) {
                    return mid
                } else {
                    high = mid - 1
                }
            }
            return -(low + 1)
        }

        /**
         * With no prior error, a close failure propagates. When cause is set, a close failure is
         * passed to ExceptionUtils.addSuppressed with cause instead, so the original error stays
         * the one in flight. A null closeable is ignored.
         */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        ExceptionUtils.addSuppressed(cause, closeException)
                    }
                }
            }
        }

        /**
         * Ranks null below any non-null value. Two nulls, or the same instance, give 0 without
         * calling compareTo.
         */
        @JvmStatic
        fun <T : Comparable<T>> compareValues(a: T?, b: T?): Int {
            if ((a === b)) return 0
            if ((a == null)) return -1
            if ((b == null)) return 1
            return a.compareTo(b)
        }

        /**
         * Resolves the view id by name at run time through ResourceHelper; the other get...Id
         * helpers do the same for their own names.
         */
        @JvmStatic
        fun getBigNotificationTitleId(context: Context): Int {
            return ResourceHelper.getInstance(context).getIdentifier(
                context,
                "push_big_notification_title",
                "id"
            )
        }

        @JvmStatic
        fun getBigNotificationDateId(context: Context): Int {
            return ResourceHelper.getInstance(context).getIdentifier(
                context,
                "push_big_notification_date",
                "id"
            )
        }

        /**
         * Follows baseContext through wrappers until it reaches an Activity. An Application, null
         * or any other context yields null.
         */
        @JvmStatic
        fun getActivity(context: Context?): Activity? {
            // Application is itself a ContextWrapper, so it is tested first, which stops the
            // unwrapping and falls through to null.
            if (context is Application) {
            } else if (context is Activity) {
                return context as Activity?
            } else if (context is ContextWrapper) {
                val baseContext = (context as ContextWrapper).baseContext
                return getActivity(baseContext)
            }
            return null
        }

        @JvmStatic
        fun getBigViewDefaultId(context: Context): Int {
            return ResourceHelper.getInstance(context).getIdentifier(
                context,
                "push_big_bigview_defaultView",
                "id"
            )
        }

        /**
         * Maps six fixed package names to fixed channel names. Any other package falls back to
         * DeviceUtils.getApplicationIdentity, and a null or empty result becomes "Other".
         */
        @JvmStatic
        fun getAppChannel(context: Context): String? {
            val application = context.packageName
            if (TextUtils.equals("cn.branonex.wzsearch", application)) {
                return "QueryViolations"
            }
            if (TextUtils.equals("cn.branonex.dratetia", application)) {
                return "DrateTia"
            }
            if (TextUtils.equals("cn.branonex.chelunwelfare", application)) {
                return "DratetiaWelfare"
            }
            if (TextUtils.equals("cn.branonex.drivingtest", application)) {
                return "DrivingTest"
            }
            if (TextUtils.equals("cn.branonex.coach", application)) {
                return "Coach"
            }
            if (TextUtils.equals("com.fzcx.supercoach.assistant", application)) {
                return "SuperCoach"
            }
            val channel = DeviceUtils.getApplicationIdentity(context)
            return if (TextUtils.isEmpty(channel)) "Other" else channel
        }

        /**
         * Searches only the declared fields of the object's own class, not its superclasses, and
         * makes private fields readable. A null or unmatched name returns null, as does an
         * IllegalAccessException, which is printed.
         */
        @JvmStatic
        fun getFieldValue(fieldName: String?, anyClass: Any): Any? {
            try {
                for (field in anyClass.javaClass.declaredFields) {
                    if (field.name == fieldName) {
                        field.isAccessible = true
                        return field.get(anyClass)
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Builds an AES/CBC/PKCS7Padding cipher in decrypt mode, with a 32-byte key and a fixed
         * 16-byte IV. The key holds the string's bytes, truncated at 32 or padded with zero bytes;
         * a 20-byte string fills bytes 0 to 19 and leaves 20 to 31 as zero. Any setup exception
         * returns null.
         */
        @JvmStatic
        fun getAesCipher(): Cipher? {
            try {
                val key = ByteArray(32)
                val keyBytes = "YOUR_AES_KEY".toByteArray()
                for (i in 0..31) {
                    if (i < keyBytes.size) {
                        key[i] = keyBytes[i]
                    } else {
                        key[i] = 0
                    }
                }
                val skeySpec = SecretKeySpec(key, "AES")
                val iv = ByteArray(16)
                iv.fill(0)
                val ivParameterSpec = IvParameterSpec(iv)
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
                return cipher
            } catch (ex: Exception) {
                return null
            }
        }

        @JvmStatic
        fun getBigTextDefaultId(context: Context): Int {
            return ResourceHelper.getInstance(context).getIdentifier(
                context,
                "push_big_bigtext_defaultView",
                "id"
            )
        }

        @JvmStatic
        fun getPureBigViewBannerId(context: Context): Int {
            return ResourceHelper.getInstance(context).getIdentifier(
                context,
                "push_pure_bigview_banner",
                "id"
            )
        }

        /**
         * A null context, or an Activity that is finishing or destroyed, counts as dead, while an
         * Application or any other context counts as alive. Wrappers are unwrapped through
         * baseContext, with Activity tested before ContextWrapper because it is one.
         */
        @JvmStatic
        fun <T : Context?> isContextDead(context: T): Boolean {
            if (context is Application) {
            } else if (context is Activity) {
                if ((context as Activity).isFinishing()) return true
                if ((context as Activity).isDestroyed()) return true
            } else if (context is ContextWrapper) {
                val wrapContext = (context as ContextWrapper).baseContext
                return isContextDead(wrapContext)
            } else if ((context == null)) {
                return true
            }
            return false
        }

        @JvmStatic
        fun getPureBigViewExpandedId(context: Context): Int {
            return ResourceHelper.getInstance(context).getIdentifier(
                context,
                "push_pure_bigview_expanded",
                "id"
            )
        }

        @JvmStatic
        fun getBigNotificationIconId(context: Context): Int {
            return ResourceHelper.getInstance(context).getIdentifier(
                context,
                "push_big_notification_icon",
                "id"
            )
        }

        /**
         * Wraps the varargs array with asList when it is non-empty and returns the shared empty
         * list otherwise.
         */
        @JvmStatic
        fun <T> listOfItems(vararg elements: T): List<T> {
            return if (elements.size > 0) elements.asList() else emptyList<T>()
        }

        /**
         * Folds Math.max over a and the rest, returning a when there are no extra values. Math.max
         * propagates NaN, so any NaN input gives NaN.
         */
        @JvmStatic
        fun maxOfFloats(a: Float, vararg b: Float): Float {
            var max = a
            for (element in b) {
                max = Math.max(max, element)
            }
            return max
        }

        /**
         * Returns an immutable one-element list, and a null element is allowed.
         */
        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> {
            return Collections.singletonList<T>(element)
        }

        /**
         * Uses Math.min in place of Math.max, which ranks -0.0 below 0.0, so minOfFloats(0f, -0f)
         * returns -0.0.
         */
        @JvmStatic
        fun minOfFloats(a: Float, vararg b: Float): Float {
            var min = a
            for (element in b) {
                min = Math.min(min, element)
            }
            return min
        }

        /**
         * Makes the same copy as arrayListOf but exposes it as a read-only List type.
         */
        @JvmStatic
        fun <T> toArrayList(vararg elements: T): List<T> {
            return if ((elements.size == 0)) ArrayList<T>() else ArrayList<T>(elements.asList())
        }

        /**
         * Empty and one-element lists become immutable replacements, while larger lists come back
         * as the same instance.
         */
        @JvmStatic
        fun <T> normalizeList(list: List<T>): List<T> {
            when (list.size) {
                0 -> return emptyList<T>()
                1 -> return Collections.singletonList(list[0])
                else -> return list
            }
        }

        // Keeps a single value as is and gathers further values into an ArrayList
        @JvmStatic
        fun appendValue(fieldValue: Any?, extraValue: Any?): Any? {
            // For example, null then "a" gives "a", and "a" then "b" gives [a, b]. [a, b] then "c"
            // adds to and returns that same list. An existing ArrayList value counts as already
            // accumulated, and null extras are stored like any other value.
            if ((fieldValue == null)) {
                return extraValue
            } else if (fieldValue is ArrayList<*>) {
                (fieldValue as ArrayList<Any?>).add(extraValue)
                return fieldValue
            } else {
                val arrayList: ArrayList<Any?> = ArrayList<Any?>(4)
                arrayList.add(fieldValue)
                arrayList.add(extraValue)
                return arrayList
            }
        }

        /**
         * An empty list gives -1.
         */
        @JvmStatic
        fun <T> lastIndex(list: List<T>): Int {
            return list.size - 1
        }
    }
}
