package listadapter;

/**
 * The foot row of a list (BaseMultiAdapter.footItem), drawn by FootProvider.
 */
public class FooterItem {
}
