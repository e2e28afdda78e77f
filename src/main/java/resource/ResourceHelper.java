package resource;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's package.
 */
public final class ResourceHelper {

    private static final ResourceHelper INSTANCE = new ResourceHelper();

    private ResourceHelper() {
    }

    public static ResourceHelper getInstance(Context context) {
        return INSTANCE;
    }

    /** The id of the resource name of the given type ("id", "layout", ...), 0 when there is none. */
    public int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
