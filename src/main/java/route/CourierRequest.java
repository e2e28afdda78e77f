package route;

import android.os.Bundle;

/**
 * Asks the courier for the route named name in group; extras go into the activity's intent.
 */
public class CourierRequest {
    public final String group;
    public final String name;
    public final Bundle extras;

    public CourierRequest(String group, String name, Bundle extras) {
        this.group = group;
        this.name = name;
        this.extras = extras;
    }
}
