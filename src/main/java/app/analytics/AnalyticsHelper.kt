/*
 * Reports an event to AnalyticsAgent as a map that holds the label with the value 1.0, and logs it
 * first when Logger is enabled; a null context makes the call do nothing.
 */
package app.analytics

import android.content.Context
import android.util.Log
import cn.branonex.analytics.AnalyticsAgent
import com.dratetia.support.clutils.utils.Logger

object AnalyticsHelper {
    @JvmStatic
    fun trackEvent(
        context: Context?,
        event: String?,
        label: String
    ) {
        if (context == null) {
            return
        }
        if (Logger.enabled) {
            Log.i("\u4e8b\u4ef6", event + " - " + label)
        }
        val values: MutableMap<String, Double> = HashMap<String, Double>()
        values.put(label, 1.0)
        AnalyticsAgent.onEvent(context, event, values)
    }
}
