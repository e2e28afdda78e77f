/*
 * Stores two untyped fields, data and store, whose meaning depends on the constructor used. They
 * can hold a latch, a proxy, a JavaScript event template with its WebView, a pair of lists, an
 * ordered parameter map under a key, or a Reed-Solomon encoder over a GenericField with cached
 * generator polynomials. Each method casts the fields to the form it expects, so it works only on
 * an object built by the matching constructor and fails at the cast otherwise. getInstance lazily
 * creates one shared latch-holding instance.
 */
package app.ad

import reedsolomon.GenericField
import reedsolomon.GenericPoly
import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.WebView
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

class RequestParams2 {
    var data: Any? = null
    var store: Any? = null

    /**
     * Puts a latch with count 1 in store; value returns it, so a waiter can block until a single
     * countDown.
     */
    constructor() {
        store = CountDownLatch(1)
    }

    /**
     * Prefers store: the proxy constructor leaves store null, so value is the proxy, while the
     * WebView constructor yields the WebView.
     */
    val value: Any?
        get() = if (null != store) {
            store
        } else data

    /**
     * A null proxy is rejected, so data is never null after this constructor.
     */
    constructor(proxy: Any?) {
        if (proxy == null) {
            throw RuntimeException("proxy must be has a default implementation")
        }
        data = proxy
    }

    /**
     * data 为向网页派发通知事件的 JS 模板
     */
    constructor(webView: WebView) {
        // format fills %s with raw text inside the script, so the caller passes a JavaScript
        // expression, such as a JSON object literal, to become the event's detail.
        data = "var event = new CustomEvent('__CLNativeDidPostNotification', {detail: %s});window.dispatchEvent(event);"
        store = webView
    }

    /**
     * The ArrayList goes to store and the LinkedList to data.
     */
    constructor(data: ArrayList<*>, conf: LinkedList<*>) {
        this.store = data
        this.data = conf
    }

    constructor(key: String) {
        // LinkedHashMap keeps insertion order, and toQueryString follows that order.
        store = LinkedHashMap<String, Any>()
        data = key
    }

    constructor(genericField: GenericField) {
        store = genericField
        // The cache starts with the constant polynomial 1 as the degree-0 generator, so
        // buildGenerator(0) returns it.
        data = ArrayList<GenericPoly>()
        (data as ArrayList<GenericPoly>).add(GenericPoly(store as GenericField, intArrayOf(1)))
    }

    /**
     * Returns true at the first value that is a ByteArrayOutputStream or Bitmap; an empty map
     * gives false.
     */
    fun containsBinary(): Boolean {
        for (key in (store as LinkedHashMap<*, *>).keys) {
            when ((store as LinkedHashMap<*, *>)[key]) {
                is ByteArrayOutputStream, is Bitmap -> return true
            }
        }
        return false
    }

    operator fun get(key: String): Any? {
        return (store as LinkedHashMap<*, *>)[key]
    }

