/*
 * Handler for the OK button of LocationFragment's permission-denied dialog. The click does nothing
 * beyond the dialog's own dismissal.
 */
package jp.co.raldavex.isr;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    final LocationFragment fragment;

    IgnoreClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
