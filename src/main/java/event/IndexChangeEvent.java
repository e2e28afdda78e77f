package event;

/** Asks the main screen to switch tabs. */
public final class IndexChangeEvent {
}
