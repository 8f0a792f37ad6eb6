/*
 * Dialog for naming a place. The suggested name from the bundle is put into a plain text field, OK
 * passes the edited text to a RenamedListener, and Cancel cancels. The listener is found in
 * a(Context), on the parent fragment first and then on the context, and is cleared in b().
 */
package jp.co.raldavex.isr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;

public final class RenameDialogFragment extends DialogFragment {
    private static final String logTag = RenameDialogFragment.class.getSimpleName();
    /**
     * Package-visible so RenameConfirmListener can call it. It is null after b().
     */
    RenamedListener listener;

    public static RenameDialogFragment newInstance(String name) {
        RenameDialogFragment fragment = new RenameDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // A parent or context that does not implement RenamedListener fails attachment with a
        // ClassCastException naming it. PlaceMapFragment is the implementer in this code.
        Fragment parent = m();
        if (parent != null) {
            try {
                listener = (RenamedListener) parent;
            } catch (ClassCastException e) {
                throw new ClassCastException(parent.toString() + " must implement" +
                        " RenamedListener.");
            }
        } else {
            try {
                listener = (RenamedListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement" +
                        " RenamedListener.");
            }
        }
    }

    @Override
    public void b() {
        super.b();
        listener = null;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        // Key written by newInstance. PlaceMapFragment passes either a date-time string or the
        // stored name.
        String name = g().getString("name");
        EditText input = new EditText(i());
        // TYPE_CLASS_TEXT without a multi-line flag keeps the field to a single line.
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(name);

        AlertDialog.Builder builder = new AlertDialog.Builder(i());
        builder.setTitle(R.string.register_title);
        builder.setView(input);
        // The EditText itself is handed over, so its text is read when OK is pressed, not when the
        // dialog is built.
        builder.setPositiveButton(android.R.string.ok, new RenameConfirmListener(this, input));
        builder.setNegativeButton(android.R.string.cancel, new RenameCancelListener(this));
        return builder.create();
    }
}
