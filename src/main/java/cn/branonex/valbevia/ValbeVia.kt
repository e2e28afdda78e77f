/*
 * Holds process-wide ValbeVia state. The application getter and requireConfig throw
 * NullPointerException until config is assigned.
 */
package cn.branonex.valbevia

import android.app.Application

object ValbeVia {
    var initialized = false
    var config: ValbeViaConfig? = null
    val application: Application
        get() = config?.application ?: throw NullPointerException("you should init ValbeVia!")

    fun requireConfig(): ValbeViaConfig =
        config ?: throw NullPointerException("you should init ValbeVia!")

    var appKey: String? = null
    var debugMode = false
    var initCallback: (() -> Unit)? = null
    /**
     * These ID providers return null by default, and uploadEnable returns true, until they are
     * replaced.
     */
    var smdid: () -> String? = { null }
    var tddid: () -> String? = { null }
    var sndid: () -> String? = { null }
    var smsid: () -> String? = { null }
    var uploadEnable: () -> Boolean = { true }

}
