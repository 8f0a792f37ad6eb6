/*
 * Runs the compass and map screens end to end under Robolectric. Permissions are granted on the
 * shadow application, and locations and sensor events are injected through shadow managers.
 * Results from the map screen are handed back to the compass screen by hand. Renderer state is
 * read by reflection only after the GL thread has drained its queue. A fresh database holds one
 * default row with id 1, which several assertions rely on.
 */
package jp.co.raldavex.isr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.raldavex.isr.data.DefaultDestination;
import jp.co.raldavex.isr.data.Place;
import jp.co.raldavex.isr.gl.CompassView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The compass screen, and the map screen that it opens, as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Location location(double latitude, double longitude) {
        // Builds a GPS fix stamped with the current time, as a fresh fix would be.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Waits until the GL thread has run what was queued before, then reads the renderer's field. */
    private static Object renderer(Activity activity, String field) throws InterruptedException {
        // The compass view is the content area's only child, as MainActivity sets it.
        CompassView view = (CompassView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Idling first delivers anything the main thread has posted toward the view.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        // GL events run in queue order, so the latch counts down only after every earlier event
        // has reached the renderer; the assert fails if that takes more than five seconds.
        view.queueEvent(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Reads a private field of the view's renderer by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "renderer"), field);
    }

    private static void clickAction(Activity activity, int title) {
        RoboMenu menu = new RoboMenu(activity);
        // The menu is built by calling the activity's own callback, which adds new first and edit
        // second.
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(title == R.string.action_new ? 0 : 1);
        // The title check guards the index chosen above.
        assertEquals(activity.getString(title), item.getTitle());
        activity.onOptionsItemSelected(item);
    }

    @Test
    public void startShowsTheCompassWithItsFragmentsAndTheDestinationAsTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.init_place_name), activity.getTitle());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof CompassView);
        assertTrue(activity.getFragmentManager().findFragmentByTag("Orientation").isAdded());
        assertTrue(activity.getFragmentManager().findFragmentByTag("Location").isAdded());
    }

    private static void sensorsTurnTheCompass(int gravityType) throws InterruptedException {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.SENSOR_SERVICE));
        Sensor gravity = ShadowSensor.newInstance(gravityType);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors must be registered before the activity is built, so the orientation fragment
        // finds them when it starts listening.
        sensors.addSensor(gravity);
        sensors.addSensor(magnetic);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        float[] down = {0, 0, 9.81f};
        float[] field = {22, 0, -42};
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(down).build());
        // After only the gravity event, no matrix has been passed on, and the renderer still holds
        // sixteen zeros.
        assertArrayEquals(new float[16], (float[]) renderer(activity, "rotationMatrix"), 0);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(field).build());

        float[] expected = new float[16];
        // Once the magnetic event arrives, the renderer must hold exactly the 4 by 4 matrix that
        // SensorManager builds from the two readings.
        SensorManager.getRotationMatrix(expected, null, down, field);
        assertArrayEquals(expected, (float[]) renderer(activity, "rotationMatrix"), 0);
    }

    @Test
    public void gravityAndMagneticEventsReachTheRenderer() throws InterruptedException {
        sensorsTurnTheCompass(Sensor.TYPE_GRAVITY);
    }

    @Test
    public void withoutGravitySensorTheAccelerometerIsUsed() throws InterruptedException {
        // Only an accelerometer is registered here, and the same matrix must still result.
        sensorsTurnTheCompass(Sensor.TYPE_ACCELEROMETER);
    }

    @Test
    public void locationsPointTheArrowAtTheDestinationAndNoneSpinsIt() throws InterruptedException {
        grantLocation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any fix the arrow spins.
        assertEquals(true, renderer(activity, "rotateArrow"));

        Location here = location(35.0, 135.0);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);

        assertEquals(false, renderer(activity, "rotateArrow"));
        // 35.68, 139.75 are the default row's coordinates in a fresh database, so the tilt equals
        // the bearing from the simulated fix to that row.
        assertEquals(here.bearingTo(new Place("", 35.68, 139.75).getLocation()), (float) renderer(activity, "tilt"), 0);
    }

    private static PlaceMapFragment mapFragment(Activity activity) {
        // PlaceMapActivity adds its fragment to the content area, so it is found by container id.
        return (PlaceMapFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Marker marker(PlaceMapFragment fragment) {
        return ReflectionHelpers.getField(fragment, "marker");
    }

    /** Clicks the marker's info window and returns the rename dialog that opens. */
    private static AlertDialog clickInfoWindow(PlaceMapFragment fragment) {
        fragment.a(marker(fragment));
        shadowOf(Looper.getMainLooper()).idle();
        // The rename dialog is a child fragment under the tag "Register".
        RenameDialogFragment rename = (RenameDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("Register");
        return (AlertDialog) rename.getDialog();
    }

    private static EditText nameField(AlertDialog dialog) {
        // The dialog's custom view is the name field.
        return (EditText) shadowOf(dialog).getView();
    }

    private static Cursor row(Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    /** Saves the rename dialog's name, hands the map screen's result back, and returns the saved uri. */
    private static Uri save(AlertDialog dialog, String name, ActivityController<MainActivity> main, IntentForResult started,
            Activity map) {
        nameField(dialog).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Saving makes the map screen finish with an OK result.
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The result is delivered to the compass screen for the original request, and the
        // following resume loads the saved row, whose name becomes the title.
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, result);
        main.resume();
        assertEquals(name, main.get().getTitle());
        return result.getData();
    }

    @Test
    public void newPlaceIsRegisteredWhereTheMarkerIsAndBecomesTheDestination() throws InterruptedException {
        grantLocation();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        clickAction(main.get(), R.string.action_new);
        IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // A new place is requested without data.
        assertNull(started.intent.getData());
        // Pausing the compass screen mirrors it going behind the map screen; save resumes it
        // later.
        main.pause();

        PlaceMapActivity map = Robolectric.buildActivity(PlaceMapActivity.class, started.intent).setup().get();
        PlaceMapFragment fragment = mapFragment(map);
        // No location is known, so the marker stands at the default destination.
        assertEquals(map.getString(R.string.action_new), marker(fragment).b());
        assertEquals(DefaultDestination.getDefaultLatitude(), marker(fragment).a().a, 0);
        assertEquals(DefaultDestination.getDefaultLongitude(), marker(fragment).a().b, 0);

        // Calling a with a point moves the marker to it, as the next asserts check.
        fragment.a(new LatLng(35.0, 135.0));
        assertEquals(35.0, marker(fragment).a().a, 0);
        assertEquals(135.0, marker(fragment).a().b, 0);

        AlertDialog dialog = clickInfoWindow(fragment);
        // The suggested name begins with today's date in the device's date format, followed by a
        // space.
        assertTrue(nameField(dialog).getText().toString()
                .startsWith(android.text.format.DateFormat.getDateFormat(map).format(new Date()) + " "));
        Uri uri = save(dialog, "Kyoto", main, started, map);

        // The default row holds id 1, so the first insert gets id 2.
        assertEquals(Uri.withAppendedPath(DefaultDestination.DESTINATION_URI, "2"), uri);
        Cursor cursor = row(uri);
        assertEquals("Kyoto", cursor.getString(cursor.getColumnIndex("place_name")));
        assertEquals(35.0, cursor.getDouble(cursor.getColumnIndex("latitude")), 0);
        assertEquals(135.0, cursor.getDouble(cursor.getColumnIndex("longitude")), 0);

        Location here = location(34.0, 135.0);
        shadowOf(main.get().getSystemService(LocationManager.class)).simulateLocation(here);
        // From 34, 135 to 35, 135 lies due north on the same meridian, so the expected tilt is
        // about 0 degrees.
        assertEquals(here.bearingTo(new Place("", 35.0, 135.0).getLocation()), (float) renderer(main.get(), "tilt"), 0);
    }

    @Test
    public void markerStandsAtTheFirstLocationAndCancelSavesNothing() {
        grantLocation();
        // The network provider's last known fix seeds the marker, as the check on latitude 34.7
        // shows.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(34.7, 135.5));
        PlaceMapActivity map = Robolectric.buildActivity(PlaceMapActivity.class).setup().get();
        assertEquals(34.7, marker(mapFragment(map)).a().a, 0);

        AlertDialog dialog = clickInfoWindow(mapFragment(map));
        // Cancelling closes the dialog but leaves the map screen open and inserts nothing, so the
        // table keeps only its default row.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(map.isFinishing());
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver()
                .query(DefaultDestination.DESTINATION_URI, null, null, null, null).getCount());
    }

    @Test
    public void mapIsAskedForAgainWhenTheScreenIsRestoredAndTheMarkerWaitsForIt() {
        Bundle state = new Bundle();
        // Rebuilding from the saved bundle makes PlaceMapActivity skip adding a fragment, so the
        // restored one is used.
        Robolectric.buildActivity(PlaceMapActivity.class).setup().saveInstanceState(state);
        PlaceMapFragment restored = mapFragment(Robolectric.buildActivity(PlaceMapActivity.class).setup(state).get());
        shadowOf(Looper.getMainLooper()).idle();
        // A map click moves the camera of the map that was asked for again.
        restored.a(new LatLng(35.0, 135.0));

        grantLocation();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(34.7, 135.5));
        ActivityController<PlaceMapActivity> early = Robolectric.buildActivity(PlaceMapActivity.class).create();
        // Running pending transactions attaches the fragment after create, before the map is
        // ready.
        early.get().getFragmentManager().executePendingTransactions();
        // The first location comes before the map is ready, and the marker still stands there.
        mapFragment(early.get()).onLocationChanged(location(1.0, 2.0));
        early.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The marker stands at the early fix at latitude 1.0, not at the last known 34.7.
        assertEquals(1.0, marker(mapFragment(early.get())).a().a, 0);
    }

    @Test
    public void myLocationButtonMovesToTheLastLocationOrOffersLocationSettings() {
        grantLocation();
        PlaceMapActivity map = Robolectric.buildActivity(PlaceMapActivity.class).setup().get();
        PlaceMapFragment fragment = mapFragment(map);

        // With no last known location, d returns false and a location settings dialog appears
        // under the tag "Setting".
        assertFalse(fragment.d());
        shadowOf(Looper.getMainLooper()).idle();
        LocationSettingsDialogFragment settings =
                (LocationSettingsDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("Setting");
        ((AlertDialog) settings.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Its OK button opens the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());

        shadowOf(map.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                location(34.7, 135.5));
        // Once a GPS fix is known, d returns true and the marker moves to it.
        assertTrue(fragment.d());
        assertEquals(34.7, marker(fragment).a().a, 0);
        assertEquals(135.5, marker(fragment).a().b, 0);
    }

    @Test
    public void editLoadsTheDestinationRowAndUpdatesIt() throws InterruptedException {
        // Running async tasks inline lets the map screen load the edited row during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        grantLocation();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        clickAction(main.get(), R.string.action_edit);
        IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        Uri uri = Uri.withAppendedPath(DefaultDestination.DESTINATION_URI, "1");
        // The compass screen sends the loaded row's item uri, which is id 1 for the default row.
        assertEquals(uri, started.intent.getData());
        main.pause();

        PlaceMapActivity map = Robolectric.buildActivity(PlaceMapActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PlaceMapFragment fragment = mapFragment(map);
        assertEquals(map.getString(R.string.init_place_name), marker(fragment).b());

        AlertDialog dialog = clickInfoWindow(fragment);
        assertEquals(map.getString(R.string.init_place_name), nameField(dialog).getText().toString());
        // Saving an edited place returns the same uri, so the row was updated rather than
        // inserted.
        assertEquals(uri, save(dialog, "Home", main, started, map));

        Cursor cursor = row(uri);
        assertEquals("Home", cursor.getString(cursor.getColumnIndex("place_name")));
        // The latitude stays the default, since the marker was never moved.
        assertEquals(DefaultDestination.getDefaultLatitude(), cursor.getDouble(cursor.getColumnIndex("latitude")), 0);
    }
}
