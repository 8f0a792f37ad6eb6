/*
 * Positive-button handler for RenameDialogFragment. It reads the EditText's text at click time and
 * passes it, possibly empty, to the fragment's RenamedListener.
 */
package jp.co.raldavex.isr;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameConfirmListener  implements DialogInterface.OnClickListener {
    final RenameDialogFragment fragment;
    final EditText input;

    RenameConfirmListener(RenameDialogFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString();
        fragment.listener.onRenamed(name);
    }
}
