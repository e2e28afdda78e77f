package event;

/** Asks the home tab to load and show the daily sign-in. */
public final class ShowSignEvent {
}
