/*
 * Connects a GoogleApiClient to the fused location provider, makes sure fine location permission
 * is held, and forwards locations to a LocationCallback taken from the parent fragment or the
 * context. The client is built in a_(Bundle) with this fragment as both connection callbacks;
 * apiClient.e() is called in m_() and apiClient.g() in n_(). When a(Bundle) runs, API 23 and above
 * go through the permission check and its dialogs before requestLocationUpdates, while older
 * versions go straight to it. Every location is passed on by a(Location). Connection failures go
 * either through connectionResult or through ErrorDialogFragment, both with request code 9000.
 */
package jp.co.raldavex.isr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public final class LocationFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String logTag = LocationFragment.class.getSimpleName();
    /**
     * Created in a_(Bundle). Every other method that uses it relies on that having run first.
     */
    private GoogleApiClient apiClient;
    /**
     * Set in a(Context) when the parent fragment or context implements LocationCallback, and
     * cleared in b(). a(Location) drops locations while it is null.
     */
    private LocationCallback listener;
    /**
     * Package-visible so PermissionRetryListener can repeat the request with the code that a(int,
     * String[], int[]) matches on. A result with any other code goes to the superclass.
     */
    int permissionRequestCode = 1;

    private int getPriority() {
        // Without a bundle this falls back to PRIORITY_NO_POWER. newInstance always stores the
        // "priority" key.
        return g() == null ? LocationRequest.PRIORITY_NO_POWER : g().getInt("priority");
    }

    /**
     * Sends the last known location first, which may be null, so the callback gets a value before
     * any update arrives. Then it hands this fragment to FusedLocationApi with a request whose
     * priority comes from getPriority(). A SecurityException from a missing permission is only
     * logged, and no updates follow.
     */
    private void requestLocationUpdates() {
        a(getLastLocation());
        LocationRequest locationRequest = LocationRequest.a()
                .a(5000L)
                .b(1000L)
                .a(80.0F)
                .a(getPriority());
        try {
            LocationServices.FusedLocationApi.a(apiClient, locationRequest, this);
        } catch (SecurityException e) {
            Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
        }
    }

    private void checkLocationPermission() {
        // When the check does not return PERMISSION_GRANTED, the rationale or request path runs,
        // and updates start later from the permission result.
        if (ContextCompat.a(h(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale();
        } else {
            requestLocationUpdates();
        }
    }

    private void showPermissionRationale() {
        // When a(...) is true for fine location, an explanatory dialog comes first; its OK button,
        // PermissionRetryListener, makes the same a(String[], int) call as the else branch.
        if (a(Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(h())
                    .setTitle(R.string.permissions_title)
                    .setMessage(R.string.permissions_message)
                    .setPositiveButton(android.R.string.ok, new PermissionRetryListener(this))
                    .create()
                    .show();

        } else {
            a(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
        }
    }

    /**
     * Builds the system app-details settings intent for this package and passes it to a(Intent).
     * OpenSettingsListener calls this after a denial where a(...) was false.
     */
    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", h().getPackageName(), null));
        a(intent);
    }

    /**
     * Stores the priority that getPriority() reads back. PlaceMapFragment passes
     * PRIORITY_BALANCED_POWER_ACCURACY.
     */
    public static LocationFragment newInstance(int priority) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putInt("priority", priority);
        fragment.g(args);
        return fragment;
    }

    private void showErrorDialog(int errorCode) {
        // When l().a(...) already finds a fragment under this tag, no second error dialog is
        // added.
        ErrorDialogFragment errorDialogFragment = (ErrorDialogFragment) l().a("Google Play Services.");
        if (errorDialogFragment == null) {
            ErrorDialogFragment.newInstance(errorCode, 9000).a(l(), "Google Play Services.");
        }
    }

    /**
     * Returns null when apiClient.i() is false or the call throws SecurityException. Both
     * requestLocationUpdates and PlaceMapFragment.d() can receive that null.
     */
    public Location getLastLocation() {
        if (apiClient.i()) {
            try {
                return LocationServices.FusedLocationApi.a(apiClient);
            } catch (SecurityException e) {
                Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
            }
        }
        return null;
    }

    @Override
    public void a(int requestCode, int result, Intent data) {
        super.a(requestCode, result, data);

        switch (requestCode) {
            // RESULT_OK for 9000 means the failure was resolved, so the client connects again.
            // Other results are ignored.
            case 9000:
                switch (result) {
                    case Activity.RESULT_OK:
                        Log.d(logTag, "Google Play Services is available.");
                        apiClient.e();
                        break;
                }
                break;
        }
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Success requires exactly one result equal to PERMISSION_GRANTED; an empty array
            // counts as denied.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(logTag, "onRequestPermissionsResult:GRANTED");
                requestLocationUpdates();
            } else {
                Log.d(logTag, "onRequestPermissionsResult:DENYED");
                // True gives the softer denied dialog, whose OK does nothing. False gives the
                // error dialog, whose OK runs openAppSettings.
                if (a(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(h())
                            .setTitle(R.string.permissions_title_denied)
                            .setMessage(R.string.permissions_message2)
                            .setPositiveButton(android.R.string.ok, new IgnoreClickListener(this))
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(h())
                            .setTitle(R.string.permissions_title_error)
                            .setMessage(R.string.permissions_message_error)
                            .setPositiveButton(android.R.string.ok, new OpenSettingsListener(this))
                            .create()
                            .show();
                }
            }
        } else {
            super.a(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // With no parent from m(), the context must implement LocationCallback; otherwise m()'s
        // result must. A mismatch is only printed and leaves listener null, so locations are
        // dropped without notice.
        if (m() == null) {
            try {
                listener = (LocationCallback) context;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            try {
                listener = (LocationCallback) m();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(Location location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void a(Bundle bundle) {
        // Below API 23 no runtime check is made and updates start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        } else {
            requestLocationUpdates();
        }
    }

    @Override
    public void a(ConnectionResult connectionResult) {
        // When connectionResult.a() is true, it is handed i() and request code 9000, and a
        // SendIntentException is only printed. Otherwise the value of connectionResult.c() is
        // shown through showErrorDialog.
        if (connectionResult.a()) {
            try {
                connectionResult.a(i(), 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showErrorDialog(connectionResult.c());
        }
    }

    @Override
    public void a_(int cause) {

    }

    @Override
    public void a_(Bundle savedInstanceState) {
        super.a_(savedInstanceState);

        // Passes this fragment as both callback types, together with LocationServices.API, to the
        // builder.
        apiClient = new GoogleApiClient.Builder(i())
                .a((GoogleApiClient.ConnectionCallbacks) this)
                .a((GoogleApiClient.OnConnectionFailedListener) this)
                .a(LocationServices.API)
                .b();
    }

    @Override
    public void b() {
        super.b();
        // Clearing the listener here makes later a(Location) calls do nothing.
        listener = null;
    }

    @Override
    public void m_() {
        super.m_();
        apiClient.e();
    }

    @Override
    public void n_() {
        super.n_();

        // The FusedLocationApi call with this listener is made only while apiClient.i() is true,
        // and always before apiClient.g().
        if (apiClient.i()) {
            LocationServices.FusedLocationApi.a(apiClient, this);
        }
        apiClient.g();
    }
}
