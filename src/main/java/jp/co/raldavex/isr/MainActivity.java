/*
 * Shows a compass whose dial turns with the rotation matrices from the orientation fragment and
 * whose arrow turns to the bearing from each location fix to a destination row read from the
 * content provider. The destination is reloaded on every resume, so a place saved on the map
 * screen reaches the title and the arrow as soon as this screen comes back. The map screen's
 * result stores the saved uri first, and the next resume queries it. The menu opens the map screen
 * either empty or with the current destination's item uri.
 */
package jp.co.raldavex.isr;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.location.LocationRequest;

import jp.co.raldavex.isr.data.DefaultDestination;
import jp.co.raldavex.isr.data.Place;
import jp.co.raldavex.isr.gl.CompassView;

/**
 * Compass screen: the dial follows OrientationFragment, and the arrow points from each location
 * of LocationFragment to the destination, the place last saved on the map screen or else the
 * newest stored row.
 */
public class MainActivity extends Activity implements OrientationListener, LocationCallback {
    /**
     * Menu item ids, which also serve as the request codes for the map screen.
     */
    private static final int ACTION_NEW = 1;
    private static final int ACTION_EDIT = 2;
    private CompassView compassView;
    /**
     * Item uri returned by the map screen; while it is null, the whole destination table is
     * queried instead.
     */
    private Uri savedUri;
    /**
     * Item uri of the row last loaded, handed to the map screen when editing.
     */
    private Uri destinationUri;
    private Place destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compassView = new CompassView(this);
        setContentView(compassView);

        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would duplicate them; tests find them by these tags.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(OrientationFragment.newInstance(), "Orientation")
                    .add(LocationFragment.newInstance(LocationRequest.PRIORITY_HIGH_ACCURACY), "Location")
                    .commit();
        }
    }

    private void loadDestination() {
        Uri uri = savedUri == null ? DefaultDestination.DESTINATION_URI : savedUri;
        // Sorting by id descending puts the newest row first, so with the table uri the last
        // inserted place wins; with an item uri there is at most that one row.
        Cursor cursor = getContentResolver().query(uri, null, null, null, DefaultDestination._ID + " DESC");
        // If no row is found, the previous destination and title stay as they were.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(DefaultDestination._ID));
            String name = cursor.getString(cursor.getColumnIndex(DefaultDestination.COLUMN_PLACE_NAME));
            double latitude = cursor.getDouble(cursor.getColumnIndex(DefaultDestination.COLUMN_LATITUDE));
            double longitude = cursor.getDouble(cursor.getColumnIndex(DefaultDestination.COLUMN_LONGITUDE));
            // The item uri is rebuilt from the row's id, so editing targets a single row even when
            // the table uri was queried.
            destinationUri = ContentUris.withAppendedId(DefaultDestination.DESTINATION_URI, id);
            destination = new Place(name, latitude, longitude);
            setTitle(destination.getName());
        }
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDestination();
        compassView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        compassView.onPause();
    }

    @Override
    public void onOrientationChanged(float[] rotationMatrix) {
        compassView.setRotationMatrix(rotationMatrix);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Without a location the arrow spins, as no bearing is known.
        if (location == null) {
            compassView.setRotateArrow(true);
        } else {
            compassView.setRotateArrow(false);
            // bearingTo gives degrees east of true north, from -180 to 180, and the view takes
            // that as the arrow's tilt.
            compassView.setTilt(location.bearingTo(destination.getLocation()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, ACTION_NEW, Menu.NONE, R.string.action_new)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, ACTION_EDIT, Menu.NONE, R.string.action_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(this, PlaceMapActivity.class);
        // A new place goes without data, so the map screen starts a blank place.
        if (item.getItemId() == ACTION_EDIT) {
            intent.setData(destinationUri);
        }
        // The item id doubles as the request code.
        startActivityForResult(intent, item.getItemId());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The saved place becomes the destination when this screen resumes.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            savedUri = data.getData();
        }
    }
}
