// Stand-in for the support library's FragmentManager under the short names that this app calls; it
// hands on to android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) { this.manager = manager; }

    public android.app.Fragment a(String tag) { return manager.findFragmentByTag(tag); }
    public FragmentTransaction a() { return new FragmentTransaction(manager.beginTransaction()); }
}
