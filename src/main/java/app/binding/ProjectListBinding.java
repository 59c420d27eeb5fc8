/*
 * Binds the views of the inflated project_list layout by id. inflate inflates the layout without
 * attaching it, adds it to the parent only if asked, and then passes it to bind. bind looks up
 * each required id in a fixed order inside a labelled block. The three included layouts are
 * wrapped by their own bindings' bind. The first id not found breaks out of the block, and its
 * resource name goes into a NullPointerException. rootView and drawerLayout refer to the same
 * DrawerLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.valvira.measure.R;

/**
 * View binding for R.layout.project_list, the project list screen: a drawer layout whose content
 * is the app bar, the list, its error text, a progress bar and the bottom bar, and whose drawer
 * holds the account header and the upgrade button.
 */
public final class ProjectListBinding {
    /**
     * The DrawerLayout root, returned by getRoot.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * The binding of the included layout whose root has id toolbar_layout, made by
     * ToolbarBinding.bind.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;

    @NonNull
    public final MaterialButton goProButton;

    @NonNull
    public final RecyclerView projectsList;

    @NonNull
    public final TextView errorView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * The binding of the include with id bottom_nav_layout, made by BottomNavigationBinding.bind.
     */
    @NonNull
    public final BottomNavigationBinding bottomNavLayout;

    /**
     * The binding of the include with id profile_header, made by NavHeaderBinding.bind.
     */
    @NonNull
    public final NavHeaderBinding profileHeader;

    @NonNull
    public final MaterialButton upgradeButton;

    /** The root itself (id drawer_layout). */
    @NonNull
    public final DrawerLayout drawerLayout;

    private ProjectListBinding(@NonNull DrawerLayout rootView, @NonNull ToolbarBinding toolbarLayout, @NonNull MaterialButton goProButton, @NonNull RecyclerView projectsList, @NonNull TextView errorView, @NonNull ProgressBar progressBar, @NonNull BottomNavigationBinding bottomNavLayout, @NonNull NavHeaderBinding profileHeader, @NonNull MaterialButton upgradeButton) {
        this.rootView = rootView;
        // Both fields hold the same object, so getRoot() and drawerLayout are interchangeable.
        this.drawerLayout = rootView;
        this.toolbarLayout = toolbarLayout;
        this.goProButton = goProButton;
        this.projectsList = projectsList;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.bottomNavLayout = bottomNavLayout;
        this.profileHeader = profileHeader;
        this.upgradeButton = upgradeButton;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProjectListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProjectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is false here, so the parent only supplies layout params; the view is
        // added to the parent explicitly on the next lines.
        View root = inflater.inflate(R.layout.project_list, parent, false);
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
    public static ProjectListBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up. When a lookup fails, the break leaves the block
        // with id still set to the missing one, and that is the id named in the exception.
        int id;
        // On the normal path the block returns from inside, so only a break reaches the throw.
        missingId: {
            id = R.id.toolbar_layout;
            // findChildViewById searches the descendants of rootView for the id.
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            // The include's root view is handed to the included layout's own binding.
            ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);

            id = R.id.go_pro_button;
            MaterialButton goProButton = ViewBindings.findChildViewById(rootView, id);
            if (goProButton == null) {
                break missingId;
            }

            id = R.id.projects_list;
            RecyclerView projectsList = ViewBindings.findChildViewById(rootView, id);
            if (projectsList == null) {
                break missingId;
            }

            id = R.id.error_view;
            TextView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.bottom_nav_layout;
            View bottomNavLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavLayoutView == null) {
                break missingId;
            }
            BottomNavigationBinding bottomNavLayout = BottomNavigationBinding.bind(bottomNavLayoutView);

            id = R.id.profile_header;
            View profileHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (profileHeaderView == null) {
                break missingId;
            }
            NavHeaderBinding profileHeader = NavHeaderBinding.bind(profileHeaderView);

            id = R.id.upgrade_button;
            MaterialButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
            if (upgradeButton == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a DrawerLayout; any other root throws
            // ClassCastException here.
            return new ProjectListBinding((DrawerLayout) rootView, toolbarLayout, goProButton, projectsList, errorView, progressBar, bottomNavLayout, profileHeader, upgradeButton);
        }
        // getResourceName gives the full resource name, which ends in the type and entry, such as
        // id/progress_bar.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers of bind and inflate are not forced to catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
