package weiboutil

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Query building and the GET of the Weibo open-API requests. */
object TokenUtils {

    /** `k1=v1&k2=v2`, keys and values url-encoded in [charset]; null values are left out. */
    @JvmStatic
    fun encode(params: Map<*, *>, charset: String): String =
        params.entries.filter { it.key != null && it.value != null }.joinToString("&") {
            URLEncoder.encode(it.key.toString(), charset) + "=" + URLEncoder.encode(it.value.toString(), charset)
        }

    /** Sends the request url (its query already encoded) and returns the reply body; null when it fails. */
    @JvmStatic
    fun sign(url: String): String? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        try {
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            stream?.bufferedReader()?.use { it.readText() }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        null
    }
}
