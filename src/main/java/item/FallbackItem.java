package item;

/**
 * Item class whose binder draws rows of classes that have no binder of their own (TypePool).
 */
public final class FallbackItem {
}
