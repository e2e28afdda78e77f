// Stand-in for the init state of the HeyTap open-id SDK, which no registry serves.
package app.sdk;

public final class SdkInit {
    public static volatile boolean initialized;

    private SdkInit() {
    }
}
