/*
 * Shows places of one type near a given point as either a list or map markers, and opens a details
 * screen for the place the user picks. onCreate reads the place type and coordinates from the
 * launching intent, checks connectivity, wires the list and map toggle buttons and calls
 * searchNearbyPlaces. That starts FetchPlacesTask, which downloads the search JSON off the main
 * thread and hands it to ParseJsonTask. ParseJsonTask parses the JSON, adds each place's distance
 * in kilometres and stores the list in the shared places field. showResults renders places in
 * whichever mode listMode selects, and runs again when the map becomes ready and on every mode
 * toggle. Tapping a row or marker copies that place's fields into the place* fields, starts
 * PlaceDetailsActivity and may show an interstitial ad.
 */
package com.misavio.aroundme;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The activity itself is the listener for the Facebook interstitial, for marker taps and for map
 * readiness; onCreate sets up banner and interstitial ads from both ad libraries.
 */
public class Act3 extends FragmentActivity implements InterstitialAdListener,  GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    TextView noPlaceText;
    /**
     * Interstitial from the Google mobile ads library; its listener requests a new ad after each
     * close, so showInterstitial can find one loaded on a later tap.
     */
    private InterstitialAd adMobInterstitial;
    AdView facebookBannerAd;
    /**
     * After each show in this class this field is replaced by a fresh instance that starts
     * loading, so it refers to the next ad rather than the one just shown.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    Button listButton;
    Button mapButton;
    SharedPreferences preferences;
    View topView;
    com.google.android.gms.ads.AdView adMobBanner;
    RelativeLayout listLayout;
    RelativeLayout mapLayout;
    ListView listView;
    GoogleMap googleMap;
    /**
     * Results of the latest search, assigned in ParseJsonTask.onPostExecute and null until the
     * first parse finishes; list row positions and marker lookups both index into it.
     */
    List<HashMap<String, String>> places;

    /**
     * Fields of the place last chosen from the list or map; they are copied into the details
     * intent.
     */
    String placeLat;
    String placeLng;
    String placeName;
    String placeVicinity;

    String placeType;
    String placeId = "";
    HashMap<String, String> placeData = new HashMap<String, String>();

    /**
     * Map style index from the "maps" preference, applied in onMapReady: 0 normal, 1 hybrid, 2
     * satellite, 3 terrain; any other value keeps the map's default style.
     */
    int mapType;

    /**
     * Search centre from the intent extras "lat" and "lon", left at 0.0 when they are absent; it
     * is also the origin for distances and the camera target.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    /**
     * True renders the list and false the map; the toggle buttons set it before calling
     * showResults.
     */
    Boolean listMode = true;
    /**
     * Set in onCreate from isNetworkAvailable; when false, an error dialog is shown and a failed
     * banner also hides the top view.
     */
    Boolean isOnline = false;

    boolean navigatedToDetails = false;
    /**
     * Becomes true once the first Facebook interstitial has loaded and been shown in onAdLoaded;
     * after that, taps show the Facebook ad instead of the AdMob one.
     */
    boolean interstitialShown = false;

    static boolean debugMode = false;

    /**
     * Downloads the search response on a background thread behind a progress dialog the user
     * cannot cancel, then passes the raw text to ParseJsonTask.
     */
    private class FetchPlacesTask extends AsyncTask<String,Integer,String> {
        String response = null;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Act3.this);
                progressDialog.setTitle("Please Wait..");
                progressDialog.setMessage("Loading Places...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // If downloadUrl throws, response stays null and that null is passed on to
                // parsing.
                response = downloadUrl(params[0]);
            } catch(Exception e) {
                Log.d("Background Task",e.toString());
            }
            return response;
        }
		
        @Override
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                // The dialog is dismissed before parsing starts, so no dialog is shown during
                // parsing.
                progressDialog.dismiss();
                // Parsing is started here because onPostExecute runs on the main thread, where
                // AsyncTask.execute must be called.
                ParseJsonTask parseJsonTask = new ParseJsonTask();
                parseJsonTask.execute(result);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Turns the JSON text into place maps and adds to each the straight-line distance from the
     * search centre.
     */
    private class ParseJsonTask extends AsyncTask<String,Integer,List<HashMap<String,String>>> {

        JSONObject json;

        @Override
        protected List<HashMap<String, String>> doInBackground(String... jsonData) {
            PlaceJsonParser placeJsonParser = new PlaceJsonParser();
            // The list starts empty, so a failure before parse returns yields zero places. A
            // failure inside the distance loop keeps the parsed list, with km set only on the
            // places handled so far.
            List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
            try{
                // A null or malformed response throws here, and the task returns an empty list.
                json = new JSONObject(jsonData[0]);
                places = placeJsonParser.parse(json);
                for (HashMap<String, String> place : places) {
                    // distanceBetween writes the distance in metres into element 0 of the array it
                    // is given.
                    float[] metres = new float[1];
                    Location.distanceBetween(latitude, longitude, Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")), metres);
                    // Kilometres to one decimal with a dot separator in every locale; for example
                    // 1234.5 m gives "1.2".
                    place.put("km", String.format(Locale.US, "%.1f", metres[0] / 1000));
                }
            }catch(Exception ex){
                Log.d("Exception",ex.toString());
            }
            return places;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> list) {
            try {
                // Assigns the activity's places field; the local list in doInBackground shadows it
                // only inside that method.
                places = list;
                showResults(googleMap);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectitemlist);

        topView = findViewById(R.id.top);

        try {
            // The AdMob interstitial is created and its first ad requested here; the listener
            // below requests another after every close.
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        }catch (Exception e){}

        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {
                AdRequest fullPageRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(fullPageRequest);
            }
        });

        // This activity is the listener, so onAdLoaded shows this ad as soon as it arrives.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd();

        try {
            // The banner is pinned to the top of the toprel container. If it fails to load, or its
            // setup throws, the AdMob banner in adView is requested instead.
            facebookBannerAd = new AdView(Act3.this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.toprel);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adContainer.addView(facebookBannerAd, lp);

            facebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {

                    try {
                        adMobBanner = findViewById(R.id.adView);
                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        adMobBanner.loadAd(adRequest);
                    } catch (Exception e) {
                    }

                    try {
                        // onError runs after onCreate has finished, so isOnline here holds the
                        // result of the network check.
                        if (isOnline == false) {
                            topView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            facebookBannerAd.loadAd();
        } catch (Exception x) {

            x.printStackTrace();

            try {
                adMobBanner = findViewById(R.id.adView);
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                adMobBanner.loadAd(adRequest);
            } catch (Exception e) {
            }

            try {
                // This branch runs before the network check further down sets isOnline, so
                // isOnline is still false here and the top view is hidden.
                if (isOnline == false) {
                    topView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

        }

        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The preference is stored as a string; a missing value gives "0", and a non-numeric
            // one leaves mapType at its default of 0.
            mapType = Integer.parseInt(preferences.getString("maps", "0"));
        } catch(Exception e) {
        }
		
        try {
            Intent intent = getIntent();
            // The "web" extra is the place type that searchNearbyPlaces sends as the types
            // parameter.
            placeType = intent.getStringExtra("web");
            latitude = intent.getDoubleExtra("lat",latitude);
            longitude = intent.getDoubleExtra("lon",longitude);

            isOnline = isNetworkAvailable();
        } catch(Exception e) {
        }

        try {
            if (isOnline == false) {
                // The dialog only informs the user; the search below is still started.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Internet Connection Error");
                dialogBuilder.setMessage("Please connect to working Internet connection.");
                dialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogBuilder.show();
            }
        } catch (Exception e) {
        }

        try {
            listView = findViewById(R.id.listview);
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Added as the list's footer before any adapter is set, it forms one extra row after
            // the last place.
            View v = inflater.inflate(R.layout.footer, null, false);
            listView.addFooterView(v);
            listButton = findViewById(R.id.list123);
            mapButton = findViewById(R.id.mapbtn);
            listLayout = findViewById(R.id.listlayout);
            mapLayout = findViewById(R.id.maplayout);
            noPlaceText = findViewById(R.id.noPlace);
        } catch(Exception e) {
        }

        try {

            // The map arrives later in onMapReady; until then googleMap is null, which only the
            // map mode of showResults needs.
            SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.location);
            fragment.getMapAsync(this);

        } catch(Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return;
            }
        }

        try {

            listButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        listLayout.setVisibility(View.VISIBLE);
                        mapLayout.setVisibility(View.GONE);
                        mapButton.setBackgroundResource(R.drawable.buttonthik);
                        listButton.setBackgroundResource(R.drawable.buttona);
                        // The mode is set before showResults because it decides which branch
                        // renders.
                        listMode = true;
                        showResults(googleMap);
                    } catch (Exception e) {
                    }

                }

            });

            mapButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        mapButton.setBackgroundResource(R.drawable.buttona);
                        listButton.setBackgroundResource(R.drawable.buttonthik);
                        listLayout.setVisibility(View.GONE);
                        mapLayout.setVisibility(View.VISIBLE);
                        // Each switch to the map redraws every marker from places.
                        listMode = false;
                        showResults(googleMap);
                    } catch (Exception e) {
                    }
                }

            });

        } catch(Exception e) {
        }

        try {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    try {
                        // position indexes places directly, because PlaceAdapter shows places in
                        // list order. If a lookup throws, as for the footer row after the last
                        // place, nothing opens.
                        placeId = places.get(position).get("place_id").toString();
                        placeLat = places.get(position).get("lat").toString();
                        placeLng = places.get(position).get("lng").toString();
                        placeName = places.get(position).get("name").toString();
                        placeVicinity = places.get(position).get("vicinity").toString();
                    } catch(Exception e) {
                        return;
                    }
                    try {
                        Intent intent = new Intent(getApplicationContext(), PlaceDetailsActivity.class);
                        intent.putExtra("place_id", placeId);
                        intent.putExtra("lat", placeLat);
                        intent.putExtra("lng", placeLng);
                        intent.putExtra("name", placeName);
                        intent.putExtra("vicinity", placeVicinity);
                        startActivity(intent);

                        navigatedToDetails = true;

                        // Once the first Facebook interstitial has been shown, taps show the
                        // current Facebook instance and queue a new one; before that, the AdMob ad
                        // is shown if it has loaded.
                        if (interstitialShown) {
                            facebookInterstitialAd.show();
                            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                            facebookInterstitialAd.loadAd();
                        } else {
                            showInterstitial();
                        }

                    } catch(Exception e) {
                    }
                }
            });
            searchNearbyPlaces();
        } catch(Exception e) {
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Keeps the map for later showResults calls, registers this activity for marker taps and
        // renders the current places; in list mode that call touches only the list.
        googleMap = map;
        googleMap.setOnMarkerClickListener(this);
        showResults(googleMap);
        try {
            if (mapType == 0) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
            if (mapType == 1) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
            if (mapType == 2) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
            if (mapType == 3) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        Toast.makeText(getApplicationContext(), "Marker Clicked", Toast
                .LENGTH_SHORT).show();
        // The matching place is found by comparing its stored lat and lng strings with
        // String.valueOf of the marker position. For example "41.5" matches 41.5 but "41.50" does
        // not.
        LatLng position = marker.getPosition();

        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).get("lat").toString().equals(String.valueOf(position.latitude)) && places.get(i).get("lng").toString().equals((String.valueOf(position.longitude)))) {
                try {
                    placeId = places.get(i).get("place_id").toString();
                    placeLat = places.get(i).get("lat").toString();
                    placeLng = places.get(i).get("lng").toString();
                    placeName = places.get(i).get("name").toString();
                    placeVicinity = places.get(i).get("vicinity").toString();
                    // The loop stops at the first match, so places with the same coordinates
                    // resolve to the earliest one in the list.
                    break;
                } catch (Exception e) {
                }
            }
        }

        try {
            Intent intent = new Intent(getApplicationContext(), PlaceDetailsActivity.class);
            intent.putExtra("place_id", placeId);
            intent.putExtra("lat", placeLat);
            intent.putExtra("lng", placeLng);
            intent.putExtra("name", placeName);
            intent.putExtra("vicinity", placeVicinity);
            startActivity(intent);

            navigatedToDetails = true;

            // Same ad choice as the list tap: the Facebook ad after the first one has been shown,
            // otherwise the AdMob ad.
            if (interstitialShown) {
                facebookInterstitialAd.show();
                facebookInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                facebookInterstitialAd.loadAd();
            } else {
                showInterstitial();
            }

        } catch (Exception e) {

        }

        // Returning false lets the map also run its default marker behaviour, such as opening the
        // info window with the marker title.
        return false;
    }

    /**
     * Reads the whole response body into one string. Failures during connect or read are caught,
     * and the method then returns "".
     */
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops line terminators, so the lines are joined with no separators; JSON
            // does not depend on them.
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }
            data=sb.toString();
            br.close();
        } catch(Exception e) {
        } finally {
            // Closes the stream and disconnects whether or not reading succeeded.
            if (iStream != null) iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    // Api request method is implemented here
    String searchRadius = "5000";

    /**
     * Builds the query from the search centre, radius, placeType and key, and appends it to the
     * base URL from the "places_url" preference or the default nearby-search endpoint. For
     * example, a centre of 40.0,-3.5 and type cafe give
     * location=40.0,-3.5&radius=5000&types=cafe&sensor=true&key=...
     */
    public void searchNearbyPlaces() {
        try {
            StringBuilder sbMethod = new StringBuilder();
            sbMethod.append("location="+latitude+","+longitude);
            // The radius is in metres, as the nearby-search radius parameter expects.
            sbMethod.append("&radius="+searchRadius);
            sbMethod.append("&types="+placeType);
            sbMethod.append("&sensor=true");

            // Replace your api key here
            String key = "YOUR_PLACES_API_KEY";
            sbMethod.append("&key="+key);

            // preferences is set in onCreate; if that failed, this line throws and no search
            // starts.
            String methodWeb = preferences.getString("places_url", "https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
            String url = methodWeb + sbMethod;
            FetchPlacesTask fetchPlacesTask = new FetchPlacesTask();
            fetchPlacesTask.execute(url);
        } catch(Exception e) {
        }
    }

    /**
     * Row adapter that reads the activity's places field directly, so its rows reflect whichever
     * list was stored there last.
     */
    public class PlaceAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        public PlaceAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * getItemId and getItem carry no data; the item click handler indexes places by position
         * instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public int getCount() {
            // A null places gives zero rows.
            int size = 0;
            try{
                size = places.size();
            }catch(Exception e){
            }
            return size;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            try {
                ViewHolder holder;
                // A recycled row reuses the holder stored in its tag; a new row is inflated and
                // given a fresh holder.
                if (view != null) {
                    holder = (ViewHolder) view.getTag();
                } else {

                    view = inflater.inflate(R.layout.listitem, null);

                    holder = new ViewHolder();

                    view.setTag(holder);

                }

                holder.nameView = view.findViewById(R.id.name);
                holder.addressView = view.findViewById(R.id.address);
                holder.distanceView = view.findViewById(R.id.distance);

                // Each field is set in its own try, so a missing key leaves only that field unset;
                // a place without vicinity still gets its name and distance.
                try {
                    holder.nameView.setText(places.get(position).get("name").toString());
                } catch(Exception e) {
                }
                try {
                    holder.addressView.setText(places.get(position).get("vicinity").toString());
                } catch(Exception e) {
                }
                try {
                    // Uses the km value added in ParseJsonTask, for example "1.2 KM".
                    holder.distanceView.setText(places.get(position).get("km").toString()+" KM");
                } catch(Exception e) {
                }

            } catch (Exception e) {
            }

            return view;
        }

        private class ViewHolder {
            TextView nameView;
            TextView addressView;
            TextView distanceView;
        }

    }

    /**
     * Renders places in the current mode: a list adapter when listMode is true, markers otherwise.
     * The list branch ignores map.
     */
    public void showResults(GoogleMap map) {
        try {
            if (listMode == true) {

                Collections.sort(places, new Comparator() {

                    public int compare(final Object o1, final Object o2) {
                        return comparePlaces((HashMap) o1, (HashMap) o2);
                    }

                    public int comparePlaces(final HashMap<String, String> o1, final HashMap<String, String> o2) {
                        return 0;
                    }
                });

                // A new adapter is set on each call with results; an empty result shows the
                // noPlace text and leaves any earlier adapter in place.
                if (places.size() > 0) {
                    PlaceAdapter adapter = new PlaceAdapter(Act3.this);
                    listView.setAdapter(adapter);
                    noPlaceText.setVisibility(View.GONE);
                } else {
                    noPlaceText.setVisibility(View.VISIBLE);
                }

            } else {
                // Clears old markers first. If the map is not ready, map is null, the outer catch
                // ends the call with nothing drawn, and onMapReady redraws later.
                map.clear();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < places.size(); i++) {
                    try {

                        MarkerOptions markerOptions = new MarkerOptions();
                        HashMap<String, String> place = places.get(i);
                        // A place whose coordinates fail to parse is skipped by the per-place
                        // catch, and the remaining places are still drawn.
                        double lat = Double.parseDouble(place.get("lat"));
                        double lng = Double.parseDouble(place.get("lng"));
                        String name = place.get("name");
                        String vicinity = place.get("vicinity");
                        LatLng latLng = new LatLng(lat, lng);
                        markerOptions.position(latLng);
                        // Each marker title joins name and vicinity, for example "Cafe : Main St".
                        markerOptions.title(name+" : "+vicinity);
                        map.addMarker(markerOptions);
                        builder.include(latLng);

                        // If neither fine nor coarse location permission is granted, the map's
                        // own location layer stays off. The markers and the camera still follow.
                        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            continue;
                        }else{
                            map.setMyLocationEnabled(true);
                        }

                    } catch (Exception e) {
                    }
                }
                // The camera centres on the search point at zoom 13, not on the markers.
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                map.animateCamera(CameraUpdateFactory.zoomTo(13.0F));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true as soon as any network the system lists is CONNECTED. It returns false
     * otherwise, including when the connectivity service or its network list is unavailable.
     */
    public boolean isNetworkAvailable() {
        boolean networkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return networkAvailable;
    }

    public void showInterstitial() {
        // Shows the AdMob interstitial only if it has finished loading; otherwise the tap shows no
        // ad.
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * The remaining Facebook interstitial callbacks take no action.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError error) {}

    /**
     * Runs for the instance created in onCreate: it shows the ad on arrival, sets
     * interstitialShown and starts loading a replacement. The replacement gets no listener, so
     * only the tap handlers show it.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        facebookInterstitialAd.show();
        interstitialShown = true;
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
