// Stand-in for Play services' GoogleMap. There is no renderer, so it keeps only the camera target,
// and a camera move is done at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private LatLng target = new LatLng(0, 0);

    /**
     * Each of these ignores its argument, so no layer is shown and no listener is ever called.
     */
    public void a(boolean enabled) {}
    public void a(h listener) {}
    public void a(i listener) {}
    public void a(j listener) {}

    public void a(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
    }

    public void a(CameraUpdate update, g callback) {
        a(update);
        callback.a();
    }

    public Marker a(MarkerOptions options) { return new Marker(options); }

    public CameraPosition a() { return new CameraPosition(target); }
}
