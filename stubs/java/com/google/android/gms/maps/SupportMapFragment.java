// Stand-in for Play services' SupportMapFragment: its view is a plain blank view, as there is no
// renderer, and its GoogleMap is the stand-in, handed to the callback later on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return new View(getActivity());
    }

    public void a(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(map));
    }
}
