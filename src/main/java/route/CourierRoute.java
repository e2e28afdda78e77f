package route;

/**
 * An activity the courier can open: its name inside a group, and the activity class.
 */
public class CourierRoute {
    public final String name;
    public final String className;
    public final String group;

    public CourierRoute(String name, String className, String group) {
        this.name = name;
        this.className = className;
        this.group = group;
    }
}
