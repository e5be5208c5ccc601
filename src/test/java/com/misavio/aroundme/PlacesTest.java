/*
 * Robolectric tests of the places flow: Act1's permission request and chooser, Act3's result list,
 * its empty and offline cases and map mode, and PlaceDetailsActivity's display. Act3 is started
 * directly with a fixed type and fixed coordinates. The tests wait for its places field, which the
 * background search fills using the local server. Location permissions are granted before every
 * test, and one test denies fine location to see the request.
 */
package com.misavio.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PlacesTest extends AppTestCase {

    @Before
    public void grantLocation() {
        // Permission is granted before each test so that Act1 and Act3 can read location. The test
        // of the request denies it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Act3 as Act1 opens it: a type around the replacement server's city centre. */
    static Act3 search(String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act3.class)
                .putExtra("web", type).putExtra("lat", 12.9716).putExtra("lon", 77.5946);
        final Act3 act3 = Robolectric.buildActivity(Act3.class, intent).setup().get();
        // places is set when the search completes, so no row is read before the background work
        // ends.
        waitFor(() -> act3.places != null);
        return act3;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void assertOpensDetails(Act3 act3, String id, String name, String vicinity, String lat, String lng) {
        // The next started intent is read, so this must directly follow the click that opens
        // details.
        Intent details = shadowOf(act3).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent must carry place_id as well, although PlaceDetailsActivity does not
        // display it.
        assertEquals(id, details.getStringExtra("place_id"));
        assertEquals(name, details.getStringExtra("name"));
        assertEquals(vicinity, details.getStringExtra("vicinity"));
        assertEquals(lat, details.getStringExtra("lat"));
        assertEquals(lng, details.getStringExtra("lng"));
    }

    @Test
    public void chooserAsksForLocationThenOpensAct3WithTheTypeAndLastKnownLocation() {
        // With fine location denied, Act1's onCreate must request permission. The test checks only
        // that some request was recorded.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Act1 asking = Robolectric.buildActivity(Act1.class).setup().get();
        assertTrue(shadowOf(asking).getLastRequestedPermission() != null);

        // grantLocation is a plain method as well, reused here to grant again before the second
        // chooser.
        grantLocation();
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(12.5);
        network.setLongitude(77.25);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only a network fix exists, so lastKnownLocation falls through from GPS to it.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        Act1 chooser = Robolectric.buildActivity(Act1.class).setup().get();
        // The permission is granted now, so onCreate must not request it.
        assertNull(shadowOf(chooser).getLastRequestedPermission());
        // Row 2 of place_types is expected to be cafe.
        shadowOf(chooser.getListView()).performItemClick(2);

        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Act3.class.getName(), intent.getComponent().getClassName());
        assertEquals("cafe", intent.getStringExtra("web"));
        // A delta of 0 requires the doubles to arrive unchanged.
        assertEquals(12.5, intent.getDoubleExtra("lat", 0), 0);
        assertEquals(77.25, intent.getDoubleExtra("lon", 0), 0);
    }

    @Test
    public void listShowsThePlacesWithinTheRadiusWithDistancesAndATapOpensDetails() throws Exception {
        Act3 act3 = search("cafe");
        // The first dialog shown must be a ProgressDialog.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        ListView list = (ListView) act3.findViewById(R.id.listview);
        assertEquals(3, act3.places.size());
        // Rows come nearest first, with the distance in km to one decimal. For example, Filter
        // Coffee House differs from the centre only by 0.02 degrees of longitude: 0.02 × 111.32 ×
        // cos 12.97° ≈ 2.17, shown as 2.2 KM. Lalbagh Cafe is 0.027 degrees south: 0.027 × 111.2 ≈
        // 3.0 KM.
        String[][] expected = {{"Brew Corner", "MG Road, Bengaluru", "1.0 KM"},
                {"Filter Coffee House", "Richmond Road, Bengaluru", "2.2 KM"},
                {"Lalbagh Cafe", "Lalbagh Road, Bengaluru", "3.0 KM"}};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], text(row, R.id.name));
            assertEquals(expected[i][1], text(row, R.id.address));
            assertEquals(expected[i][2], text(row, R.id.distance));
        }
        // When places exist, the noPlace text stays hidden.
        assertEquals(View.GONE, act3.findViewById(R.id.noPlace).getVisibility());

        shadowOf(list).performItemClick(1);
        // Row 1 opens p02. Its coordinates arrive as the parser's strings, so 77.6146 is compared
        // as text.
        assertOpensDetails(act3, "p02", "Filter Coffee House", "Richmond Road, Bengaluru", "12.9716", "77.6146");
    }

    @Test
    public void aTypeWithNoPlaceShowsTheNoPlaceText() throws Exception {
        // For bank the search finds no places, so Act3 must make noPlace visible.
        Act3 act3 = search("bank");
        assertEquals(View.VISIBLE, act3.findViewById(R.id.noPlace).getVisibility());
    }

    @Test
    public void offlineShowsTheErrorDialogHidesTheBannersAndStillSearches() throws Exception {
        goOffline();
        Act3 act3 = search("cafe");
        // Even offline the search still runs and finds the 3 places, but the first dialog is the
        // connection error.
        assertEquals("Internet Connection Error", shadowOf(ShadowDialog.getShownDialogs().get(0)).getTitle().toString());
        assertEquals(3, act3.places.size());
        // The top view is hidden, and the adView slot reads "Ad".
        assertEquals(View.GONE, act3.findViewById(R.id.top).getVisibility());
        assertEquals("Ad", ((TextView) act3.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void mapModeMarksEachPlaceInTheChosenMapTypeAndAMarkerTapOpensDetails() throws Exception {
        // maps is stored as a string. With "1", the map's first child must report type 4.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("maps", "1").commit();
        Act3 act3 = search("cafe");
        // The map button must make maplayout visible.
        act3.findViewById(R.id.mapbtn).performClick();
        assertEquals(View.VISIBLE, act3.findViewById(R.id.maplayout).getVisibility());

        ViewGroup map = (ViewGroup) act3.getSupportFragmentManager().findFragmentById(R.id.location).getView();
        // The map fragment's view holds one camera line at child 0 and one child per place, so 1 +
        // 3 = 4.
        assertEquals(4, map.getChildCount());
        // The camera centres on the search point at zoom 13.0.
        assertEquals("type 4, target 12.9716,77.5946, zoom 13.0", ((TextView) map.getChildAt(0)).getText().toString());
        assertEquals("Lalbagh Cafe : Lalbagh Road, Bengaluru", ((TextView) map.getChildAt(3)).getText().toString());

        // Clicking the last marker view must open details for p03, Lalbagh Cafe.
        map.getChildAt(3).performClick();
        assertOpensDetails(act3, "p03", "Lalbagh Cafe", "Lalbagh Road, Bengaluru", "12.9446", "77.5946");
    }

    @Test
    public void detailsShowTheChosenPlace() {
        // lat and lng go in as strings here, unlike the doubles Act1 sends to Act3, because
        // PlaceDetailsActivity reads them with getStringExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class)
                .putExtra("name", "Lalbagh Cafe").putExtra("vicinity", "Lalbagh Road, Bengaluru")
                .putExtra("lat", "12.9446").putExtra("lng", "77.5946");
        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
        // android.R.id.content is the parent of the set layout, so text() can find the fields
        // under it.
        View root = details.findViewById(android.R.id.content);
        assertEquals("Lalbagh Cafe", text(root, R.id.name));
        assertEquals("Lalbagh Road, Bengaluru", text(root, R.id.address));
        assertEquals("12.9446, 77.5946", text(root, R.id.latlng));
    }
}
