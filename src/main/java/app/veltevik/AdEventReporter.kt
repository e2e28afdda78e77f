/*
 * Sends one analytics event per ad action, labelled by the keyword followed by the ad's id.
 */
package app.veltevik

import android.app.Application
import app.analytics.AnalyticsHelper
import ad.api.AdItem

object AdEventReporter {
    @JvmStatic
    fun reportAdEvent(data: AdItem, keyword: String, application: Application, event: String) {
        AnalyticsHelper.trackEvent(application, event, keyword + data.id)
    }
}
