// Stand-in for a Play services map listener under its short name: a click on the my-location button.
package com.google.android.gms.maps;

public interface j {
    boolean d();
}
