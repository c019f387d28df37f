/*
 * Tests the library screen with real .mp3 files created in the Downloads folder. It covers
 * listing, filtering through the toolbar search, playing, reloading after a download broadcast and
 * opening the folder picker. It also covers setting sounds from a row's options and deleting only
 * on confirmation. openMyMusics creates the files before the activity starts, opens the library
 * through drawer row 1 and lays the list out so its rows can be read.
 */
package ring.sltnm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import unnamed.LibraryFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class LibraryTest {

    /** The device's media store, as far as the ringtone settings need it. */
    public static class MediaStoreDouble extends ContentProvider {
        /**
         * Holds the last id handed out; each provider instance starts from 0, so its first insert
         * gets 1.
         */
        long lastId;

        @Override public boolean onCreate() { return true; }
        /**
         * Returns the given table URI with the next id appended, giving .../audio/media/1 for the
         * first insert and /2 for the second.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++lastId); }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        /**
         * Query, update and delete do nothing, since setAsRingtone only inserts.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
    }

    static File downloads() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs makes sure the folder exists before files are created in it.
        folder.mkdirs();
        return folder;
    }

    static ListView openMyMusics(String... songs) throws IOException {
        // The files are created before TestApp.start, so the first load of the library already
        // sees them.
        for (String song : songs) new File(downloads(), song + ".mp3").createNewFile();
        MainActivity activity = TestApp.start();
        ListView rows = (ListView) activity.findViewById(R.id.drawerList);
        // Row 1 opens the library screen, as in the drawer tests.
        rows.performItemClick(null, 1, 1);
        shadowOf(activity.getMainLooper()).idle();
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag(LibraryFragment.TAG)
                .getView().findViewById(R.id.lvSongs);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFiltersPlaysAndRefreshesTheDownloadedSongs() throws IOException {
        ListView list = openMyMusics("Ayna", "Gece Yolu", "Rüzgar");
        MainActivity activity = (MainActivity) MainActivity.activity;
        assertEquals(activity.getString(R.string.mymusics), MainActivity.toolbar.getTitle().toString());
        assertEquals(3, list.getAdapter().getCount());
        // With the files sorted as Ayna, Gece Yolu, Rüzgar, the second row shows the counter "2
        // -", so counting starts at 1.
        assertEquals("2 -", text(list.getChildAt(1), R.id.txtCount));
        assertEquals("Gece Yolu", text(list.getChildAt(1), R.id.txtSong));

        SearchView searchView = (SearchView) MainActivity.searchItem.getActionView();
        // Lower-case "gece" still keeps Gece Yolu, and waitFor allows for the filter to apply
        // later.
        searchView.setQuery("gece", false);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        searchView.setQuery("", false);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 3);

        String path = new File(downloads(), "Rüzgar.mp3").getAbsolutePath();
        // Registers media info for the file so the player can prepare it from its path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Clicking row 2 puts its title in the player bar. After a new layout, that row's song
        // text is drawn in theme_blue.
        assertEquals("Rüzgar", text(MainActivity.playerView, R.id.title));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(activity.getResources().getColor(R.color.theme_blue),
                ((TextView) list.getChildAt(2).findViewById(R.id.txtSong)).getCurrentTextColor());

        // A new file plus the download-complete broadcast makes the library reload, which gives 4
        // rows.
        new File(downloads(), "Deniz.mp3").createNewFile();
        activity.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());
        searchView.setQuery("deniz", false);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);

        // The archive action starts an ACTION_GET_CONTENT picker pointed at the Downloads folder.
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.action_archive, 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(Uri.fromFile(downloads()), picker.getData());
    }

    /**
     * Clicks the row's options button, then calls the popup's click listener directly with the
     * chosen item.
     */
    static void choose(ListView list, int row, int option) {
        list.getChildAt(row).findViewById(R.id.imgBtnOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(option));
    }

    @Test
    public void setsSoundsAndDeletesOnlyWhenConfirmed() throws IOException {
        // Registers MediaStoreDouble under the media authority so that inserts from setAsRingtone
        // get numbered URIs.
        Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
        ListView list = openMyMusics("Ayna", "Gece Yolu", "Rüzgar");
        MainActivity activity = (MainActivity) MainActivity.activity;
        choose(list, 0, R.id.zilsesi);
        choose(list, 1, R.id.alarm);
        // Inserts are numbered in call order, so the ringtone gets id 1 and the alarm gets id 2.
        assertEquals("content://media/external/audio/media/1",
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).toString());
        assertEquals("content://media/external/audio/media/2",
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM).toString());

        choose(list, 2, R.id.sil);
        // The negative button keeps all three files. The positive button below deletes Rüzgar.mp3,
        // and the refreshed list then shows 2 rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        choose(list, 2, R.id.sil);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(new File(downloads(), "Rüzgar.mp3").exists());
        assertEquals(2, list.getAdapter().getCount());
    }
}
