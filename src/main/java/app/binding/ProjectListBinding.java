package app.binding;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

import com.valvira.measure.R;

/**
 * Views of the project list screen (ProjectListActivity): a drawer whose content holds the
 * toolbar, the project list with its progress and error views, the Go-Pro and upgrade buttons and
 * the bottom navigation (add, import, settings), and whose side panel holds the profile header
 * with the help, feedback, about, rating, privacy and report-issues entries. No layout resource
 * holds this screen, so the views are built here.
 */
public final class ProjectListBinding {

    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ToolbarLayout toolbarLayout;

    @NonNull
    public final RecyclerView projectsList;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView errorView;

    @NonNull
    public final MaterialButton goProButton;

    @NonNull
    public final MaterialButton upgradeButton;

    @NonNull
    public final BottomNavLayout bottomNavLayout;

    @NonNull
    public final ProfileHeader profileHeader;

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
        public final BottomNavigationView bottomNavigation;

        BottomNavLayout(@NonNull BottomNavigationView bottomNavigation) {
            this.bottomNavigation = bottomNavigation;
        }
    }

    /**
     * The drawer's header: the tappable account area (avatar and user name or sign-up label in
     * seventhText) and the entries about (first), feedback (second), help (third), privacy
     * (fourth), rate (fifth) and report issues (sixth).
     */
    public static final class ProfileHeader {
        @NonNull
        public final LinearLayout headerLayout;

        @NonNull
        public final ImageView avatarImage;

        @NonNull
        public final TextView firstText;

        @NonNull
        public final TextView secondText;

        @NonNull
        public final TextView thirdText;

        @NonNull
        public final TextView fourthText;

        @NonNull
        public final TextView fifthText;

        @NonNull
        public final TextView sixthText;

        @NonNull
        public final TextView seventhText;

        ProfileHeader(@NonNull LinearLayout headerLayout, @NonNull ImageView avatarImage,
                @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
                @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText,
                @NonNull TextView seventhText) {
            this.headerLayout = headerLayout;
            this.avatarImage = avatarImage;
            this.firstText = firstText;
            this.secondText = secondText;
            this.thirdText = thirdText;
            this.fourthText = fourthText;
            this.fifthText = fifthText;
            this.sixthText = sixthText;
            this.seventhText = seventhText;
        }
    }

    private ProjectListBinding(@NonNull DrawerLayout rootView, @NonNull ToolbarLayout toolbarLayout,
            @NonNull RecyclerView projectsList, @NonNull ProgressBar progressBar,
            @NonNull TextView errorView, @NonNull MaterialButton goProButton,
            @NonNull MaterialButton upgradeButton, @NonNull BottomNavLayout bottomNavLayout,
            @NonNull ProfileHeader profileHeader) {
        this.rootView = rootView;
        this.drawerLayout = rootView;
        this.toolbarLayout = toolbarLayout;
        this.projectsList = projectsList;
        this.progressBar = progressBar;
        this.errorView = errorView;
        this.goProButton = goProButton;
        this.upgradeButton = upgradeButton;
        this.bottomNavLayout = bottomNavLayout;
        this.profileHeader = profileHeader;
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
        Context context = inflater.getContext();
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

        DrawerLayout drawer = new DrawerLayout(context);
        drawer.setId(View.generateViewId());

        // Content: toolbar, list area, buttons, bottom navigation.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(context);
        toolbar.setId(R.id.toolbar);
        toolbar.setTitle(R.string.menuProjects);
        content.addView(toolbar, new LinearLayout.LayoutParams(match, wrap));

        FrameLayout listArea = new FrameLayout(context);
        RecyclerView projectsList = new RecyclerView(context);
        projectsList.setId(View.generateViewId());
        listArea.addView(projectsList, new FrameLayout.LayoutParams(match, match));
        ProgressBar progressBar = new ProgressBar(context);
        listArea.addView(progressBar, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        TextView errorView = new TextView(context);
        errorView.setText(R.string.project_list_load_error);
        errorView.setVisibility(View.GONE);
        listArea.addView(errorView, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        content.addView(listArea, new LinearLayout.LayoutParams(match, 0, 1f));

        MaterialButton goProButton = new MaterialButton(context);
        goProButton.setText(R.string.upgrade_to_pro_short_title);
        content.addView(goProButton, new LinearLayout.LayoutParams(match, wrap));
        MaterialButton upgradeButton = new MaterialButton(context);
        upgradeButton.setText(R.string.upgrade_button);
        upgradeButton.setVisibility(View.GONE);
        content.addView(upgradeButton, new LinearLayout.LayoutParams(match, wrap));

        BottomNavigationView bottomNavigation = new BottomNavigationView(context);
        bottomNavigation.getMenu().add(0, R.id.menuAddProject, 0, R.string.bottom_nav_add_project);
        bottomNavigation.getMenu().add(0, R.id.menuImportProject, 1, R.string.Import_Project);
        bottomNavigation.getMenu().add(0, R.id.menuSettings, 2, R.string.settings);
        content.addView(bottomNavigation, new LinearLayout.LayoutParams(match, wrap));
        drawer.addView(content, new DrawerLayout.LayoutParams(match, match));

        // Side panel: profile header and entries.
        NavigationView navigationView = new NavigationView(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setId(R.id.headerLayout);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setClickable(true);
        ImageView avatarImage = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        headerLayout.addView(avatarImage, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        TextView seventhText = newEntry(context, R.string.sign_up);
        headerLayout.addView(seventhText);
        panel.addView(headerLayout, new LinearLayout.LayoutParams(match, wrap));
        TextView thirdText = newEntry(context, R.string.help);
        TextView secondText = newEntry(context, R.string.label_feedback);
        TextView firstText = newEntry(context, R.string.about_us_title);
        TextView fifthText = newEntry(context, R.string.drawer_rate_app);
        TextView fourthText = newEntry(context, R.string.privacy_policy);
        TextView sixthText = newEntry(context, R.string.drawer_report_issues);
        for (TextView entry : new TextView[] {thirdText, secondText, firstText, fifthText, fourthText, sixthText}) {
            panel.addView(entry, new LinearLayout.LayoutParams(match, wrap));
        }
        navigationView.addView(panel, new FrameLayout.LayoutParams(match, match));
        DrawerLayout.LayoutParams panelParams = new DrawerLayout.LayoutParams(wrap, match);
        panelParams.gravity = Gravity.START;
        drawer.addView(navigationView, panelParams);

        if (parent != null) {
            drawer.setLayoutParams(new ViewGroup.LayoutParams(match, match));
            if (attachToParent) {
                parent.addView(drawer);
            }
        }
        return new ProjectListBinding(drawer, new ToolbarLayout(toolbar), projectsList, progressBar,
                errorView, goProButton, upgradeButton, new BottomNavLayout(bottomNavigation),
                new ProfileHeader(headerLayout, avatarImage, firstText, secondText, thirdText,
                        fourthText, fifthText, sixthText, seventhText));
    }

    private static TextView newEntry(Context context, int textId) {
        TextView entry = new TextView(context);
        entry.setText(textId);
        entry.setClickable(true);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        return entry;
    }
}
