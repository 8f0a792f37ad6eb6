// Stand-in for the support library's FragmentTransaction under the short names that this app calls;
// it hands on to android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) { this.transaction = transaction; }

    public FragmentTransaction a(android.app.Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    public int a() { return transaction.commit(); }
}
