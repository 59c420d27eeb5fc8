/*
 * Wraps the tab_bar layout, whose single root view is a BottomNavigationView. root and
 * navigationView both point to that view, and there are no child views to resolve. inflate creates
 * the view, and bind casts it after a null check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class TabBarBinding {
    private final BottomNavigationView root;

    public final BottomNavigationView navigationView;

    private TabBarBinding(BottomNavigationView rootView,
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

    public static TabBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done separately so the binding
        // always wraps the inflated navigation view.
        View root = inflater.inflate(com.valvira.measure.R.layout.tab_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabBarBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        BottomNavigationView navigationView = (BottomNavigationView) rootView;
        // No ID check guards this cast, so a root of another type fails here with
        // ClassCastException.
        return new TabBarBinding((BottomNavigationView) rootView, navigationView);
    }
}
