/*
 * OK handler for the dialog LocationFragment shows after a denied permission when a(...) is false.
 * It delegates to openAppSettings.
 */
package jp.co.raldavex.isr;

import android.content.DialogInterface;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final LocationFragment fragment;

    OpenSettingsListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openAppSettings();
    }
}
