package listadapter;

/**
 * The head row of a list (BaseMultiAdapter.message), drawn by HeadProvider.
 */
public class ShareMessage {
}
