// Stand-in for Play services' LocationRequest: the settings that FusedLocationProviderApi hands on
// to the framework's LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_NO_POWER = 105;

    /**
     * This is zero unless set, where Play services defaults to one hour; the framework reads zero
     * as updates as often as it can.
     */
    long interval;
    float smallestDisplacement;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public static LocationRequest a() { return new LocationRequest(); }

    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    // The framework's LocationManager takes no fastest interval, so this one is not handed on.
    public LocationRequest b(long millis) { return this; }

    public LocationRequest a(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
