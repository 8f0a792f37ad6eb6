// Stand-in for Play services' GoogleApiAvailability: the error dialog is a plain AlertDialog that
// names the error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability a() { return instance; }

    /**
     * requestCode is ignored, and the dialog offers no way to resolve the error, unlike Play
     * services.
     */
    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
