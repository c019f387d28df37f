package fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ring.sltnm.R;

import unnamed.AppUtils;
import unnamed.CircleBitmapDrawable;
import unnamed.IconItem;
import unnamed.NavigationDrawerAdapter;
import unnamed.NavigationDrawerCallbacks;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks {

    /**
     * Shared preference that remembers whether the user has opened the drawer.
     */
    private static final String PREF_DRAWER_LEARNED = "navigation_drawer_learned";

    /**
     * Saved instance state key for the selected drawer position.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private View drawerView;

    /**
     * Index of the screen row (0 or 1) last selected; the link rows 2 to 4 leave it as it is. It is
     * saved in onSaveInstanceState and read back in onCreate, so a recreated fragment shows the
     * same screen again. It defaults to 0, the search row.
     */
    private int currentPosition = 0;

    /**
     * Read from shared preferences in onCreate. It becomes true the first time the drawer is
     * opened, and that value is stored.
     */
    private boolean userLearnedDrawer;
	private boolean restoredFromState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(PREF_DRAWER_LEARNED, false);
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, so a bundle without this key falls back to
            // the first row.
            currentPosition = savedInstanceState
                    .getInt(STATE_SELECTED_POSITION);
            restoredFromState = true;
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (ListView) rootView.findViewById(R.id.drawerList);
        List<IconItem> drawerItems = getDrawerItems();
        NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(drawerItems, drawerList);
        adapter.setNavigationDrawerCallbacks(this);
        drawerList.setAdapter(adapter);
        // This runs before setUp, so drawerLayout is still null and no drawer is closed. Callbacks
        // were set in onAttach, so the activity is told the initial or restored position. That
        // call is what shows its first fragment.
        selectItem(currentPosition);
        return rootView;
	}

    /**
     * Returns false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    /**
     * List order sets the position the activity switches on: 0 search, 1 my musics, 2 the page
     * link, 3 share, 4 rate. Reordering the list changes what each row does.
     */
    public List<IconItem> getDrawerItems() {
        List<IconItem> items = new ArrayList<IconItem>();
        items.add(new IconItem(getString(R.string.search), getResources().getDrawable(R.drawable.ic_action_search)));
        items.add(new IconItem(getString(R.string.mymusics), getResources().getDrawable(R.drawable.ic_action_collection)));
        items.add(new IconItem(getString(R.string.face_sayfamiz), getResources().getDrawable(R.drawable.ic_action_trending_up)));
        items.add(new IconItem(getString(R.string.share), getResources().getDrawable(R.drawable.ic_action_share)));
        items.add(new IconItem(getString(R.string.rate), getResources().getDrawable(R.drawable.ic_action_good)));
        return items;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     * @param toolbar      The Toolbar of the activity.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // The drawer is the parent of the fragment's container view, and DrawerLayout opens and
        // closes that parent. The activity layout must already be set when this runs.
        drawerView = (View) getActivity().findViewById(fragmentId).getParent();
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is detached. getActivity would then
                // be null, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                AppUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                AppUtils.hideKeyboard(getActivity());
                // The preference is written only on the first open. Later opens skip the disk
                // write.
                if (!userLearnedDrawer) {
                    // The user opened the drawer; remember it.
                    userLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_DRAWER_LEARNED, true).apply();
                }
            }
        };
        // syncState is posted so it runs after the DrawerLayout has laid out and restored its open
        // or closed state. This keeps the toolbar indicator in step with the drawer.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Records a screen position, closes the drawer once setUp has run, and notifies the activity.
     * Only rows 0 to 2 are highlighted. Rows 3 and 4 leave the previous highlight in place.
     */
    private void selectItem(int position) {
        if (position < 2) currentPosition = position;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
        if(position < 3)
            ((NavigationDrawerAdapter)drawerList.getAdapter()).selectPosition(position);
    }

    /**
     * Requires setUp to have run, since drawerLayout and drawerView are set only there.
     */
    public void closeDrawer(){
        drawerLayout.closeDrawer(drawerView);
    }

    /**
     * The host activity must implement NavigationDrawerCallbacks. A failed cast is rethrown with a
     * message that says so.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a selection made after detach does not call into the old activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration to the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Uses drawerView, so call this after setUp. Tapping the email text starts a feedback mail.
     */
    public void showUserProfile(String username, String email, Bitmap bitmap){
        ImageView profile = (ImageView)drawerView.findViewById(R.id.imgAvatar);
        TextView tv_email = (TextView)drawerView.findViewById(R.id.txtUserEmail);
        tv_email.setText(email);
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.sendFeedbackMail(getActivity());
            }
        });
        TextView tv_username = (TextView)drawerView.findViewById(R.id.txtUsername);
        tv_username.setText(username);
        profile.setImageDrawable(new CircleBitmapDrawable(bitmap));
    }

}
