/*
 * Drives the location fragment that the compass screen adds, through Robolectric's shadows. A
 * shadow package manager decides whether a rationale is due, and permission requests appear as
 * started activities that are answered with result intents. Dialogs are checked and clicked, then
 * the main looper is idled. Updates count as started once a GPS listener exists, and Play services
 * failures are fed straight into the fragment's a method.
 */
package jp.co.raldavex.isr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The location permission and Play services failures, on the compass screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {
    private MainActivity activity;

    private void start(boolean rationale) {
        // The rationale flag must be set before the activity is built, since the fragment decides
        // at startup whether to ask or to explain first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, rationale);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean updatesRequested() {
        // Updates count as requested once any listener is registered for the GPS provider.
        return !shadowOf(activity.getSystemService(LocationManager.class))
                .getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty();
    }

    private Intent permissionRequest() {
        // The permission request shows up as a started activity carrying the requested permission
        // names.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        return request;
    }

    /** Answers the permission request as the system does. */
    private void answer(Intent request, int result) {
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        // The answer is delivered for the original request intent, and idling the main looper then
        // runs whatever the fragment posts in reply.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the latest dialog's title and clicks its OK button. */
    private void clickOk(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's effects, such as a new request or a dialog, take place before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantStartsUpdates() {
        start(false);
        Intent request = permissionRequest();
        assertFalse(updatesRequested());

        // The grant is recorded on the application first, so a permission check made when the
        // answer arrives already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(request, PackageManager.PERMISSION_GRANTED);
        assertTrue(updatesRequested());
    }

    @Test
    public void rationaleOkRepeatsTheRequestAndADenialOnlyInforms() {
        start(true);
        // With a rationale due, nothing is requested until the explanation's OK is clicked.
        assertNull(shadowOf(activity).getNextStartedActivity());
        clickOk(R.string.permissions_title);

        answer(permissionRequest(), PackageManager.PERMISSION_DENIED);
        clickOk(R.string.permissions_title_denied);
        // A denial after the rationale only shows a dialog: no further request and no settings
        // screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(updatesRequested());
    }

    @Test
    public void denialWithoutRationaleOffersThisAppsSettings() {
        start(false);
        answer(permissionRequest(), PackageManager.PERMISSION_DENIED);
        clickOk(R.string.permissions_title_error);

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals(Uri.fromParts("package", "jp.co.raldavex.isr", null), settings.getData());
    }

    private LocationFragment locationFragment() {
        return (LocationFragment) activity.getFragmentManager().findFragmentByTag("Location");
    }

    @Test
    public void playServicesFailureWithResolutionStartsIt() {
        start(false);
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        // A failure that carries a resolution is started through the activity as an intent sender
        // rather than shown as a dialog.
        locationFragment().a(new ConnectionResult(4, resolution));

        assertEquals(9000, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(resolution.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
    }

    @Test
    public void playServicesFailureWithoutResolutionShowsOneErrorDialogWhoseCancelFinishes() {
        start(false);
        LocationFragment fragment = locationFragment();
        // The same failure arrives twice but must yield a single error dialog, found by its tag
        // among the child fragments; cancelling it then finishes the hosting activity.
        fragment.a(new ConnectionResult(2, null));
        shadowOf(Looper.getMainLooper()).idle();
        fragment.a(new ConnectionResult(2, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fragment.getChildFragmentManager().getFragments().size());
        ErrorDialogFragment error = (ErrorDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("Google Play Services.");
        assertTrue(error.getDialog().isShowing());
        assertFalse(activity.isFinishing());
        error.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
