/*
 * Tests the ad helpers of package unnamed under Robolectric with a Turkish default locale. target
 * builds InstallTarget values for PackageChecker and ImpressionTracker, while Callback and advance
 * let the impression test set readiness and move the main looper's clock by hand, so delays are
 * checked without real waiting. TrackingQueue and AppPreferences are checked through what they
 * leave: a JSON string and a SharedPreferences file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class AdHelpersTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * An InstallTarget with a fixed status and package list, for feeding both the install checks
     * and the tracker.
     */
    static InstallTarget target(final InstallStatus status, final String... packages) {
        return new InstallTarget() {
            public Collection getPackageNames() { return Arrays.asList(packages); }
            public InstallStatus getStatus() { return status; }
        };
    }

    @Test
    public void installStatusIsAnAnyOfTestOnNamedPackages() throws Exception {
        // The test app's own package counts as installed; an unknown or empty name does not.
        assertTrue(PackageChecker.isPackageInstalled(context, "ring.sltnm"));
        assertFalse(PackageChecker.isPackageInstalled(context, "yok.paket"));
        assertFalse(PackageChecker.isPackageInstalled(context, ""));
        // INSTALLED holds if any listed package is installed; NOT_INSTALLED holds only if none is,
        // so adding ring.sltnm makes it fail; NONE never holds, and INSTALLED with no packages is
        // false.
        assertTrue(PackageChecker.isStatusSatisfied(context, target(InstallStatus.INSTALLED, "yok.paket", "ring.sltnm")));
        assertFalse(PackageChecker.isStatusSatisfied(context, target(InstallStatus.NOT_INSTALLED, "yok.paket", "ring.sltnm")));
        assertTrue(PackageChecker.isStatusSatisfied(context, target(InstallStatus.NOT_INSTALLED, "yok.paket")));
        assertFalse(PackageChecker.isStatusSatisfied(context, target(InstallStatus.NONE, "ring.sltnm")));
        assertFalse(PackageChecker.isStatusSatisfied(context, target(InstallStatus.INSTALLED)));
        // An empty array gives null, not an empty set, and duplicates collapse: ["a","b","a"] has
        // size 2.
        assertNull(PackageChecker.toSet(new JSONArray()));
        assertEquals(2, PackageChecker.toSet(new JSONArray("[\"a\",\"b\",\"a\"]")).size());
    }

    @Test
    public void installStatusParsesAnyCaseInTurkishToo() {
        // Guards that the tr qualifier really set the default locale, without which the next
        // checks would prove nothing.
        assertEquals("tr", java.util.Locale.getDefault().getLanguage());
        // Under the tr locale "installed".toUpperCase() yields a dotted capital İ, so matching
        // INSTALLED shows the parse does not rely on default-locale case mapping; mixed case also
        // parses, and empty or unknown text gives NONE rather than an exception.
        assertEquals(InstallStatus.INSTALLED, InstallStatus.fromString("installed"));
        assertEquals(InstallStatus.NOT_INSTALLED, InstallStatus.fromString("Not_Installed"));
        assertEquals(InstallStatus.NONE, InstallStatus.fromString(""));
        assertEquals(InstallStatus.NONE, InstallStatus.fromString("kurulu"));
    }

    /**
     * ready is flipped by the test, logged counts callbacks, and isExpired is always false so
     * expiry never blocks a log.
     */
    static class Callback implements ImpressionTracker.ImpressionCallback {
        boolean ready;
        int logged;
        public boolean isReady() { return ready; }
        public void onRequested() {}
        public void onImpressionLogged() { logged++; }
        public boolean isExpired() { return false; }
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void impressionIsLoggedOnceAfterTheDelayWhenReady() {
        Callback callback = new Callback();
        final int[] impressions = {0};
        // logImpression is overridden to count calls in a one-element array, which the anonymous
        // class can change because only the reference is final.
        ImpressionTracker tracker = new ImpressionTracker(callback, 1000, context) {
            protected void logImpression() { impressions[0]++; }
        };
        tracker.setAd(target(InstallStatus.NONE));
        // With a 1000 ms delay and the callback not ready, 2500 ms pass with nothing logged; once
        // ready, a further 1000 ms logs exactly once, and scheduling again for the same ad logs
        // nothing more.
        tracker.schedule();
        advance(2500);
        assertEquals(0, callback.logged);
        callback.ready = true;
        advance(1000);
        assertEquals(1, callback.logged);
        assertEquals(1, impressions[0]);
        assertTrue(ShadowLog.getLogsForTag("ring.sltnm").get(0).msg.contains("Impression logged"));
        tracker.schedule();
        advance(2000);
        assertEquals(1, impressions[0]);

        // A new ad allows another impression: cancel right after schedule drops the pending log,
        // and a fresh schedule logs the second impression after 1000 ms.
        tracker.setAd(target(InstallStatus.NONE));
        tracker.schedule();
        tracker.cancel();
        advance(2000);
        assertEquals(1, impressions[0]);
        tracker.schedule();
        advance(1000);
        assertEquals(2, impressions[0]);
    }

    @Test
    public void trackingQueueDrainsItsEventsOnceAsJson() throws Exception {
        // An empty queue drains to an empty string, not "[]"; events come out in enqueue order
        // with type and time keys, and a drain leaves the queue empty.
        assertEquals("", TrackingQueue.drainToJson());
        TrackingQueue.enqueue(new AdEvent("impression", 100));
        TrackingQueue.enqueue(new AdEvent("click", 200));
        JSONArray events = new JSONArray(TrackingQueue.drainToJson());
        assertEquals(2, events.length());
        assertEquals("click", events.getJSONObject(1).getString("type"));
        assertEquals(200, events.getJSONObject(1).getLong("time"));
        assertEquals("", TrackingQueue.drainToJson());
    }

    @Test
    public void preferencesLiveInAFileNamedByVersionAndMissingBooleansAreTrue() {
        // Values land in the SharedPreferences file "ring.sltnm5", opened here in mode 0; a
        // boolean never stored reads true, while a stored false reads back false.
        AppPreferences preferences = new AppPreferences(context);
        preferences.putInt("sayi", 7);
        assertEquals(7, context.getSharedPreferences("ring.sltnm5", 0).getInt("sayi", 0));
        assertTrue(preferences.getBoolean("yok"));
        preferences.putBoolean("yok", false);
        assertFalse(preferences.getBoolean("yok"));
    }
}
