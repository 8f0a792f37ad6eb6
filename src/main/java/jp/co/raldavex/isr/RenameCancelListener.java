/*
 * Negative-button handler for RenameDialogFragment. It cancels the dialog, so onRenamed is not
 * called.
 */
package jp.co.raldavex.isr;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {
    final RenameDialogFragment fragment;

    public RenameCancelListener(RenameDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
