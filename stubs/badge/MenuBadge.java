// Stand-in for the badge type of the badge library the toolbar text menus hand out (no registry serves
// that library); badges.Badge is the one badge and implements it.
package badge;

public interface MenuBadge {
}
