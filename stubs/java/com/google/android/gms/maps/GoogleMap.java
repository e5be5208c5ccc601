// Stand-in for the Google Maps SDK's GoogleMap: no tiles are drawn; the fragment's view shows one
// line with the map type, camera target and zoom, and one tappable line per marker.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener onMarkerClickListener;
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(LinearLayout view) {
        this.view = view;
        draw();
    }

    public void clear() {
        markers.clear();
        draw();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        draw();
        return marker;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        draw();
    }

    /**
     * This stub ignores the flag, while the real map shows the device's location and throws
     * SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        draw();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once here, while the real map animates the move.
        moveCamera(update);
    }

    private void draw() {
        view.removeAllViews();
        addLine("type " + mapType + ", target " + target.latitude + "," + target.longitude + ", zoom " + zoom);
        for (final Marker marker : markers) {
            addLine(marker.getTitle()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMarkerClickListener != null) {
                        // The return value is ignored here; when the listener returns false, the
                        // real map also centres on the marker and opens its info window.
                        onMarkerClickListener.onMarkerClick(marker);
                    }
                }
            });
        }
    }

    private TextView addLine(String text) {
        TextView line = new TextView(view.getContext());
        line.setText(text);
        view.addView(line);
        return line;
    }
}
