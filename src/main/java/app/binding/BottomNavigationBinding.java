/*
 * Wraps the bottom_navigation layout, the bar that holds the project list's actions, exposing its
 * BottomNavigationView as a final field. inflate creates the tree and passes it to bind. bind can
 * also be used on a tree already inflated, for example through an include. bind needs exactly one
 * child by id and a FrameLayout root; otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvira.measure.R;

/**
 * View binding for R.layout.bottom_navigation, the project list's bottom bar (add, import,
 * settings).
 */
public final class BottomNavigationBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    private BottomNavigationBinding(@NonNull FrameLayout rootView, @NonNull BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent. The root then carries no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Adding the view is left to the explicit addView below, which runs only on request. A
        // null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.bottom_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by id under rootView; the first one missing is named in the
     * exception.
     */
    @NonNull
    public static BottomNavigationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_navigation;
            // This id differs from bottom_nav in BottomNavLayoutBinding, so a tree built from one
            // layout will not bind with the other class.
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            // Casting to FrameLayout fails with ClassCastException if the root view of the layout
            // is of another type.
            return new BottomNavigationBinding((FrameLayout) rootView, bottomNavigation);
        }
        // With one lookup, id is necessarily bottom_navigation when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
