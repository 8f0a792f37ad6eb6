/*
 * Dialog that PlaceMapFragment.d() shows when no last location exists. Its positive button uses
 * OpenLocationSettingsListener to build a location settings intent, and its negative button only
 * closes it.
 */
package jp.co.raldavex.isr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class LocationSettingsDialogFragment extends DialogFragment {
    public static LocationSettingsDialogFragment newInstance() {
        return new LocationSettingsDialogFragment();
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(i());
        builder.setTitle(R.string.locate_title);
        builder.setMessage(R.string.locate_message);
        builder.setPositiveButton(R.string.setting, new OpenLocationSettingsListener(this));
        // A null listener leaves the cancel button to the dialog's default dismissal.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
