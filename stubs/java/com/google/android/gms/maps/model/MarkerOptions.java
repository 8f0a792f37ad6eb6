// Stand-in for Play services' MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    String title;
    LatLng position;

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The snippet is dropped.
     */
    public MarkerOptions b(String snippet) { return this; }
}
