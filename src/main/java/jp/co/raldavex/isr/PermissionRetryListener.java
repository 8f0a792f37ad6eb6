/*
 * OK handler for LocationFragment's rationale dialog. It makes the same a(String[], int) call with
 * fine location and permissionRequestCode that the fragment makes when no rationale is shown, so
 * the result reaches the same handler.
 */
package jp.co.raldavex.isr;

import android.Manifest;
import android.content.DialogInterface;

final class PermissionRetryListener implements DialogInterface.OnClickListener {
    final LocationFragment fragment;

    PermissionRetryListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.a(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, fragment.permissionRequestCode);
    }
}
