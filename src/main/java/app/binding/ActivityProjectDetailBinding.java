package app.binding;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.valvira.measure.R;

/**
 * Views of the project screen (ProjectDetailActivity): the toolbar, the fragment container
 * {@code R.id.content_view}, a progress overlay over it and the bottom navigation with the items,
 * project, send and history tabs. No layout resource holds this screen, so the views are built
 * here.
 */
public final class ActivityProjectDetailBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarLayout toolbarLayout;

    @NonNull
    public final FrameLayout contentView;

    @NonNull
    public final FrameLayout progressOverlay;

    @NonNull
    public final BottomNavLayout bottomNavLayout;

    /** The included toolbar. */
    public static final class ToolbarLayout {
        @NonNull
        public final Toolbar toolbar;

        ToolbarLayout(@NonNull Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }

    /** The included bottom navigation. */
    public static final class BottomNavLayout {
        @NonNull
        public final BottomNavigationView bottomNav;

        BottomNavLayout(@NonNull BottomNavigationView bottomNav) {
            this.bottomNav = bottomNav;
        }
    }

    private ActivityProjectDetailBinding(@NonNull LinearLayout rootView,
            @NonNull ToolbarLayout toolbarLayout, @NonNull FrameLayout contentView,
            @NonNull FrameLayout progressOverlay, @NonNull BottomNavLayout bottomNavLayout) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.contentView = contentView;
        this.progressOverlay = progressOverlay;
        this.bottomNavLayout = bottomNavLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Context context = inflater.getContext();
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(context);
        toolbar.setId(R.id.toolbar);
        root.addView(toolbar, new LinearLayout.LayoutParams(match, wrap));

        FrameLayout body = new FrameLayout(context);
        FrameLayout contentView = new FrameLayout(context);
        contentView.setId(R.id.content_view);
        body.addView(contentView, new FrameLayout.LayoutParams(match, match));
        FrameLayout progressOverlay = new FrameLayout(context);
        progressOverlay.setClickable(true);
        progressOverlay.setVisibility(View.GONE);
        progressOverlay.addView(new ProgressBar(context),
                new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        body.addView(progressOverlay, new FrameLayout.LayoutParams(match, match));
        root.addView(body, new LinearLayout.LayoutParams(match, 0, 1f));

        BottomNavigationView bottomNav = new BottomNavigationView(context);
        bottomNav.getMenu().add(0, R.id.navigation_project_items, 0, R.string.project_tab_items);
        bottomNav.getMenu().add(0, R.id.navigation_project_header, 1, R.string.project_tab_project);
        bottomNav.getMenu().add(0, R.id.navigation_project_send, 2, R.string.project_tab_send);
        bottomNav.getMenu().add(0, R.id.navigation_project_history, 3, R.string.project_tab_history);
        root.addView(bottomNav, new LinearLayout.LayoutParams(match, wrap));

        if (parent != null) {
            root.setLayoutParams(new ViewGroup.LayoutParams(match, match));
            if (attachToParent) {
                parent.addView(root);
            }
        }
        return new ActivityProjectDetailBinding(root, new ToolbarLayout(toolbar), contentView,
                progressOverlay, new BottomNavLayout(bottomNav));
    }
}
