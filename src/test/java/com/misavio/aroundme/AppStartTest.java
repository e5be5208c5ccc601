/*
 * Checks that the app boots: the activity the manifest marks as launcher is the home screen, and
 * it has its three buttons. It also runs the MyApp interstitial calls in the order create, load,
 * check, show, without any ad service reachable.
 */
package com.misavio.aroundme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestCase {

    @Test
    public void manifestStartsMyAppAndTheLauncherOpensHome() throws Exception {
        // The cast fails if the manifest's application class is not MyApp.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity comes from the manifest that Robolectric loaded, so the test proves the
        // launcher entry instead of assuming the class.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> launcherClass = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        // The cast fails with ClassCastException if the launcher activity is not MainActivityPage.
        MainActivityPage home = (MainActivityPage) Robolectric.buildActivity(launcherClass).setup().get();
        assertNotNull((Button) home.findViewById(R.id.place));
        assertNotNull((Button) home.findViewById(R.id.app));
        assertNotNull((Button) home.findViewById(R.id.more));
    }

    @Test
    public void myAppInterstitialRunsOnTheStandIn() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.createInterstitial();
        app.loadInterstitialAd();
        // No interstitial may be ready right after the load call. showInterstitial must then
        // return without throwing.
        assertFalse(app.isInterstitialLoaded());
        app.showInterstitial();
    }
}
