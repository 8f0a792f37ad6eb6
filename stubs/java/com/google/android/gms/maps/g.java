// Stand-in for a Play services map listener under its short name: the camera move finished (a) or was cancelled (c).
package com.google.android.gms.maps;

public interface g {
    void a();
    void c();
}
