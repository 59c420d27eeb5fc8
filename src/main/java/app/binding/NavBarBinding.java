/*
 * Wraps the nav_bar layout, whose root is itself the BottomNavigationView, so no child lookups are
 * done. bind checks only for a null view and casts it, after which root and navigationView refer
 * to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavBarBinding {
    private final BottomNavigationView root;

    public final BottomNavigationView navigationView;

    private NavBarBinding(BottomNavigationView rootView,
            BottomNavigationView navigationView) {
        this.root = rootView;
        this.navigationView = navigationView;
    }

    public View getRootView() {
        return getRoot();
    }

    public BottomNavigationView getRoot() {
        return root;
    }

    public static NavBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NavBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(com.valvira.measure.R.layout.nav_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NavBarBinding bind(View rootView) {
        // This null check takes the place of the ID checks in the other bindings, because there is
        // no child to look up.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type fails here with ClassCastException.
        BottomNavigationView navigationView = (BottomNavigationView) rootView;
        return new NavBarBinding((BottomNavigationView) rootView, navigationView);
    }
}
