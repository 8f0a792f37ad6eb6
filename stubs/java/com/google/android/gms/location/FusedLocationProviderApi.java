// Stand-in for Play services' fused location provider: it hands on to the framework's
// LocationManager, with a provider picked from the request's priority.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Picks the newest last fix, by fix time, across every framework provider, or null if none has
     * one, whereas Play services answers from its own fused provider.
     */
    public Location a(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public void a(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        String provider;
        switch (request.priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                provider = LocationManager.GPS_PROVIDER;
                break;
            case LocationRequest.PRIORITY_NO_POWER:
                provider = LocationManager.PASSIVE_PROVIDER;
                break;
            default:
                provider = LocationManager.NETWORK_PROVIDER;
        }
        android.location.LocationListener forward = listener::a;
        listeners.put(listener, forward);
        manager(client).requestLocationUpdates(provider, request.interval, request.smallestDisplacement,
                forward, Looper.getMainLooper());
    }

    public void a(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
    }
}
