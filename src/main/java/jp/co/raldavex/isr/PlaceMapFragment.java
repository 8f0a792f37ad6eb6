/*
 * Map screen that keeps one marker for a place and saves its name and position through a
 * ContentResolver. With no "uri" argument, the marker starts at the first location from
 * onLocationChanged, or at DefaultDestination's default when that is null. With a "uri", a
 * CursorLoader reads the stored name and coordinates instead. a(Marker) opens
 * RenameDialogFragment, and onRenamed inserts a new row or updates the given URI, then reports the
 * URI to a PlaceSavedListener. d(Bundle) passes this fragment to a(...), the map arrives in
 * a(GoogleMap), and addMarker defers itself while map is still null.
 */
package jp.co.raldavex.isr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Date;

import jp.co.raldavex.isr.data.DefaultDestination;

public class PlaceMapFragment extends SupportMapFragment implements
    LoaderManager.LoaderCallbacks, com.google.android.gms.maps.g, com.google.android.gms.maps.h,
    com.google.android.gms.maps.i, com.google.android.gms.maps.j, OnMapReadyCallback,
    LocationCallback, RenamedListener {
    private static final String logTag = PlaceMapFragment.class.getSimpleName();
    /**
     * Taken from m() when it is non-null, otherwise from the context, and cleared in b().
     */
    private PlaceSavedListener listener;
    /**
     * The one marker for the place. It stays null until addMarker first runs with a ready map, and
     * onRenamed reads its position.
     */
    private Marker marker;
    /**
     * Null until a(GoogleMap) runs.
     */
    private GoogleMap map;

    public static PlaceMapFragment newInstance() {
        return new PlaceMapFragment();
    }

    /**
     * The first map call can throw SecurityException, which is only logged so that the rest of the
     * set-up still runs.
     */
    private void initMap() {
        try {
            map.a(true);
        } catch (SecurityException e) {
            Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
        }
        map.a((com.google.android.gms.maps.i) this);
        map.a((com.google.android.gms.maps.h) this);
        map.a((com.google.android.gms.maps.j) this);

        CameraUpdate cameraUpdate = CameraUpdateFactory.a(15.0F);
        map.a(cameraUpdate);
    }

    /**
     * Null when there is no argument bundle or no "uri" in it. That null marks a new place
     * throughout this class.
     */
    private Uri getPlaceUri() {
        return g() == null ? null : g().getParcelable("uri");
    }

    /**
     * A URI here makes a_(Bundle) start loader 0 for that row and makes onRenamed update the row
     * rather than insert one.
     */
    public static PlaceMapFragment newInstance(Uri uri) {
        PlaceMapFragment fragment = new PlaceMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        fragment.g(args);
        return fragment;
    }

    private void addMarker(String name, double latitude, double longitude) {
        // Only the first call places the marker and centres the camera, waiting for the map if it
        // is not ready yet. Later locations or cursors are ignored, so whichever arrives first wins.
        if (map == null) {
            a(readyMap -> addMarker(name, latitude, longitude));
        } else if (marker == null) {
            LatLng latLng = new LatLng(latitude, longitude);
            CameraUpdate cameraUpdate = CameraUpdateFactory.a(latLng);
            marker = map.a(new MarkerOptions()
                .a(name)
                .a(latLng)
                .b(a(R.string.marker_message))
            );
            map.a(cameraUpdate);
            marker.c();
        }
    }

    /**
     * Used by a(LatLng) and d(); map must already be set.
     */
    private void moveCamera(LatLng target) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.a(target);
        map.a(cameraUpdate, this);
    }

    @Override
    public Loader a(int id, Bundle bundle) {
        // The bundle must hold "uri", as the one built in a_(Bundle) does. A null projection,
        // selection and sort order return every column of every matching row.
        Uri uri = bundle.getParcelable("uri");

        return new CursorLoader(i(), uri, null, null, null, null);
    }

    @Override
    public void a() {
        // No marker exists yet when the location was never received.
        if (marker == null) {
            return;
        }
        // Puts the marker at the LatLng read from map.a().a.
        LatLng target = map.a().a;
        marker.a(target);
        marker.c();
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // The parent fragment is tried first, then the context. A missing PlaceSavedListener
        // throws a ClassCastException naming the object, so attachment fails instead of leaving
        // listener null.
        Fragment parent = m();
        if (parent != null) {
            try {
                listener = (PlaceSavedListener) parent;
            } catch (ClassCastException e) {
                throw new ClassCastException(parent.toString() + " must implement" +
                    " PlaceSavedListener.");
            }
        } else {
            try {
                listener = (PlaceSavedListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement" +
                    " PlaceSavedListener.");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only a new place follows live locations; a stored place is positioned from the cursor. A
        // null location, for example when no last fix exists at start-up, falls back to
        // DefaultDestination's coordinates.
        if (getPlaceUri() == null) {
            String name = a(R.string.action_new);
            double latitude;
            double longitude;
            if (location == null) {
                latitude = DefaultDestination.getDefaultLatitude();
                longitude = DefaultDestination.getDefaultLongitude();
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            addMarker(name, latitude, longitude);
        }
    }

    @Override
    public void a(Loader loader) {}

    public void a(Loader loader, Cursor cursor) {
        // An empty cursor adds no marker, and only the first row is read.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndex(DefaultDestination.COLUMN_PLACE_NAME);
            int latitudeIndex = cursor.getColumnIndex(DefaultDestination.COLUMN_LATITUDE);
            int longitudeIndex = cursor.getColumnIndex(DefaultDestination.COLUMN_LONGITUDE);

            String name = cursor.getString(nameIndex);
            addMarker(getPlaceUri() == null ? a(R.string.action_new) : name,
                cursor.getDouble(latitudeIndex), cursor.getDouble(longitudeIndex));
        }
    }

    // Untyped loader callback; the loader always delivers a cursor.
    @Override
    public void a(Loader loader, Object data) {
        a(loader, (Cursor) data);
    }

    @Override
    public void a(GoogleMap map) {
        // Stored before initMap so that its calls, and any later addMarker, see a non-null map.
        this.map = map;
        initMap();
    }

    @Override
    public void a(LatLng latLng) {
        // Recentres the camera on the given point through moveCamera.
        moveCamera(latLng);
    }

    @Override
    public void a(Marker marker) {
        String name = marker.b();
        // A new place suggests the current date and time in the device's date and time formats,
        // joined by one space. A stored place suggests marker.b() instead.
        if (getPlaceUri() == null) {
            Date date = new Date();
            name = android.text.format.DateFormat.getDateFormat(i()).format(date) + " " +
                android.text.format.DateFormat.getTimeFormat(i()).format(date);
        }

        RenameDialogFragment renameDialogFragment
            = RenameDialogFragment.newInstance(name);
        // RenameDialogFragment looks for a RenamedListener on its parent fragment first, then its
        // context; this class implements that interface.
        renameDialogFragment.a(l(), "Register");
    }

    @Override
    public void a_(Bundle savedInstanceState) {
        super.a_(savedInstanceState);

        // savedInstanceState is non-null on recreation, so this set-up runs only the first time.
        if (savedInstanceState == null) {
            d(true);
            FragmentTransaction fragmentTransaction = l().a();

            LocationFragment locationFragment =
                LocationFragment.newInstance(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // Tagged "Location" because d() looks the fragment up by that tag and casts it.
            fragmentTransaction.a(locationFragment, "Location");
            fragmentTransaction.a();

            Uri uri = getPlaceUri();
            if (uri != null) {
                Bundle args = new Bundle();
                args.putParcelable("uri", uri);
                // Loader id 0 gets a new bundle carrying the same URI, which a(int, Bundle) reads
                // back.
                q().a(0, args, this);
            }
        }
    }

    @Override
    public void b() {
        super.b();
        listener = null;
    }

    @Override
    public void c() {}

    @Override
    public void onRenamed(String name) {
        // The chosen name is saved together with the marker's current position, read from
        // marker.a().
        Uri uri = getPlaceUri();
        double latitude = marker.a().a;
        double longitude = marker.a().b;

        ContentValues values = new ContentValues();
        values.put(DefaultDestination.COLUMN_PLACE_NAME, name);
        values.put(DefaultDestination.COLUMN_LATITUDE, latitude);
        values.put(DefaultDestination.COLUMN_LONGITUDE, longitude);

        ContentResolver resolver = i().getContentResolver();
        // Without a URI the row is inserted into DESTINATION_URI, and the returned URI is the one
        // reported. With a URI the row is updated and that same URI is reported.
        if (uri == null) {
            uri = resolver.insert(DefaultDestination.DESTINATION_URI, values);
        } else {
            try {
                resolver.update(uri, values, null, null);
            } catch (NullPointerException e) {
                // A NullPointerException from update is printed, and null is reported instead of
                // the URI.
                e.printStackTrace();
                uri = null;
            }
        }

        listener.onPlaceSaved(uri);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Passes this fragment, an OnMapReadyCallback, to a(...); a(GoogleMap) is the matching
        // callback.
        a(this);
    }

    @Override
    public boolean d() {
        // Assumes the "Location" fragment added in a_(Bundle) is present.
        LocationFragment locationFragment
            = (LocationFragment) l().a("Location");
        Location location = locationFragment.getLastLocation();

        boolean status = true;
        // Without a last location, LocationSettingsDialogFragment is shown and false is returned.
        // Otherwise the camera recentres on the location and true is returned.
        if (location == null) {
            LocationSettingsDialogFragment locationSettingsDialogFragment
                = LocationSettingsDialogFragment.newInstance();
            locationSettingsDialogFragment.a(l(), "Setting");

            status = false;
        } else {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            moveCamera(latLng);
        }
        return status;
    }
}
