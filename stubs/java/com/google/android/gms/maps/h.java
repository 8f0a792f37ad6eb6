// Stand-in for a Play services map listener under its short name: a click on a marker's info window.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface h {
    void a(Marker marker);
}
