/*
 * Positive-button handler for LocationSettingsDialogFragment. It builds an
 * ACTION_LOCATION_SOURCE_SETTINGS intent on each click and passes it to the fragment's a(Intent).
 */
package jp.co.raldavex.isr;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final LocationSettingsDialogFragment fragment;

    public OpenLocationSettingsListener(LocationSettingsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.a(intent);
    }
}
