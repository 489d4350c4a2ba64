// Stand-in for the support library's Fragment (not served here), on the framework's fragments;
// its methods under the callers' obfuscated names. Glide 3's overloads name this class too.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    /** The arguments bundle. */
    public Bundle h;

    /** setArguments */
    public final void a(Bundle args) {
        this.h = args;
        setArguments(args);
    }

    /** getActivity */
    public final Activity d() {
        return getActivity();
    }

    /** getContext */
    public final Context c() {
        return getContext();
    }

    /** getResources */
    public final Resources e() {
        return getResources();
    }

    /** setHasOptionsMenu(true) */
    public final void g() {
        setHasOptionsMenu(true);
    }

    /** startActivity */
    public final void a(android.content.Intent intent) {
        startActivity(intent);
    }

    /** startActivity */
    public final void b(android.content.Intent intent) {
        startActivity(intent);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    /** onResume */
    public void q() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        q();
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }
}
