package cn.branonex.valbevia.utils

import java.net.HttpURLConnection
import java.net.URL

/** One HTTP exchange of the ad-statistics upload: set the connection up, write the body, read the reply. */
class AdHttpStatistic(url: String, method: String) {

    val connection: HttpURLConnection = (URL(url).openConnection() as HttpURLConnection).apply {
        requestMethod = method
        doInput = true
        doOutput = method == "POST"
    }

    fun write(body: ByteArray) {
        connection.outputStream.use { it.write(body) }
    }

    /** The reply body (the error body for a failing status), "" when there is none. */
    fun readContent(): String {
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream?.bufferedReader()?.use { it.readText() } ?: ""
    }

    /** The reply's status code. */
    fun respond(): Int = connection.responseCode
}
