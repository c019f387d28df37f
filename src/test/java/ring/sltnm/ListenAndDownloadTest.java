/*
 * Robolectric tests of what a search result row does: tapping the row starts playback, and its
 * download button queues a DownloadManager request. Both tests begin with searchSabah, which
 * reuses SearchTest.search against TestApp's server. The checks read state the app keeps in static
 * fields (MainActivity views, PlayerController.player, AdManager.prefs,
 * SongDownloader.downloadId), so nothing is handed back to the test.
 */
package ring.sltnm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.AdManager;
import unnamed.PlayerController;
import unnamed.SongDownloader;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class ListenAndDownloadTest {

    /**
     * Waits for the two rows the catalogue gives for "sabah", then measures and lays out the list
     * at 480x800; a ListView has no child views before layout, so getChildAt would return null
     * without these calls.
     */
    static ListView searchSabah(MainActivity activity) {
        ListView results = SearchTest.search(activity, "sabah");
        TestApp.waitFor(() -> results.getAdapter().getCount() == 2);
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        return results;
    }

    @Test
    public void aTappedResultPlaysAndShowsItsTitle() {
        MainActivity activity = TestApp.start();
        ListView results = searchSabah(activity);
        // The shadow player only handles data sources it has media info for, so row 0's stream URL
        // is registered before the tap; MediaInfo(3000, 50) is a 3000 ms track that takes 50 ms to
        // prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestApp.server.url() + "/stream/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 50));
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals("Sabah Rüzgarı", ((TextView) MainActivity.playerView.findViewById(R.id.title)).getText().toString());
        // The spinner still shows right after the tap because preparation has its 50 ms delay;
        // waitFor advances the looper clock past it, and the spinner is expected gone once
        // playing.
        assertEquals(View.VISIBLE, MainActivity.progressBar.getVisibility());
        TestApp.waitFor(() -> PlayerController.player.isPlaying());
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
    }

    @Test
    public void downloadsQueueRequestsAndTheReceiverAnswers() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = TestApp.start();
        ListView results = searchSabah(activity);
        // Read before the taps so the final check is a difference: each download tap is expected
        // to add one to the stored ad count.
        int adCount = AdManager.prefs.getInt(AdManager.adsCountKey, 0);
        results.getChildAt(0).findViewById(R.id.imgBtnDownload).performClick();
        results.getChildAt(1).findViewById(R.id.imgBtnDownload).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        // The test expects downloadId to hold the latest request, so it names the second tap's,
        // for row 1 and /stream/2.mp3.
        ShadowDownloadManager.ShadowRequest second = shadowOf(downloads.getRequest(SongDownloader.downloadId));
        assertEquals(TestApp.server.url() + "/stream/2.mp3", second.getUri().toString());
        assertTrue(second.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/Sabah Yıldızı.mp3"));
        assertEquals(adCount + 2, AdManager.prefs.getInt(AdManager.adsCountKey, 0));

        // sendBroadcast only queues delivery; idling the main looper runs the receiver, after
        // which its toast and started activity can be read.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Yeni şarkı eklendi", ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
