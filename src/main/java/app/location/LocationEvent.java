/*
 * Event posted on the default EventBus after each good fix; it keeps no fields.
 */
package app.location;

import androidx.annotation.NonNull;

public class LocationEvent {

    public LocationEvent(@NonNull LocationInfo info) {
    }
}
