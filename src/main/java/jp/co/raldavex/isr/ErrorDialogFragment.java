/*
 * Shows a Google Play services error dialog built by GoogleApiAvailability from an error code and
 * a request code kept in the fragment's bundle. Cancelling it finishes the result of i() as well.
 */
package jp.co.raldavex.isr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

public class ErrorDialogFragment extends DialogFragment {
    /**
     * Stores both codes under the keys c(Bundle) reads back. LocationFragment passes 9000 as the
     * request code, the same value its a(int, int, Intent) checks.
     */
    public static ErrorDialogFragment newInstance(int errorCode, int requestCode) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("error code", errorCode);
        args.putInt("request code", requestCode);
        fragment.g(args);
        return fragment;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        int errorCode = g().getInt("error code");
        int requestCode = g().getInt("request code");
        return GoogleApiAvailability.a().a(i(), errorCode, requestCode);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling ends more than the dialog: finish is called on i()'s result.
        i().finish();
    }
}
