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

    /** Builds a request step by step: the module is the group, the path the name. */
    public static final class Builder {
        private String module;
        private String path;
        private Bundle extras;

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public CourierRequest build() {
            return new CourierRequest(module, path, extras);
        }
    }
}
