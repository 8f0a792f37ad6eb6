// Stand-in for the support library's DialogFragment under the short names that this app calls; it
// hands on to android.app.DialogFragment, which does the work.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    public void g(Bundle args) { setArguments(args); }
    public Bundle g() { return getArguments(); }
    public android.app.Activity i() { return getActivity(); }
    public Fragment m() { return (Fragment) getParentFragment(); }
    public void a(FragmentManager manager, String tag) { show(manager.manager, tag); }
    public void a(Intent intent) { startActivity(intent); }

    // The framework's callbacks call the short-named ones, which subclasses override.
    @Override public void onAttach(Context context) { super.onAttach(context); a(context); }
    @Override public void onDetach() { super.onDetach(); b(); }
    @Override public Dialog onCreateDialog(Bundle state) { return c(state); }

    public void a(Context context) {}
    public void b() {}
    public Dialog c(Bundle state) { return super.onCreateDialog(state); }
}
