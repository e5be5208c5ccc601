/*
 * Robolectric tests of the home screen, MainActivityPage, and of the more-apps screen it opens,
 * using the feed served by the local server. They cover the launch counter and rate prompt, the
 * split of the feed into top apps, full-screen ads and categories, the fixed store links used when
 * the feed fails or the device is offline, the three buttons, the banner fallback and the back-key
 * exit path. Many assertions read MainActivityPage's static fields, so the tests rely on
 * AppTestCase resetting state and draining background tasks between them.
 */
package com.misavio.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.misavio.aroundme.json.AppItem;
import com.misavio.aroundme.json.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class HomeTest extends AppTestCase {

    static MainActivityPage launch() {
        // setup runs create, start, resume and visible, so all launch work on the main thread has
        // happened when this returns.
        return Robolectric.buildActivity(MainActivityPage.class).setup().get();
    }

    static String nextStarted(android.app.Activity activity) {
        // Each call takes the next recorded start, so clicks must be checked one at a time, in
        // order. When nothing was started it gives null, and the next line then fails with
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Store and web links carry a data Uri and are returned as that text. Explicit activity
        // intents give their target class name instead.
        return intent.getData() != null ? intent.getData().toString() : intent.getComponent().getClassName();
    }

    static ArrayList<String> packages(ArrayList<AppItem> apps) {
        // Reduces items to package names, so a whole list can be compared as one string such as
        // "[com.sampleapps.torch, com.sampleapps.compass]".
        ArrayList<String> names = new ArrayList<String>();
        for (AppItem app : apps) {
            names.add(app.getPackageName());
        }
        return names;
    }

    static void assertIconsOpen(MainActivityPage home, String... apps) {
        // Icons are clicked in this order, and apps[i] is the part after com.sampleapps. expected
        // for icon i.
        int[] icons = {R.id.app1, R.id.app2, R.id.app3};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            assertEquals("market://details?id=com.sampleapps." + apps[i], nextStarted(home));
        }
    }

    @Test
    public void firstLaunchCountsAndZoomsTheIconsWithoutRatePrompt() {
        // Only create runs here. The counter must already read 1 after the first create, and no
        // prompt may appear on that first launch.
        MainActivityPage home = Robolectric.buildActivity(MainActivityPage.class).create().get();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt("post", 0));
        assertTrue(home.findViewById(R.id.app1).getAnimation() instanceof ScaleAnimation);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterLaunchPromptsOnceAndYesStores40AndOpensTheStore() {
        // A stored count of 1 makes this the second launch, which is the launch that must show the
        // prompt.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("post", 1).commit();
        MainActivityPage home = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work finish before the count is read. Yes stores 40 under
        // post and opens the app's store page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(home).getInt("post", 0));
        assertEquals("market://details?id=com.sampleapps.aroundme", nextStarted(home));

        // The reset clears the recorded latest dialog, so the next check sees only what the third
        // launch shows: nothing.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedFillsTheListsInOrderPicksThePopupAndLoadsTheIcons() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sampleapps.torch";
        // torch is marked as installed. The assertions below expect popupPackage to pass over it
        // and take compass, the other full-screen entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivityPage home = launch();
        // The feed's icons are 32 pixels wide, the placeholder 48.
        final ImageView icon = (ImageView) home.findViewById(R.id.app3);
        // The test waits for the last icon's feed bitmap, so the feed has been downloaded and
        // parsed before the static lists are read.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32);

        assertEquals("[com.sampleapps.callername, com.sampleapps.photoframes, com.sampleapps.routefinder]", packages(MainActivityPage.topApps).toString());
        assertEquals("[com.sampleapps.torch, com.sampleapps.compass]", packages(MainActivityPage.fullScreenAds).toString());
        assertEquals("com.sampleapps.compass", MainActivityPage.popupPackage);
        assertEquals(1, MainActivityPage.fullAds.size());
        assertEquals(2, MainActivityPage.categories.size());
        assertEquals("Travel", MainActivityPage.categories.get(0).getName());
        assertEquals(2, MainActivityPage.categories.get(0).getApps().size());
        // appsByName maps a category to one of its items. For Tools this is level, the app the
        // more-apps test opens at row 2.
        assertEquals("com.sampleapps.level", MainActivityPage.appsByName.get("Tools").getPackageName());

        assertIconsOpen(home, "callername", "photoframes", "routefinder");
    }

    @Test
    public void aFailedFeedEndsTheLoaderWithoutACrashAndTheIconsOpenTheFixedStorePages() {
        final ArrayList<Throwable> crashes = new ArrayList<Throwable>();
        // Each AsyncTask runs on its own thread, and that thread is joined. The loader therefore
        // ends before launch returns, and an uncaught exception is recorded instead of killing the
        // run.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread loader = new Thread(task);
            loader.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
            loader.start();
            try {
                loader.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Appending .missing to the stored feed address makes the feed download fail.
        prefs.edit().putString("more_apps_url", prefs.getString("more_apps_url", "") + ".missing").commit();
        MainActivityPage home = launch();
        // The recorded crashes are the failure message, so a failure prints what the loader threw.
        assertTrue(crashes.toString(), crashes.isEmpty());
        // Without a feed, the icons fall back to fixed names that differ from the feed's, e.g.
        // callernameannouncer instead of callername.
        assertIconsOpen(home, "callernameannouncer", "gpsroutefinder", "flowerphotoframes");
    }

    @Test
    public void offlineIconsOpenTheFixedStorePages() {
        // Going offline before launch means the screen sees no network from its first check.
        goOffline();
        MainActivityPage home = launch();
        assertIconsOpen(home, "callernameannouncer", "gpsroutefinder", "flowerphotoframes");
    }

    @Test
    public void buttonsOpenThePlaceChooserTheMoreAppsScreenAndThePublisher() {
        MainActivityPage home = launch();
        home.findViewById(R.id.place).performClick();
        assertEquals(Act1.class.getName(), nextStarted(home));
        home.findViewById(R.id.app).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(home));
        // Opening more apps from this button sets topAppOpened, which later lets MainActivity's
        // back return home.
        assertTrue(MainActivityPage.topAppOpened);
        home.findViewById(R.id.more).performClick();
        assertEquals("market://search?q=pub:Sample+Apps", nextStarted(home));

        // With no store app, the publisher's web page opens instead.
        String web = "https://play.google.com/store/apps/developer?id=Sample+Apps";
        // Now startActivity throws ActivityNotFoundException for any intent that nothing resolves,
        // so the market link fails and the screen must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the publisher's web page resolves, to a fake browser, so the fallback intent is the
        // one recorded.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        home.findViewById(R.id.more).performClick();
        assertEquals(web, nextStarted(home));
    }

    @Test
    public void facebookBannerFailureLoadsTheGoogleBanner() {
        MainActivityPage home = launch();
        // Idling delivers the Facebook banner's load failure. After that, the adView text view
        // must read "Ad".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void backOpensTheExitScreenWhoseBackLeavesTheApp() {
        MainActivityPage home = launch();
        // Both flags start true so that the test can show that back clears them.
        MainActivityPage.topAppOpened = true;
        MainActivityPage.exitFlag = true;
        // Back on home starts MainActivity as an exit screen and resets both flags.
        home.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(home));
        assertFalse(MainActivityPage.topAppOpened);
        assertFalse(MainActivityPage.exitFlag);

        MainActivity exit = Robolectric.buildActivity(MainActivity.class).setup().get();
        // topAppOpened is false now, so back takes the finishAffinity branch and the screen
        // finishes.
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void moreAppsListsTheCategoriesOpensTheTappedAppAndBackReturnsHome() throws Exception {
        launch();
        // Categories are filled by background loading, so the test waits for both groups before
        // building the list.
        waitFor(() -> MainActivityPage.categories.size() == 2);
        // This flag marks the screen as opened from the app button, so back takes the ordinary
        // finish path.
        MainActivityPage.topAppOpened = true;
        MainActivity moreApps = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two Travel apps plus one Tools app give 3 rows.
        assertEquals(3, moreApps.getListView().getCount());
        assertEquals("Travel: Metro Map", moreApps.getListAdapter().getItem(1));
        // Row 2 is the single Tools app, level.
        shadowOf(moreApps.getListView()).performItemClick(2);
        assertEquals("market://details?id=com.sampleapps.level", nextStarted(moreApps));
        moreApps.onBackPressed();
        assertTrue(moreApps.isFinishing());
    }
}
