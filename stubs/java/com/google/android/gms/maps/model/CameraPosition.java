// Stand-in for Play services' CameraPosition: its target a.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng a;

    public CameraPosition(LatLng target) { a = target; }
}
