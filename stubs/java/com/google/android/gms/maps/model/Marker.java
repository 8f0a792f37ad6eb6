// Stand-in for Play services' Marker: its title and position; there is no info window to show.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;
    private LatLng position;

    public Marker(MarkerOptions options) {
        title = options.title;
        position = options.position;
    }

    public LatLng a() { return position; }
    public void a(LatLng position) { this.position = position; }
    public String b() { return title; }
    public void c() {}
}
