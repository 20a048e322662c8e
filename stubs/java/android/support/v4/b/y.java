// Adapter: the obfuscated support-v4 FragmentActivity name (android.support.v4.app.FragmentActivity) the
// app code uses, handing on to the platform Activity and its android.app.FragmentManager.
package android.support.v4.b;

import android.app.Activity;
import android.app.FragmentManager;

public class y extends Activity {

    /** The support FragmentManager, over the platform one: a() begins a transaction. */
    public FragmentManagerAdapter getSupportFragmentManager() {
        return new FragmentManagerAdapter(getFragmentManager());
    }

    public static class FragmentManagerAdapter {
        private final FragmentManager manager;

        FragmentManagerAdapter(FragmentManager manager) {
            this.manager = manager;
        }

        /** beginTransaction */
        public as a() {
            return new as(manager.beginTransaction());
        }
    }
}
