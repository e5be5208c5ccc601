// Stand-in for the Google Maps SDK: the app includes its points but never builds the bounds, so
// the builder keeps nothing.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }
    }
}
