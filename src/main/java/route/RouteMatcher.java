package route;

/**
 * The courier's route matcher; CourierRegistry matches by group and name itself, so it keeps
 * only its mode.
 */
public class RouteMatcher {
    public final int mode;

    public RouteMatcher(int mode) {
        this.mode = mode;
    }
}
