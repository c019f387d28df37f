/*
 * Shows the songs from a LibraryAdapter, filters them through the activity's search view as the
 * user types, and plays the tapped song. The list view and adapter are static so that refresh can
 * reload the data without a fragment reference; each new fragment replaces them in onCreate and
 * onCreateView. The host activity must implement NavigationDrawerCallbacks, which the search icon
 * uses to select drawer item 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import ring.sltnm.MainActivity;
import ring.sltnm.MainApplication;
import ring.sltnm.R;

public class LibraryFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    public static String TAG = "LibraryFrag";
    public static LibraryFragment instance = null;

    private View rootView;
    private static ListView listView;
    private NavigationDrawerCallbacks callbacks;

    private Context context;
    private SearchView searchView;
    private ImageView searchIcon;
    private static LibraryAdapter songAdapter;

    /**
     * Takes the search view from the activity's menu item at creation time; if that item is still
     * null, the filter and focus handling below are skipped for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        songAdapter = new LibraryAdapter(getActivity());
        MainActivity.setMenuItemsVisible(true);
        if (MainActivity.searchItem != null) {
            searchView = (SearchView) MainActivity.searchItem.getActionView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_library, container, false);
        listView = (ListView) rootView.findViewById(R.id.lvSongs);
        searchIcon = (ImageView) rootView.findViewById(R.id.imgSearch);
        if (searchView != null) {
            // Every text change runs the adapter's filter; returning false in both methods lets
            // the SearchView also do its default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchView.clearFocus();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    songAdapter.getFilter().filter(newText);
                    return false;
                }
            });
        }
        // A touch on the list drops focus from the search field; returning false lets the list
        // still scroll and receive clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent ev) {
                if (searchView != null) {
                    searchView.clearFocus();
                }
                return false;
            }
        });
        ((MainApplication) getActivity().getApplication()).sendScreenView("LibraryFragment");
        return rootView;
    }


    /**
     * The adapter and listeners are attached here, after onCreateView has assigned listView and
     * searchIcon.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(this);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callbacks is cleared in onDetach, so a click after detaching does nothing.
                if (callbacks != null) {
                    callbacks.onNavigationDrawerItemSelected(0);
                }
            }
        });
    }

    /**
     * Rethrowing with a message makes a host without the interface fail on attach rather than at
     * the first icon click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * The clicked track is looked up once for the controller and again for its path, then the list
     * is told to redraw its rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position,
                            long id) {
        new PlayerController(getActivity(), songAdapter.getItemAt(position)).playUrl(songAdapter.getItemAt(position).getPath());
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until some fragment has created the list and set its adapter; otherwise it
     * reloads the shared adapter's data and notifies the list's current adapter.
     */
    public static void refresh() {
        if (listView != null && listView.getAdapter() != null) {
            songAdapter.reload();
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
