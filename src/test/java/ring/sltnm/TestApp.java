/*
 * start brings up the StubServer once and builds a fully set-up MainActivity; waitFor pumps the
 * main looper until a condition holds. server is static, so every test in one JVM shares it after
 * the first start.
 */
package ring.sltnm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The host's part for the tests: the local stand-in server, the app's start, and waiting. */
class TestApp {
    static StubServer server;

    static MainActivity start() {
        if (server == null) {
            try {
                // catalogue.json is resolved from the working directory; a read failure becomes an
                // IllegalStateException that fails the calling test.
                server = new StubServer(new File("stubs/server/catalogue.json")).useForApp();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // setup() drives the activity through create, start and resume, so its views exist when
        // start returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, its clock moving on, until the condition holds: HTTP answers come from other threads. */
    static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time; each pass advances the looper clock 10 ms, running due tasks,
        // then sleeps 10 ms so other threads can deliver answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
