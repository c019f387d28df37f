/*
 * Robolectric tests of the search screen, whose helpers the other tests reuse: search types a
 * query, sends the keyboard's search action and returns the results list without waiting. Answers
 * come from TestApp's server on other threads, so every check that depends on them goes through
 * TestApp.waitFor. The tests cover result rows, autocomplete suggestions, the two-character
 * minimum and a failing request.
 */
package ring.sltnm;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.SearchFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class SearchTest {

    /**
     * Finds the screen by SearchFragment.TAG, so it needs an activity already set up by
     * TestApp.start.
     */
    static View searchScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).getView();
    }

    static ListView search(MainActivity activity, String query) {
        View screen = searchScreen(activity);
        TextView field = (TextView) screen.findViewById(R.id.etSearch);
        field.setText(query);
        // Sends IME_ACTION_SEARCH as the soft keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return (ListView) screen.findViewById(R.id.lvResults);
    }

    @Test
    public void listsMatchingSongsWithArtistsAndArtwork() {
        MainActivity activity = TestApp.start();
        ListView results = search(activity, "sabah");
        TestApp.waitFor(() -> results.getAdapter().getCount() == 2);
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
        // Layout gives the list its row views; rows are read only after the count reaches 2.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        View row = results.getChildAt(1);
        assertEquals("Sabah Yıldızı", ((TextView) row.findViewById(R.id.txtSong)).getText().toString());
        assertEquals("Örnek Sanatçı", ((TextView) row.findViewById(R.id.txtArtist)).getText().toString());
        ImageView artwork = (ImageView) row.findViewById(R.id.imgArtwork);
        // The artwork arrives after the row text, so the test waits for the drawable instead of
        // checking it at once.
        TestApp.waitFor(() -> artwork.getDrawable() != null);
    }

    @Test
    public void suggestsTitlesForTheTypedText() {
        MainActivity activity = TestApp.start();
        AutoCompleteTextView field = (AutoCompleteTextView) searchScreen(activity).findViewById(R.id.etSearch);
        // Only text is set, with no search action: suggestions are expected from typing alone, and
        // "Gec" matches one title.
        field.setText("Gec");
        TestApp.waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() == 1);
        assertEquals("Gece Yolu", field.getAdapter().getItem(0));
    }

    @Test
    public void aOneLetterQueryMarksTheFieldAndSearchesNothing() {
        MainActivity activity = TestApp.start();
        // One letter is below the minimum: the field shows min_karakter as its error, no spinner
        // shows, and the adapter, though it exists, stays empty.
        ListView results = search(activity, "s");
        TextView field = (TextView) searchScreen(activity).findViewById(R.id.etSearch);
        assertEquals(activity.getString(R.string.min_karakter), field.getError().toString());
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void aFailedSearchHidesTheSpinnerAndSaysSo() {
        MainActivity activity = TestApp.start();
        String trackApi = System.getProperty("sltnm.track.url");
        // Appending /yok to the track API base sends searches to another path, which this test
        // expects to fail with the arama_hatasi toast; finally restores the property so later
        // tests in the same JVM reach the working URL.
        System.setProperty("sltnm.track.url", trackApi + "/yok");
        try {
            search(activity, "sabah");
            TestApp.waitFor(() -> activity.getString(R.string.arama_hatasi).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
        } finally {
            System.setProperty("sltnm.track.url", trackApi);
        }
    }
}
