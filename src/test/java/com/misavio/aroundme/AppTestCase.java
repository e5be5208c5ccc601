/*
 * Base class for the Robolectric tests. Before each test it makes sure one local HTTP server runs
 * for the JVM and stores its addresses under places_url and more_apps_url in the default shared
 * preferences. After each test it waits for queued AsyncTask work. goOffline and waitFor let tests
 * simulate a missing network and poll the main looper until background results arrive.
 */
package com.misavio.aroundme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.Server;

/** Points the app's two web addresses at the replacement server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * The field is static because JUnit makes a new instance for every test; together with the
     * null check below, the server starts once and serves all later tests.
     */
    static HttpServer server;

    @Before
    public void pointAtReplacementServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back through getAddress.
            server = Server.start(0);
        }
        String base = "http://localhost:" + server.getAddress().getPort();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("places_url", base + "/maps/api/place/nearbysearch/json?")
                .putString("more_apps_url", base + "/moreapps/all.json")
                .commit();
        // The flag is static, so without this reset one test's rate prompt would carry over into
        // the next.
        MainActivityPage.rateDialogShown = false;
    }

    /** Lets the background tasks that a test started finish before the next test's lists exist. */
    @After
    public void drainBackgroundTasks() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so countDown runs only after
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        // The wait is capped at 10 seconds and its result is ignored, so a stuck task delays this
        // step but does not fail it.
        drained.await(10, TimeUnit.SECONDS);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the networks and also setting the active info to null means AppUtils.isOnline
        // sees no network and reports offline.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done holds, while background tasks and the server work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, about 10 seconds plus idling time. A final
        // assertion then fails the test if done never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Background results are posted to the main looper. They run only when it is idled, as
            // with onPostExecute.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
