/*
 * Wraps the small bottom_nav_layout so other screens can reach its BottomNavigationView without
 * searching the tree themselves. inflate builds the tree and calls bind. bind checks for the one
 * required child and stores it with the FrameLayout root. ActivityProjectDetailBinding reaches
 * this class by calling bind on the included view it found.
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
 * View binding for R.layout.bottom_nav_layout, a bottom navigation bar in a frame.
 */
public final class BottomNavLayoutBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNav;

    private BottomNavLayoutBinding(@NonNull FrameLayout rootView, @NonNull BottomNavigationView bottomNav) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomNavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached tree, because there is no parent and nothing to attach to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root here. It is added to parent only when
        // attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.bottom_nav_layout, parent, false);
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
    public static BottomNavLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_nav;
            // The search runs under rootView by id, so the bar may sit at any depth beneath the
            // frame.
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            // When called on an included view, that view's root must be a FrameLayout, or the cast
            // throws ClassCastException.
            return new BottomNavLayoutBinding((FrameLayout) rootView, bottomNav);
        }
        // The only id set in this block is bottom_nav, so this message always names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
