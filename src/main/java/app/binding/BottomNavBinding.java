/*
 * Wraps the bottom_nav layout, whose root view is itself the BottomNavigationView, so the root and
 * navigationView are one object. inflate creates the view unattached, adds it to the parent when
 * asked, and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.valvira.measure.R;

public final class BottomNavBinding {
    private final BottomNavigationView rootView;
    public final BottomNavigationView navigationView;
    private BottomNavBinding(BottomNavigationView rootView, BottomNavigationView navigationView) {
        this.rootView = rootView;
        this.navigationView = navigationView;
    }

    public BottomNavigationView getRootLayout() {
        return rootView;
    }

    public View getRoot() {
        return getRootLayout();

    }

    public static BottomNavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. Passing false to the inflater makes it return
     * the new root rather than parent, and the root is then attached by addView.
     */
    public static BottomNavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_nav, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static BottomNavBinding bind(View rootView) {
        if (rootView == null)
            throw new NullPointerException("rootView");
        // Throws ClassCastException if the given root is not a BottomNavigationView; a null root
        // is rejected just above with a NullPointerException.
        BottomNavigationView navigationView = (BottomNavigationView) rootView;
        return new BottomNavBinding(navigationView, navigationView);
    }
}
