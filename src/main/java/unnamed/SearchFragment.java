/*
 * Runs a song search screen. As the user types, the suggestion service fills the search box's
 * drop-down with completions. An editor action or a picked suggestion runs the full search on the
 * track API. Results replace the list in SearchAdapter, whose rows stream a track when clicked and
 * download it from their own button. Both network calls answer through Retrofit callbacks, and a
 * search hides its progress indicator on either outcome.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ring.sltnm.MainActivity;
import ring.sltnm.MainApplication;
import ring.sltnm.R;
import ui.ClearableEditText;

/**
 * Searches songs on the track API, with suggestions for the typed text under the search box.
 */
public class SearchFragment extends Fragment {

    public static final String TAG = "SearchFrag";
    /**
     * The largest number of tracks asked of the track API for each search.
     */
    static final int LIMIT = 50;

    private AutoCompleteTextView searchText;
    /**
     * The adapter is created with the fragment rather than with its view, so it lives as long as
     * this fragment instance does.
     */
    private final SearchAdapter adapter = new SearchAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // The searchBox layout is a ClearableEditText; its inner field is cast to
        // AutoCompleteTextView so it can show the suggestion drop-down.
        searchText = (AutoCompleteTextView) ((ClearableEditText) rootView.findViewById(R.id.searchBox)).getEditText();
        ListView listView = (ListView) rootView.findViewById(R.id.lvResults);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Runs for every editor action, whatever its actionId or key event, and consumes
                // it by returning true.
                search(view.getText().toString());
                return true;
            }
        });
        // A picked suggestion is searched at once.
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When this listener runs, the field already holds the text of the picked
                // suggestion.
                search(searchText.getText().toString());
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a suggestion request, including the text set by
                // picking a suggestion. Clearing the box sends none.
                if (s.length() > 0) suggest(s.toString());
            }
        });
        ((MainApplication) getActivity().getApplication()).sendScreenView("SearchFragment");
        return rootView;
    }

    /** A query of fewer than two characters sets an error on the field and searches nothing. */
    void search(String query) {
        // For example, "a" stops here with the min_karakter error, while "ab" goes on to the
        // request.
        if (query.length() < 2) {
            searchText.setError(getString(R.string.min_karakter));
            return;
        }
        AppUtils.hideKeyboard(getActivity());
        // Every showProgress here is matched by a hideProgress in both success and failure.
        MainActivity.showProgress();
        ApiFactory.getSoundApi().getSounds(getString(R.string.clientid), LIMIT, query, new Callback<List<Track>>() {
            @Override
            public void success(List<Track> tracks, Response response) {
                MainActivity.hideProgress();
                // The new list replaces the old one entirely, and notifyDataSetChanged makes the
                // ListView read the count and rows again.
                adapter.tracks = tracks;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                MainActivity.hideProgress();
                // getActivity and getString need the fragment to be attached, so the error toast
                // is skipped once it has been detached.
                if (isAdded()) AppUtils.showShortToast(getActivity(), getString(R.string.arama_hatasi));
            }
        });
    }

    /** The answer is the query and its suggestions: ["query",["suggestion",...]]. */
    void suggest(String text) {
        // Each call builds a new suggestion service and sends its own request.
        ApiFactory.getSuggestApi().getSugges(text, new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                // A reply that arrives after the fragment has left its activity is dropped here,
                // since the ArrayAdapter below needs getActivity.
                if (!isAdded()) return;
                List<String> suggestions = new ArrayList<String>();
                try {
                    // The suggestion list is element 1 of the top-level array, so
                    // ["gec",["gece","gece yolu"]] adds "gece" and "gece yolu".
                    JSONArray words = new JSONArray(UpdateChecker.readBody(body)).getJSONArray(1);
                    for (int i = 0; i < words.length(); i++) suggestions.add(words.getString(i));
                } catch (Exception e) {
                    System.out.println("oneri okunamadi " + e.getMessage());
                }
                // Each reply gets a new adapter, which replaces the earlier suggestions. The
                // drop-down opens only while the field has focus.
                searchText.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, suggestions));
                if (searchText.hasFocus()) searchText.showDropDown();
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println("oneri hatasi " + error.getMessage());
            }
        });
    }

    /**
     * Serves as both the row adapter and the click listener for results. As an inner class, it
     * reaches the fragment's getActivity for inflating rows and starting playback.
     */
    class SearchAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        List<Track> tracks = new ArrayList<Track>();

        @Override
        public int getCount() {
            return tracks.size();
        }

        @Override
        public Track getItem(int position) {
            return tracks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row may be passed in, so the text, artwork and button listener are all
            // set again for the track now shown.
            if (view == null) view = LayoutInflater.from(getActivity()).inflate(R.layout.search_item, parent, false);
            final Track track = getItem(position);
            ((TextView) view.findViewById(R.id.txtSong)).setText(track.getTitle());
            ((TextView) view.findViewById(R.id.txtArtist)).setText(track.getArtist());
            // Hands the artwork URL, the row's ImageView and a FadeInImageListener to the shared
            // image loader.
            MainApplication.imageLoader.displayImage(track.getArtworkUrl(),
                    (ImageView) view.findViewById(R.id.imgArtwork), new FadeInImageListener());
            // A new listener is set on every bind, holding this row's final track, so a recycled
            // button downloads the right song.
            view.findViewById(R.id.imgBtnDownload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SongDownloader(getActivity()).download(track);
                    // Each download tap also advances AdManager's ad count.
                    AdManager.countAd();
                }
            });
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Track track = getItem(position);
            // Streams the track from its stream URL through the shared player, replacing whatever
            // was playing.
            new PlayerController(getActivity(), track).playUrl(track.getStreamUrl());
        }
    }
}
