// Adapter: the obfuscated support-v4 Fragment name (android.support.v4.app.Fragment) the app code uses,
// handing on to the platform android.app.Fragment. Each platform callback calls the obfuscated method,
// which subclasses override and which calls the platform's own implementation.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class v extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    /** onAttach */
    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    /** onCreate */
    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        j();
    }

    /** onResume */
    public void j() {
        super.onResume();
    }

    /** getActivity */
    public final Activity c() {
        return getActivity();
    }

    /** isAdded */
    public final boolean f() {
        return isAdded();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
