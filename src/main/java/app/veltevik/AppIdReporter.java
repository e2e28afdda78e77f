/*
 * Appends the item's id to the caller's builder, changing it, then tracks the builder's whole text
 * under the event id.
 */
package app.veltevik;

import android.app.Application;

import ad.api.AdItem;
import app.analytics.AnalyticsHelper;

public final class AppIdReporter {
    public static void report(AdItem item, StringBuilder builder, Application application, String eventId) {
        builder.append(item.getId());
        AnalyticsHelper.trackEvent(application, eventId, builder.toString());
    }
}
