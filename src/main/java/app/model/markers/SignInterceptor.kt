/*
 * Signs requests to hosts whose first label is tzdefend or tzdefend-test. It fixes one timestamp
 * and computes a sign from it. Both go into the URL query and, for POST form bodies, into the
 * form. Requests to other hosts pass through unchanged.
 */
package app.model.markers

import com.dratetia.support.clutils.utils.digest.DigestUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class SignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Only the first dot-separated label is checked: host tzdefend.a.b gives tzdefend and is
        // signed, while a.tzdefend.b is not.
        val hostArrays = original.url().host().split('.')
        if (hostArrays.getOrNull(0) != "tzdefend"
                && hostArrays.getOrNull(0) != "tzdefend-test") {
            return chain.proceed(original)
        }
        /**
         * set timestamp
         */
        val timestamp = original.url().queryParameter("timestamp")
                ?: (System.currentTimeMillis() / 1000).toString()
        // The sign is the digest of the timestamp's digest followed by a fixed suffix, so it
        // changes with every timestamp.
        val sign = DigestUtils.digest(DigestUtils.digest(timestamp) + "YOUR_SIGN_SECRET")
        val url = original.url().newBuilder()
                .removeAllQueryParameters("timestamp")
                .addQueryParameter("timestamp", timestamp)
                .addQueryParameter("sign", sign)
                .build()
        val body = original.body()
        val request = if (original.method() == "POST" && body is FormBody) {
            /**
             * set sign
             */
            val builder = FormBody.Builder()
            // original form body
            val size = body.size()
            if (size > 0) {
                for (i in 0 until size) {
                    // Existing timestamp fields are dropped so the form carries only the signed
                    // one.
                    if (body.name(i) != "timestamp") {
                        builder.add(body.name(i), body.value(i))
                    }
                }
            }
            builder.add("timestamp", timestamp)
            builder.add("sign", sign)

            chain.request().newBuilder()
                    .url(url)
                    .post(builder.build())
                    .build()
        } else {
            chain.request().newBuilder()
                .url(url)
                .build()
        }

        return chain.proceed(request)
    }
}
