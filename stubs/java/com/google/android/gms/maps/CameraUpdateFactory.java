// Stand-in for Play services' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * The zoom argument is ignored here, unlike Play services, whose zoom update applies it.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate a(float zoom) { return new CameraUpdate(null); }

    public static CameraUpdate a(LatLng target) { return new CameraUpdate(target); }
}
