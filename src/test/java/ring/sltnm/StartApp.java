/*
 * Feeds this class to JUnitCore from main, so the Robolectric runner builds the Android
 * environment around the single show test instead of a device. main prints each failure's trace
 * and exits with 0 on success, 1 otherwise. show prints the toolbar title, every drawer row and
 * the class and tag of the fragment in the container.
 */
package ring.sltnm;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.IconItem;

/**
 * The start command's host (mvn -q test-compile exec:java): launches the real MainActivity under
 * Robolectric in the tr locale, with the local stand-in server, lets its looper run a moment and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class StartApp {

    public static void main(String[] args) {
        // Set before runClasses, so it is in place when the Robolectric runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() {
        MainActivity activity = TestApp.start();
        // The condition is a deadline rather than app state: waitFor idles the looper in 10 ms
        // steps until one second has passed, well inside its own 10 second limit.
        final long end = System.currentTimeMillis() + 1000;
        TestApp.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("== Ekran ==");
        System.out.println("Başlık: " + MainActivity.toolbar.getTitle());
        ListView rows = (ListView) activity.findViewById(R.id.drawerList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            System.out.println("Menü " + i + ": " + ((IconItem) rows.getAdapter().getItem(i)).getText());
        }
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Sayfa: " + shown.getClass().getSimpleName() + " (" + shown.getTag() + ")");
    }
}
