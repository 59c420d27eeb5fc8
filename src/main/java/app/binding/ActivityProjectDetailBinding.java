/*
 * Gives typed access to the project-detail screen's top-level views: the app bar, the bottom
 * navigation and a progress overlay drawn over the content. Either inflate overload builds the
 * view tree and passes it to bind. bind looks up each view under the root in a fixed order: app
 * bar, bottom navigation, then overlay. The two included layouts are handed to their own binding
 * classes, so their inner views are resolved and checked there before this holder exists. The
 * first missing view stops binding with a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * View binding for R.layout.activity_project_detail: app bar, bottom navigation and a progress
 * overlay over the content.
 */
public final class ActivityProjectDetailBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ToolbarBinding toolbarLayout;

    @NonNull
    public final BottomNavLayoutBinding bottomNavLayout;

    @NonNull
    public final FrameLayout progressOverlay;

    private ActivityProjectDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding toolbarLayout, @NonNull BottomNavLayoutBinding bottomNavLayout, @NonNull FrameLayout progressOverlay) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.bottomNavLayout = bottomNavLayout;
        this.progressOverlay = progressOverlay;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for a screen's content view: no parent and no attaching, so the caller
        // decides where the returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that adding the view stays under the flag below. A
        // non-null parent still supplies layout params, and attachToParent true with a null parent
        // fails in addView.
        View root = inflater.inflate(R.layout.activity_project_detail, parent, false);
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
    public static ActivityProjectDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar_layout;
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            // If the toolbar's inner views are missing, the exception comes from inside
            // ToolbarBinding.bind rather than from the labeled block below.
            ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);

            id = R.id.bottom_nav_layout;
            View bottomNavLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavLayoutView == null) {
                break missingId;
            }
            // BottomNavLayoutBinding.bind casts this view to FrameLayout and requires a bottom_nav
            // view beneath it, so the included layout must keep both.
            BottomNavLayoutBinding bottomNavLayout = BottomNavLayoutBinding.bind(bottomNavLayoutView);

            id = R.id.progress_overlay;
            FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
            if (progressOverlay == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the inflated root is a ConstraintLayout.
            return new ActivityProjectDetailBinding((ConstraintLayout) rootView, toolbarLayout, bottomNavLayout, progressOverlay);
        }
        // id was set just before the failed lookup. For example, if only the overlay is absent,
        // the message names progress_overlay, because both earlier lookups succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
