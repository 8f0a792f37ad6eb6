// Stand-in for the support library's Fragment under the short names that this app calls; it hands
// on to android.app.Fragment, which does the work.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    public void g(Bundle args) { setArguments(args); }
    public Bundle g() { return getArguments(); }
    public Context h() { return getContext(); }
    public android.app.Activity i() { return getActivity(); }
    public Fragment m() { return (Fragment) getParentFragment(); }
    /**
     * Each call builds a new wrapper, so two calls give different objects, while the support
     * library gives the same manager each time; q below does the same.
     */
    public FragmentManager l() { return new FragmentManager(getChildFragmentManager()); }
    public LoaderManager q() { return new LoaderManager(getLoaderManager()); }
    public String a(int resId) { return getString(resId); }
    public boolean a(String permission) { return shouldShowRequestPermissionRationale(permission); }
    public void a(String[] permissions, int requestCode) { requestPermissions(permissions, requestCode); }
    public void a(Intent intent) { startActivity(intent); }
    public void d(boolean retain) { setRetainInstance(retain); }

    // The framework's callbacks call the short-named ones, which subclasses override.
    @Override public void onAttach(Context context) { super.onAttach(context); a(context); }
    @Override public void onCreate(Bundle state) { super.onCreate(state); a_(state); }
    @Override public void onActivityCreated(Bundle state) { super.onActivityCreated(state); d(state); }
    @Override public void onStart() { super.onStart(); m_(); }
    @Override public void onResume() { super.onResume(); s(); }
    @Override public void onPause() { super.onPause(); t(); }
    @Override public void onStop() { super.onStop(); n_(); }
    @Override public void onDetach() { super.onDetach(); b(); }
    @Override public void onActivityResult(int requestCode, int result, Intent data) { a(requestCode, result, data); }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    public void a(Context context) {}
    public void a_(Bundle state) {}
    public void d(Bundle state) {}
    public void m_() {}
    public void s() {}
    public void t() {}
    public void n_() {}
    public void b() {}
    public void a(int requestCode, int result, Intent data) {}
    public void a(int requestCode, String[] permissions, int[] grantResults) {}
}
