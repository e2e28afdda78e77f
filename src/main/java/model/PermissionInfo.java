package model;

/**
 * One permission's outcome: its name, whether it was granted, and whether the system would still
 * show a rationale (false after "don't ask again").
 */
public class PermissionInfo {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionInfo(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    public PermissionInfo(String name, boolean granted) {
        this(name, granted, false);
    }
}
