/*
 * Shows the place types from the place_types string array as a list and starts Act3 for the tapped
 * type. It passes the type, plus the last known coordinates when some provider has them. onCreate
 * asks for location permission only when fine location is not yet granted, and it does not wait
 * for the answer. lastKnownLocation catches the SecurityException that a missing grant raises, so
 * a tap made before the user answers still opens Act3, only without coordinates.
 */
package com.misavio.aroundme;

import android.Manifest;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Place-type chooser. A tap opens Act3 with the type as "web" and the last known location as
 * "lat"/"lon"; with no known location both are left out and Act3 keeps 0.0.
 */
public class Act1 extends ListActivity {
    /**
     * This is the same array the adapter shows, so a list position indexes straight into it in
     * onListItemClick.
     */
    String[] placeTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeTypes = getResources().getStringArray(R.array.place_types);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, placeTypes));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is never checked, because onRequestPermissionsResult is not
            // overridden. Each tap reads the location on its own, whenever it happens.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), Act3.class);
        intent.putExtra("web", placeTypes[position]);
        Location location = lastKnownLocation();
        if (location != null) {
            // The coordinates are stored as doubles, so a reader must use getDoubleExtra;
            // getStringExtra would give null. The keys are lat and lon.
            intent.putExtra("lat", location.getLatitude());
            intent.putExtra("lon", location.getLongitude());
        }
        startActivity(intent);
    }

    /** GPS first, then network; null when neither knows a location or the permission is missing. */
    Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network provider is asked only when GPS has nothing. An old GPS fix therefore
            // wins over a newer network fix, since their times are never compared.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException e) {
            return null;
        }
    }
}
