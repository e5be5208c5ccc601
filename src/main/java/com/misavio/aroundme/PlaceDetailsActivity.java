/*
 * Fills the three text views of the placedetails layout from string extras of the starting intent,
 * joining lat and lng as "lat, lng".
 */
package com.misavio.aroundme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the place that Act3 opens it with: the extras name, vicinity, lat and lng.
 */
public class PlaceDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placedetails);

        // Every extra must be a String. getStringExtra gives null for a missing or differently
        // typed value, and concatenation then prints "null", e.g. "12.9446, null" when lng is
        // absent.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.address)).setText(intent.getStringExtra("vicinity"));
        ((TextView) findViewById(R.id.latlng)).setText(intent.getStringExtra("lat") + ", " + intent.getStringExtra("lng"));
    }
}
