/*
 * Gives each test a fresh HTTP backend on a free port, points the app at it through the
 * dailyspine.server property, seeds the login preferences, and stops the server afterwards.
 * waitFor and advance drive Robolectric's paused main looper: waitFor polls in real time for
 * replies arriving from other threads, and advance moves the fake clock so the app's timers fire.
 */
package com.telronix.dailyspine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import backend.BackendServer;

import com.app.helper.PrefManager;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against the backend stand-in on a free loopback port, as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the OS pick a free port, so runs never clash; port() reports the choice, and
        // it must reach the property before a screen builds its URLs.
        backend = new BackendServer(0, Paths.get("stubs/backend"));
        System.setProperty("dailyspine.server", "http://localhost:" + backend.port() + "/");
        // Robolectric starts each test with a new application, so these three values are the whole
        // starting preference state.
        prefs().edit().putString("email", "user@example.com").putString("password", "secret123")
                .putString("location", "India").commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PrefManager.PREFS_NAME, 0);
    }

    /** Runs the main looper until the condition holds (Volley replies come from its own threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds of wall time. idle runs the posted callbacks without moving
        // the clock, and the sleep gives the network threads time to deliver.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Moves the app's clock on, running its timers. */
    protected static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
