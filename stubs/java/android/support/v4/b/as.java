// Adapter: the obfuscated support-v4 FragmentTransaction name (android.support.v4.app.FragmentTransaction)
// the app code uses, handing on to the platform android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class as {
    private final FragmentTransaction transaction;

    as(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add(containerViewId, fragment) */
    public as a(int containerViewId, v fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** hide */
    public as a(v fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** show */
    public as b(v fragment) {
        transaction.show(fragment);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