    /**
     * Writes only non-empty String values, with keys and values URL-encoded as UTF-8 and joined
     * with '&'. For example, a="1", b="", c="x y" gives a=1&c=x+y. The first flag is cleared only
     * after a written entry, so skipped entries add no stray '&'.
     */
    fun toQueryString(): String {
        val kv = store as LinkedHashMap<*, *>
        val string = StringBuilder()
        var first = true
        for (key in kv.keys) {
            if (kv[key] !is String || TextUtils.isEmpty(kv[key] as String)) continue
            when (first) {
                true -> first = false
                false -> string.append('&')
            }
            val value = kv[key]
            if (value is String) {
                if (!TextUtils.isEmpty(value))
                    try {
                        string.append(URLEncoder.encode(key as String, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
            }
        }
        return string.toString()
    }

    fun format(value: String): String {
        return String.format(data as String, value)
    }

    /**
     * Extends the cache up to the requested degree, building degree d by multiplying the degree
     * d-1 generator by x plus expTable[d - 1 + generatorBase]. For example, with only degree 0
     * cached, a request for 3 appends degrees 1, 2 and 3 and returns the last; later calls reuse
     * the cached entries.
     */
    fun buildGenerator(degree: Int): GenericPoly {
        var coefficients: MutableList<GenericPoly> = data as MutableList<GenericPoly>

        if (degree >= coefficients.size) {
            var lastGenerator = coefficients[coefficients.size - 1]
            for (d in coefficients.size..degree) {
                val genericField = store as GenericField
                val monomial = GenericPoly(
                        genericField, intArrayOf(1, genericField.expTable[d - 1 + genericField.generatorBase])
                )
                // 多项式相乘
                if (lastGenerator.field != genericField) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val nextGenerator = if (!lastGenerator.isZero() && !monomial.isZero()) {
                    val aCoefficients = lastGenerator.coefficients
                    val aLength = aCoefficients.size
                    val bCoefficients = monomial.coefficients
                    val bLength = bCoefficients.size
                    // Schoolbook product whose coefficient sums use xor, the addition of a binary
                    // field; the lengths add minus one, so 3 times 2 coefficients gives 4.
                    val product = IntArray(aLength + bLength - 1)
                    for (i in 0 until aLength) {
                        val aCoeff = aCoefficients[i]
                        for (j in 0 until bLength) {
                            product[i + j] = lastGenerator.field.multiply(aCoeff, bCoefficients[j]) xor product[i + j]
                        }
                    }
                    GenericPoly(lastGenerator.field, product)
                } else {
                    lastGenerator.field.zero
                }
                coefficients.add(nextGenerator)
                lastGenerator = nextGenerator
            }
        }
        return coefficients[degree]
    }

    /**
     * Treats the first size - ecBytes entries as data and overwrites the last ecBytes with the
     * remainder of data times x^ecBytes divided by the generator; size 10 with ecBytes 4 keeps
     * entries 0 to 5 and writes 6 to 9.
     */
    fun encode(toEncode: IntArray, ecBytes: Int) {
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val dataBytes = toEncode.size - ecBytes
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        val generator = buildGenerator(ecBytes)
        val infoCoefficients = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes)
        val info = GenericPoly(store as GenericField, infoCoefficients).multiplyByMonomial(ecBytes, 1)
        // 多项式相除，取余数
        if (info.field != generator.field) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        if (generator.isZero()) {
            throw IllegalArgumentException("Divide by 0")
        }
        var quotient = info.field.zero
        val denominatorLeadingTerm = generator.getCoefficient(generator.degree())
        val infoField = info.field
        if (denominatorLeadingTerm == 0) {
            throw ArithmeticException()
        }
        // Inverse taken from the log and exp tables as exp[size - log[a] - 1]; a zero leading term
        // has no inverse and is rejected just above.
        val inverseDenominatorLeadingTerm =
                infoField.expTable[infoField.size - infoField.logTable[denominatorLeadingTerm] - 1]
        var remainder = info
        // Long division: each pass scales the generator to cancel the remainder's leading term,
        // lowering its degree until it falls below the generator's.
        while (remainder.degree() >= generator.degree() && !remainder.isZero()) {
            val degreeDifference = remainder.degree() - generator.degree()
            val scale = info.field.multiply(remainder.getCoefficient(remainder.degree()), inverseDenominatorLeadingTerm)
            val term = generator.multiplyByMonomial(degreeDifference, scale)
            val scaleField = info.field
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val iterationQuotient = if (scale == 0) {
                scaleField.zero
            } else {
                val monomialCoefficients = IntArray(degreeDifference + 1)
                monomialCoefficients[0] = scale
                GenericPoly(scaleField, monomialCoefficients)
            }
            quotient = quotient.addOrSubtract(iterationQuotient)
            remainder = remainder.addOrSubtract(term)
        }
        val coefficients = remainder.coefficients
        // The remainder can have fewer than ecBytes coefficients, so the gap is zero-filled first;
        // ecBytes 4 with 3 coefficients writes one 0 at dataBytes followed by the three.
        val numZeroCoefficients = ecBytes - coefficients.size
        for (i in 0 until numZeroCoefficients) {
            toEncode[dataBytes + i] = 0
        }
        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients,
                coefficients.size)
    }

    companion object {
        @Volatile
        private var instance: RequestParams2? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked check skip the lock once
         * set, and the second check inside the lock keeps two racing callers from creating two
         * instances.
         */
        fun getInstance(): RequestParams2? {
            if (null == instance) {
                synchronized(RequestParams2::class.java) {
                    if (null == instance) {
                        instance = RequestParams2()
                    }
                }
            }
            return instance
        }
    }
}
