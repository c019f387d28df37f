/*
 * Lets the drawer adapter report the position of a clicked row to whoever owns the drawer.
 */
package unnamed;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
