package identifier

import android.content.Context
import android.net.Uri

/**
 * Reads the device ids that vivo phones publish through their id provider (type 0 OAID, 1 VAID,
 * 2 AAID). On other phones [isSupported] stays false and nothing is read.
 */
object IdentifierClient {

    lateinit var appContext: Context

    val instance: IdentifierClient get() = this

    var isSupported = false

    var oaid: String? = null
    var vaid: String? = null
    var aaid: String? = null

    var observer: IdentifierObserver? = null

    fun getInstance(context: Context?): IdentifierClient {
        if (!::appContext.isInitialized && context != null) {
            appContext = context.applicationContext
            isSupported = systemProperty("persist.sys.identifierid.supported") == "1"
        }
        return this
    }

    fun queryId(type: Int, appId: String?) {
        val path = when (type) {
            0 -> "OAID"
            1 -> "VAID_" + appId
            else -> "AAID_" + appId
        }
        val value = try {
            appContext.contentResolver.query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/$path"), null, null, null, null)
                ?.use { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow("value")) else null }
        } catch (e: Exception) {
            null
        }
        when (type) {
            0 -> oaid = value
            1 -> vaid = value
            else -> aaid = value
        }
    }

    private fun systemProperty(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, "0") as String?
    } catch (e: Exception) {
        null
    }
}
