/*
 * Tests the main screen with Robolectric under the tr resources. It covers drawer navigation and
 * its link rows, recreation, the header, back handling and the network warning. It also covers ad
 * rotation and counting, analytics trackers, and the update and promoted-app checks against a
 * local server. TestApp.start launches the activity, and the helpers lay out the drawer list, run
 * its slide, tap rows and read the intents those taps start. Tests that point sltnm.store.url
 * elsewhere restore its earlier value in finally.
 */
package ring.sltnm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AdManager;
import unnamed.CircleBitmapDrawable;
import unnamed.LibraryFragment;
import unnamed.UpdateChecker;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class AppShellTest {

    /**
     * Measures the list and lays it out at 480 by 800 so its row views exist; getChildAt has no
     * rows to return without this layout pass.
     */
    static ListView drawerRows(MainActivity activity) {
        ListView rows = (ListView) activity.findViewById(R.id.drawerList);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    static int rowColor(ListView rows, int position) {
        // Row backgrounds come from color resources and so are ColorDrawables; a transparent row
        // reads as 0.
        return ((ColorDrawable) rows.getChildAt(position).getBackground()).getColor();
    }

    /** Runs the drawer's slide, which a screen would run while drawing frames. */
    static void settle(DrawerLayout drawer, boolean open) {
        // Calls computeScroll, which advances the drawer's slide, until waitFor sees the open
        // state match the expected one.
        TestApp.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer, true);
        return drawer;
    }

    /**
     * Clicks the row, drains the main looper so any posted work runs, and returns the next started
     * activity, or null if none was started.
     */
    static Intent tap(MainActivity activity, int position) {
        drawerRows(activity).performItemClick(null, position, position);
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerRowsSwitchScreensAndOpenLinks() {
        MainActivity activity = TestApp.start();
        DrawerLayout drawer = openDrawer(activity);
        // Clears earlier log lines so that entry 0 below comes from this tap.
        ShadowLog.clear();
        tap(activity, 1);
        settle(drawer, false);
        assertEquals(activity.getString(R.string.mymusics), MainActivity.toolbar.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LibraryFragment);
        // The drawer click shows up in the Tracker log as a MenuClick event.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("MenuClick"));
        int selected = activity.getResources().getColor(R.color.row_selected);
        assertEquals(selected, rowColor(drawerRows(activity), 1));

        // Rows 2 to 4 start intents rather than screens: a page URL, a share chooser with the
        // share text in its EXTRA_INTENT, and the market link for this package.
        assertEquals(activity.getString(R.string.face_sayfamiz_url), tap(activity, 2).getDataString());
        Intent share = tap(activity, 3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=ring.sltnm"));
        assertEquals("market://details?id=ring.sltnm", tap(activity, 4).getDataString());
        ListView rows = drawerRows(activity);
        // After the three link taps, row 2 carries the selected color and row 4 is transparent,
        // while the title still names the library screen.
        assertEquals(selected, rowColor(rows, 2));
        assertEquals(0, rowColor(rows, 4));
        assertEquals(activity.getString(R.string.mymusics), MainActivity.toolbar.getTitle().toString());
    }

    @Test
    public void aRecreationAfterALinkRowShowsTheLastScreenAndOpensNoLink() {
        TestApp.start();
        // Builds its own controller so that this activity can be recreated through it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), 1);
        tap(controller.get(), 3);
        // After recreation, no link intent is started again and the library screen is back in the
        // container.
        MainActivity activity = controller.recreate().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LibraryFragment);
    }

    @Test
    public void headerShowsTheProfileAndItsMailStartsFeedback() {
        MainActivity activity = TestApp.start();
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.txtUsername)).getText());
        // The avatar is drawn as a CircleBitmapDrawable.
        assertTrue(((ImageView) activity.findViewById(R.id.imgAvatar)).getDrawable() instanceof CircleBitmapDrawable);
        activity.findViewById(R.id.txtUserEmail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The started chooser wraps a mailto intent whose address is the mail string.
        assertEquals(activity.getString(R.string.mail), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void backClosesTheDrawerThenWarnsThenLeavesWithAnAd() {
        MainActivity activity = TestApp.start();
        DrawerLayout drawer = openDrawer(activity);
        // The first back press only closes the open drawer, so the activity keeps running.
        activity.onBackPressed();
        settle(drawer, false);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.cikis_mess), ShadowToast.getTextOfLatestToast());
        // Keeps the current interstitial so the test can show that the third back press creates a
        // new one before finishing.
        Object interstitial = AdManager.interstitialAd;
        activity.onBackPressed();
        assertNotSame(interstitial, AdManager.interstitialAd);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStartWithoutNetworkSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, isNetworkAvailable is false at startup, and the netmsg
        // toast appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = TestApp.start();
        assertEquals(activity.getString(R.string.netmsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBannerFallsBackToAdmobAndEveryOtherStartChoosesAdmob() {
        MainActivity activity = TestApp.start();
        // useAdmob alternates on each start: true on this one, false on the next, then true again.
        assertTrue(AdManager.useAdmob);
        // Idling the looper lets the banner settle, after which an AdView is the container's first
        // child.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(AdManager.bannerContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        TestApp.start();
        assertFalse(AdManager.useAdmob);
        TestApp.start();
        assertTrue(AdManager.useAdmob);
    }

    @Test
    public void countAdShowsAnInterstitialAtStoredCountsFourAndEight() {
        TestApp.start();
        for (int count = 0; count <= 8; count++) {
            com.facebook.ads.InterstitialAd before = AdManager.facebookInterstitial;
            AdManager.countAd();
            // The stored count runs from 0 to 8 across the loop. A new interstitial appears only
            // when the count was 4 or 8, and nine calls leave 9 stored.
            assertEquals("count " + count, count == 4 || count == 8, before != AdManager.facebookInterstitial);
        }
        assertEquals(9, AdManager.prefs.getInt(AdManager.adsCountKey, 0));
    }

    @Test
    public void analyticsHitsReachOneTrackerPerId() {
        MainActivity activity = TestApp.start();
        MainApplication app = (MainApplication) activity.getApplication();
        ShadowLog.clear();
        app.sendScreenView("Deneme");
        app.sendEvent("Kategori", "Eylem", "Etiket");
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=Deneme"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.contains("action=Eylem"));
        // The same id returns the same tracker instance, and a different id returns a different
        // one.
        assertSame(app.getTracker(MainApplication.TrackerId.APP_TRACKER), app.getTracker(MainApplication.TrackerId.APP_TRACKER));
        assertNotSame(app.getTracker(MainApplication.TrackerId.APP_TRACKER), app.getTracker(MainApplication.TrackerId.GLOBAL_TRACKER));
    }

    /** Points the store at a server whose catalogue lists these apps, given as JSON members. */
    static void storeWith(String apps) throws IOException {
        // Writes a catalogue with an empty tracks array and the given apps to a temp file served
        // by StubServer. For the apps text "ring.sltnm":"1.6" the file reads
        // {"tracks":[],"apps":{"ring.sltnm":"1.6"}}.
        File catalogue = File.createTempFile("catalogue", ".json");
        Files.write(catalogue.toPath(), ("{\"tracks\":[],\"apps\":{" + apps + "}}").getBytes(StandardCharsets.UTF_8));
        // ApiFactory reads this property on every create, so the next store call reaches this
        // server.
        System.setProperty("sltnm.store.url", new StubServer(catalogue).url());
    }

    static int notificationsAfterUpdateCheck(MainActivity activity, String storeVersion) throws IOException {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notifications left by earlier checks so the count below comes from this check
        // alone.
        notifications.cancelAll();
        storeWith("\"ring.sltnm\":\"" + storeVersion + "\"");
        UpdateChecker.checkForUpdate(activity);
        // Stops waiting as soon as a notification appears, or after 1.5 seconds if none does, so a
        // check that posts nothing still ends.
        long end = System.currentTimeMillis() + 1500;
        TestApp.waitFor(() -> shadowOf(notifications).size() > 0 || System.currentTimeMillis() > end);
        return shadowOf(notifications).size();
    }

    @Test
    public void onlyANewerStoreVersionPostsTheUpdateNotification() throws IOException {
        MainActivity activity = TestApp.start();
        String store = System.getProperty("sltnm.store.url");
        try {
            // Store version 1.6 posts one notification, while 1.5 and the unparseable 1.x post
            // none.
            assertEquals(1, notificationsAfterUpdateCheck(activity, "1.6"));
            // The notification's content intent opens this package's page in the market.
            assertEquals("market://details?id=ring.sltnm", shadowOf(shadowOf((NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).contentIntent)
                    .getSavedIntent().getDataString());
            assertEquals(0, notificationsAfterUpdateCheck(activity, "1.5"));
            assertEquals(0, notificationsAfterUpdateCheck(activity, "1.x"));
        } finally {
            System.setProperty("sltnm.store.url", store);
        }
    }

    @Test
    public void aStorePageForTheNewAppShowsTheDialogThatOpensTheMarket() throws IOException {
        MainActivity activity = TestApp.start();
        // Waits for the dialog shown by the promoted-app check that runs during start.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.yeni_guncell), shadowOf(dialog).getTitle().toString());
        // Pressing the negative button opens the market page of the newapp package.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getString(R.string.newapp),
                shadowOf(activity).getNextStartedActivity().getDataString());

        String store = System.getProperty("sltnm.store.url");
        try {
            // With no apps listed, the promoted-app check must show no dialog, so the test waits
            // out the full 1.5 seconds before checking.
            storeWith("");
            // Clears the earlier dialog so that a null latest dialog afterwards means none
            // appeared.
            ShadowAlertDialog.reset();
            UpdateChecker.checkPromotedApp(activity);
            long end = System.currentTimeMillis() + 1500;
            TestApp.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            System.setProperty("sltnm.store.url", store);
        }
    }
}
