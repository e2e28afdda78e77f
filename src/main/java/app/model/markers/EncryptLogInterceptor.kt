/*
 * For Retrofit calls whose service method carries @MethodMarker, turns a POST form body into plain
 * fields plus one data_n field. EnUpload.uploadLog builds data_n from a JSON object of the other
 * declared fields. The method's @Field annotations decide where each form entry goes. The
 * timestamp comes from the URL, or else is the current time in seconds, and it is set in the
 * query, the form and the JSON.
 */
package app.model.markers

import com.tormeren.duobao.app.AppContext
import com.bytedance.sdk.openadsdk.b.EnUpload
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.http.Field as FormField
import retrofit2.Invocation

class EncryptLogInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val invocation = original.tag(Invocation::class.java) ?: return chain.proceed(original)
        val methodMarker = invocation.method().getAnnotation(MethodMarker::class.java)
                ?: return chain.proceed(original)

        val body = original.body()
        if (original.method() == "POST" && body is FormBody) {
            /**
             * set timestamp
             */
            val timestamp = original.url().queryParameter("timestamp")
                    ?: (System.currentTimeMillis() / 1000).toString()
            val url = original.url().newBuilder()
                    .removeAllQueryParameters("timestamp")
                    .addQueryParameter("timestamp", timestamp)
                    .build()
            /**
             * classify form data
             */
            val classifyMap = mutableMapOf<String, Int>().also {
                // 使用url timestamp
                it["timestamp"] = -1
            }
            invocation.method().parameterAnnotations.forEach {
                val c = it.filterIsInstance<FormField>()
                        .firstOrNull()
                c?.run {
                    val hasParameterMarker = it.any {annotation -> annotation is ParameterMarker }
                    classifyMap[this.value] = if(hasParameterMarker) 0 else 1
                }
            }
            val builder = FormBody.Builder()
            val jsonParams = JsonObject()
            // original form body
            val size = body.size()
            if (size > 0) {
                for (i in 0 until size) {
                    val k = body.name(i)
                    val v = body.value(i)
                    // Example: a is a @Field with @ParameterMarker and b is a plain @Field. Body
                    // a=1, b=2 becomes form a=1, timestamp=T,
                    // data_n=uploadLog({"b":"2","timestamp":"T"}).
                    when(classifyMap[k]) {
                        0 -> builder.add(k, v)
                        1 -> jsonParams.addProperty(k, v)
                    }
                }
            }
            jsonParams.addProperty("timestamp", timestamp)
            val data = EnUpload.uploadLog(AppContext.context(), jsonParams.toString())

            builder.add("timestamp", timestamp)
            builder.add("data_n", data)

            val request = original.newBuilder()
                    .url(url)
                    .post(builder.build())
                    .build()
            return chain.proceed(request)
        }

        return chain.proceed(original)
    }
}
