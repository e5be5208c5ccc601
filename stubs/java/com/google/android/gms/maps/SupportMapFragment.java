// Stand-in for the Google Maps SDK's SupportMapFragment: a plain view on which GoogleMap writes
// its state as text lines.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        return view;
    }

    /** Hands the map to the callback later on the main thread, as the real map loads asynchronously. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new GoogleMap that starts blank, while the real fragment
                // hands every callback the same map.
                callback.onMapReady(new GoogleMap((LinearLayout) getView()));
            }
        });
    }
}
