// Stand-in for Play services' GoogleMap. There is no renderer: it keeps the camera, the markers'
// state and the listeners, and a camera move is done at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private LatLng target = new LatLng(0, 0);
    private float zoom;
    private boolean myLocationEnabled;
    private h infoWindowClickListener;
    private i mapClickListener;
    private j myLocationButtonClickListener;

    public void a(boolean enabled) { myLocationEnabled = enabled; }
    public void a(h listener) { infoWindowClickListener = listener; }
    public void a(i listener) { mapClickListener = listener; }
    public void a(j listener) { myLocationButtonClickListener = listener; }

    public void a(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    public void a(CameraUpdate update, g callback) {
        a(update);
        callback.a();
    }

    public Marker a(MarkerOptions options) { return new Marker(options); }

    public CameraPosition a() { return new CameraPosition(target); }
}
