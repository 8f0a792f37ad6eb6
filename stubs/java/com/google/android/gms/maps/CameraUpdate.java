// Stand-in for Play services' CameraUpdate: a new target, or none for a zoom, as no renderer shows it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) { this.target = target; }
}
