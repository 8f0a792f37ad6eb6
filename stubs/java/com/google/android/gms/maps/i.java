// Stand-in for a Play services map listener under its short name: a click on the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface i {
    void a(LatLng latLng);
}
