/*
 * Starts MainActivity through TestApp and checks its first screen: the toolbar title, the drawer
 * rows and the search fragment found by its tag.
 */
package ring.sltnm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.IconItem;
import unnamed.SearchFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class MainActivityTest {

    @Test
    public void startsOnTheSearchScreenWithTheDrawer() {
        MainActivity activity = TestApp.start();
        assertEquals(activity.getString(R.string.search), MainActivity.toolbar.getTitle().toString());
        ListView rows = (ListView) activity.findViewById(R.id.drawerList);
        // The drawer is expected to hold five rows with the rate entry last, at index 4; items are
        // IconItem, whose text is compared with the string resource.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(activity.getString(R.string.rate), ((IconItem) rows.getAdapter().getItem(4)).getText());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG) instanceof SearchFragment);
    }
}
