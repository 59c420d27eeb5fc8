package com.valvira.measure.ui.activitiesAndFragments.project;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.model.MyProfileModel;
import com.valvira.measure.model.ProjectModel;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.account.ChangePasswordActivity;
import com.valvira.measure.ui.activitiesAndFragments.account.MyProfileActivity;
import com.valvira.measure.ui.activitiesAndFragments.account.Unregister;
import com.valvira.measure.ui.activitiesAndFragments.menu.Contact_Us;
import com.valvira.measure.ui.activitiesAndFragments.menu.Menu_About;
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettings;
import com.valvira.measure.ui.activitiesAndFragments.subscriptionAndPurchases.PurchaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.tutorial.WelcomeActivity;
import com.valvira.measure.ui.views.ProjectItemDecoration;
import com.valvira.measure.ui.views.dialogs.CopyProjectDialog;
import com.valvira.measure.ui.views.dialogs.ProfileAlertDialog;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.Document;
import com.valvira.measure.utilities.wenum.HelperFiles;
import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.UIStateEnum;
import app.model.AppLink;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.AppSetup;
import unnamed.AnalyticsTracker;
import unnamed.CameraFlags;
import unnamed.EmailIntentBuilder;
import unnamed.FileHelper;
import unnamed.ImageUtils;
import unnamed.ItemPathHelper;
import unnamed.LoginCallback;
import unnamed.PermissionHelper;
import unnamed.ProjectAdapter;
import unnamed.ProjectDatabaseHelper;
import unnamed.ProjectDbDeleter;
import unnamed.ProjectFiles;
import unnamed.ProjectListSetup;
import unnamed.ProjectListViewModel;
import unnamed.ProjectLoader;
import unnamed.PurchaseManager;
import unnamed.RecyclerClickListener;
import unnamed.UpdateChecker;

/**
 * Several overridden methods below, such as onForceUpdateRequired, onSendFeature and
 * onUiStateChanged, are not Activity lifecycle methods; they come from BaseActivity or from the
 * listener interfaces named here.
 */
public class ProjectList extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnCreateContextMenuListener,
        LoginCallback,
        UpdateChecker.Listener {
    NavigationView navigationView;
    /**
     * Created in onCreate. Its open and close callbacks invalidate the options menu, which makes
     * onPrepareOptionsMenu refresh the drawer's account items each time the drawer moves.
     */
    androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    FloatingActionButton fab;
    TextView noProjectText;
    /**
     * Each path that opens, adds or imports a project checks this first. A missing permission is
     * requested with code 1, the only code onRequestPermissionsResult acts on.
     */
    PermissionHelper storagePermission;
    CardView purchaseCard;
    /**
     * Demo flag of the last tapped or long-pressed project, compared with
     * DemoProjectEnum.YES.ordinal(). openProject forwards it as IsDemoProject, so the row click
     * listener sets it before calling openProject.
     */
    private int demoProjectFlag;
    Dialog splashDialog;
    /**
     * Created on first use by showProfileAlert and reused afterwards, so later resumes show the
     * same dialog instance.
     */
    ProfileAlertDialog profileAlertDialog;
    /**
     * Assigned near the end of onCreate, just before syncPasswordIfNeeded calls into it; a call
     * before that assignment would find null.
     */
    ProjectListViewModel viewModel;
    /**
     * Receives the feature chosen from the context menu through sendFeature. onResume turns its
     * verification off while a user is logged in.
     */
    PurchaseManager billingManager;
    private DrawerLayout drawerLayout;
    private RecyclerView projectRecycler;
    public ProjectAdapter projectAdapter;
    /**
     * Replaced as a whole by loadProjects. Positions from the adapter, from row taps and from
     * getSelectedPosition index into this list, so the list and the adapter are always built from
     * the same load.
     */
    public List<ProjectModel> projects;
    /**
     * Null until the first send action. onContextItemSelected creates a new one for each send, and
     * it is dismissed by onSendFeature, by progressHandler or by onResume.
     */
    public ProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * Created on the thread that constructs the activity, which is the main thread. This lets
     * sendProjectEmail post message 10 from its worker thread while the dismissal runs on the main
     * thread.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                ProjectList.this.progressDialog.dismiss();
                // Orientation 4 is SCREEN_ORIENTATION_SENSOR, which undoes the portrait or
                // landscape lock that onContextItemSelected sets before the compact sheet is
                // generated.
                ProjectList.this.setRequestedOrientation(4);
            }
        }
    };

    /**
     * Asks only while the permission is still missing, using code 1 like every other permission
     * request in this class, so the answer reaches the same handling in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (!this.storagePermission.isPermissionGranted()) {
            this.storagePermission.requestPermission(1);
        }
    }

    /**
     * Needs the home-screen tutorial to be seen and the profile alert not yet seen. This method
     * does not set user_profile_alert_dialog_seen itself, so each call shows the dialog again
     * while that flag stays false.
     */
    private void showProfileAlert() {
        if (AppPreferences.getBoolean("pref_key_homescreen_tutorial_seen") && !AppPreferences.getBoolean("user_profile_alert_dialog_seen")) {
            if (this.profileAlertDialog == null) {
                this.profileAlertDialog = new ProfileAlertDialog(this, "ProjectList");
            }
            this.profileAlertDialog.show();
        }
    }

    /**
     * Builds the dialog only once and keeps it in splashDialog; later calls reuse it and only
     * re-attach the button listeners before showing it.
     */
    private void showProSplash() {
        if (this.splashDialog == null) {
            this.splashDialog = new Dialog(this, android.R.style.Theme_Dialog);
            // Feature 1 is FEATURE_NO_TITLE and ColorDrawable(0) gives a transparent window
            // background. Soft input mode 3 keeps the keyboard hidden, and layout (-1, -2) is
            // MATCH_PARENT wide and WRAP_CONTENT high.
            this.splashDialog.requestWindowFeature(1);
            this.splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.splashDialog.setContentView(R.layout.dialog_splash_measure_pro);
            // Touches outside and the back key cannot close it, so the two buttons below are the
            // only ways out, and both of them record the dialog as seen.
            this.splashDialog.setCanceledOnTouchOutside(false);
            this.splashDialog.setCancelable(false);
            this.splashDialog.getWindow().setSoftInputMode(3);
            this.splashDialog.getWindow().setLayout(-1, -2);
        }
        // The listeners are set again on every call and replace the earlier ones, so the reused
        // dialog keeps exactly one handler per button.
        TextView tvLearn = (TextView) this.splashDialog.findViewById(R.id.tvLearnMore);
        ((TextView) this.splashDialog.findViewById(R.id.tvNoThanks)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = "FirebaseAnalytics";
                Log.d(str, "No thanks Clicked");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.PRO_NO_THANKS_BTN_CLICKED.toString());
                ProjectList.this.splashDialog.dismiss();
                // Marks the splash as seen and then chains to the profile alert, so the two
                // dialogs appear one after the other and not on top of each other.
                AppPreferences.putBoolean("pro_splash_dialog_seen", Boolean.valueOf(true));
                ProjectList.this.showProfileAlert();
            }
        });
        tvLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = "FirebaseAnalytics";
                Log.d(str, "Pro Learn More Clicked");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.PRO_LEARN_MORE_BTN_CLICKED.toString());
                ProjectList.this.splashDialog.dismiss();
                // Learn More also marks the splash as seen but goes to PurchaseActivity without
                // the profile alert. On the next onResume the splash check fails and
                // showProfileAlert runs instead.
                AppPreferences.putBoolean("pro_splash_dialog_seen", Boolean.valueOf(true));
                Intent intent = new Intent(ProjectList.this, PurchaseActivity.class);
                ProjectList.this.startActivity(intent);
            }
        });
        this.splashDialog.show();
    }

    private void openProfile() {
        // Request code 5 has no case in onActivityResult, so returning from the profile screen
        // only triggers the invalidateOptionsMenu call there.
        startActivityForResult(new Intent(this, MyProfileActivity.class), 5);
    }

    private void openUnregister() {
        startActivity(new Intent(this, Unregister.class));
    }

    /**
     * Called from onUiStateChanged. A logged-in user gets the card hidden and the pro title only
     * when the laser-device feature counts as unlocked for a non-demo project; in all other cases
     * the card is shown with the plain app name.
     */
    private void updatePurchaseState() {
        if (AppPreferences.isLoggedIn()) {
            if (ImageUtils.isFeatureUnlocked(InAppPurchaseFeatures.MEASURING_USING_LASER_DEVICE, DemoProjectEnum.NO.ordinal())) {
                // Visibility 8 is View.GONE and 0 is View.VISIBLE.
                this.purchaseCard.setVisibility(8);
                this.toolbar.setTitle((int) R.string.valvira_measure_pro);
            } else {
                this.purchaseCard.setVisibility(0);
                this.toolbar.setTitle((int) R.string.app_name);
            }
        } else {
            // Purchase records are cleared when no user is logged in
            StringBuilder sb = new StringBuilder();
            // storagePath is joined to the file name with no separator, so it has to end with one;
            // createNoMediaFile builds its path the same way.
            sb.append(WMMApplication.storagePath);
            sb.append("UnverifiedPurchases.json");
            String PURCHASES_UNVERIFIED_FILE_PATH = sb.toString();
            File purchasesFile = new File(PURCHASES_UNVERIFIED_FILE_PATH);
            if (purchasesFile.exists()) {
                purchasesFile.delete();
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(WMMApplication.storagePath);
            sb2.append("VerifiedPurchases.json");
            String PURCHASES_VERIFIED_FILE_PATH = sb2.toString();
            File purchasesFile2 = new File(PURCHASES_VERIFIED_FILE_PATH);
            if (purchasesFile2.exists()) {
                purchasesFile2.delete();
            }
            this.purchaseCard.setVisibility(0);
            this.toolbar.setTitle((int) R.string.app_name);
        }
    }

    /**
     * Reached when storage permission is refused and the system says no rationale should be shown.
     * Settings opens this app's details page, and Cancel just closes the dialog without asking
     * again.
     */
    private void showPermissionDeniedDialog() {
        // Fills the resource string's format placeholder with the literal word Storage.
        String message = String.format(getResources().getString(R.string.Enable_storage_permission), new Object[]{"Storage"});
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The app-details settings action with a package: URI for this app's own package
                // opens the page where the user can grant the permission by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", ProjectList.this.getPackageName(), null));
                ProjectList.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setTitle(R.string.Permission_Denied);
        builder.setCancelable(false);
        builder.show();
    }

    private void openImportProject() {
        // Request code 9 sends the import screen's result to onActivityResult, where result 3
        // opens the imported project and result 4 reloads the list.
        startActivityForResult(new Intent(this, ImportProject.class), 9);
    }

    private void openUrl(String url) {
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Request code 10 makes onActivityResult run
        // the update check again on return, so the forced-update dialog appears again if the check
        // still asks for it.
        i.addFlags(268435456);
        startActivityForResult(i, 10);
    }

    public void openAbout() {
        Intent mIntent = new Intent(this, Menu_About.class);
        mIntent.putExtras(new Bundle());
        // Request code 7 has no case in onActivityResult; only the menu refresh follows the
        // return.
        startActivityForResult(mIntent, 7);
    }

    public void addProject() {
        if (this.storagePermission.isPermissionGranted()) {
            // Below 6 items the new-project screen opens directly. With 6 or more, a purchase
            // opens it, a logged-in user without a purchase gets both openNewProject and
            // routeToStartScreen, and a logged-out user only gets routeToStartScreen. For example,
            // at 6 items and logged out, no project screen is opened.
            if (this.projectRecycler.getAdapter().getItemCount() >= 6) {
                if (AppPreferences.isPurchased()) {
                    openNewProject();
                } else if (AppPreferences.isLoggedIn()) {
                    openNewProject();
                    WMMApplication.routeToStartScreen(this);
                } else {
                    WMMApplication.routeToStartScreen(this);
                }
            } else {
                openNewProject();
            }
            // Runs in every granted branch, whichever of the calls above was made, and loads the
            // low-resolution base image off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageUtils.preloadImage(HelperFiles.BASEIMAGE_LOWRESOLUTION, 0, null);
                }
            }).start();
        } else {
            // Without permission nothing is opened; the result comes back through
            // onRequestPermissionsResult, and the user has to tap again afterwards.
            this.storagePermission.requestPermission(1);
        }
    }

    public void openHelp() {
        // Concatenates the base help link with the add-project page link and starts a VIEW intent
        // with no request code, so nothing runs here when the user comes back.
        StringBuilder sb = new StringBuilder();
        sb.append(ImageUtils.getUrl(AppLink.HELP_LINK_BASE));
        sb.append(ImageUtils.getUrl(AppLink.HELP_LINK_ADD_PROJECT));
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
    }

    // Upgrades the on-disk image layout of older databases
    public void migrateFiles() {
        // Called from onCreate on the main thread, before the project list is loaded. The database
        // is opened writable here and closed at the end, after both version-gated steps.
        ProjectDatabaseHelper projectDatabaseHelper = new ProjectDatabaseHelper(WMMApplication.context);
        FileHelper fileHelper = new FileHelper();
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(CameraFlags.CAMERA_FOLDER);
        // folderName has a leading slash and is used twice: appended to build the new camera
        // folder path, and removed from storagePath to rebuild the old app directory.
        String folderName = sb.toString();
        SQLiteDatabase db = projectDatabaseHelper.getWritableDatabase();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb2.append("/");
        sb2.append(WMMApplication.appFolderName);
        sb2.append(folderName);
        File newCameraFolder = new File(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb3.append("/");
        sb3.append(WMMApplication.appFolderName);
        sb3.append("/Camera");
        File oldCameraFolder = new File(sb3.toString());
        // Both thresholds read the SQLite user version of the open database. The two blocks are
        // separate ifs, not alternatives, so a newer database can run both.
        if (db.getVersion() > 42) {
            if (!newCameraFolder.exists()) {
                newCameraFolder.mkdirs();
            }
            if (oldCameraFolder.exists()) {
                // String.replace removes every occurrence of folderName from storagePath, not only
                // a trailing one, to get the old app directory.
                String OLD_APP_DIR = WMMApplication.storagePath.replace(folderName, "");
                StringBuilder sb4 = new StringBuilder();
                sb4.append(OLD_APP_DIR);
                sb4.append("/Camera");
                // Deletes the old Camera folder under the old app directory first and then the old
                // directory itself, through FileHelper's File and String overloads.
                fileHelper.deleteFolder(new File(sb4.toString()));
                fileHelper.deleteFolder(OLD_APP_DIR);
            }
        }
        // Needs a schema version above 46 and the conversion flag still set. A database at version
        // 47 runs both blocks, while one at version 44 runs only the folder cleanup.
        if (db.getVersion() > 46 && AppPreferences.getBoolean("pref_key_perform_viewed_from_bothside_file_conversion")) {
            ImageUtils.preloadImage(HelperFiles.FINALIMAGE_LOWRESOLUTION, 0, null);

            // Each entry holds old inside, new inside, old outside and new outside paths, plus a
            // fifth slot that is non-null only when the row has an ImageOutside blob.
            List<String[]> oldFileNames = new ArrayList<>();
            String sql1 = "SELECT Item_id,ImageOutside FROM Image";
            Cursor cursor = db.rawQuery(sql1, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows for which ItemPathHelper.getPaths returns null are skipped and get no
                    // rename.
                    String[] previousFilePath = ItemPathHelper.getPaths(cursor.getInt(cursor.getColumnIndex("Item_id")));
                    if (previousFilePath != null) {
                        String[] fileOldNewNAME = {previousFilePath[0], previousFilePath[1], previousFilePath[2], previousFilePath[3], null};
                        if (cursor.getBlob(cursor.getColumnIndex("ImageOutside")) != null) {
                            fileOldNewNAME[4] = "outsideImageExist";
                        }
                        oldFileNames.add(fileOldNewNAME);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed before any file is touched; all paths are collected first and
            // renamed in a second pass.
            if (cursor != null) {
                cursor.close();
            }
            for (int i = 0; i < oldFileNames.size(); i++) {
                File oldFileInside = new File(oldFileNames.get(i)[0]);
                File newFileInside = new File(oldFileNames.get(i)[1]);
                File oldFileOutside = new File(oldFileNames.get(i)[2]);
                File newFileOutside = new File(oldFileNames.get(i)[3]);
                // A pair is renamed only when the old inside file exists and the row had an
                // outside image. Rows with no outside blob keep their file names even when the old
                // file exists.
                if (oldFileInside.exists()) {
                    if (oldFileNames.get(i)[4] != null) {
                        oldFileInside.renameTo(newFileInside);
                        oldFileOutside.renameTo(newFileOutside);
                    }
                }
            }
            // The flag is cleared only after the rename loop, so a pass that ends normally does
            // not repeat on later launches.
            AppPreferences.putBoolean("pref_key_perform_viewed_from_bothside_file_conversion", Boolean.valueOf(false));
        }
        db.close();
    }

    /**
     * Reloads from ProjectLoader and swaps in a new adapter instead of updating the old one.
     * Called from onResume, after a delete, and for request codes 0, 1, 3, 9 and 15 in
     * onActivityResult.
     */
    public void loadProjects() {
        this.projects = new ProjectLoader().load();
        this.projectAdapter = new ProjectAdapter(this.projects);
        this.projectRecycler.setAdapter(this.projectAdapter);
        // 0 items shows the empty-state text and 1 or more hides it (8 is GONE, 0 is VISIBLE).
        // noProjectText has to be assigned already, which onCreate does before onResume can call
        // this.
        if (this.projectRecycler.getAdapter().getItemCount() > 0) {
            this.noProjectText.setVisibility(8);
        } else {
            this.noProjectText.setVisibility(0);
        }
    }

    /**
     * Maps a context-menu title to the feature sent to PurchaseManager. Matching ignores case, and
     * the strings are read from resources, so it follows the device language.
     */
    public InAppPurchaseFeatures featureForTitle(String title) {
        if (title.equalsIgnoreCase(getResources().getString(R.string.Send_RFQ))) {
            return InAppPurchaseFeatures.REQUEST_FOR_QUOTE;
        }
        if (title.equalsIgnoreCase(getResources().getString(R.string.Send_Quotation))) {
            return InAppPurchaseFeatures.QUOTATION;
        }
        // The compact title is built as txt_Send, a space, measurement_sheet, then compact in
        // parentheses, so it matches only a menu title assembled in exactly that way.
        if (title.equalsIgnoreCase(getResources().getString(R.string.txt_Send) + " " + getResources().getString(R.string.measurement_sheet) + " (" + getResources().getString(R.string.compact) + ")")) {
            return InAppPurchaseFeatures.COMPACT_MEASUREMENT_SHEET;
        }
        if (title.equalsIgnoreCase(getResources().getString(R.string.Send_Measurement))) {
            return InAppPurchaseFeatures.MEASUREMENT_SHEET_WITH_DESIGN_STYLE;
        }
        // Null for any other title; onContextItemSelected calls this only after its own match on
        // one of the four send titles.
        return null;
    }

    /**
     * The sourceOfActivity extra lets the same Contact_Us screen be opened as either Contact Us or
     * Feedback. Request code 500 has no case in onActivityResult.
     */
    public void openContactUs(String sourceOfActivity) {
        Intent mIntent = new Intent(this, Contact_Us.class);
        mIntent.putExtra("sourceOfActivity", sourceOfActivity);
        mIntent.putExtras(new Bundle());
        startActivityForResult(mIntent, 500);
    }

    /**
     * Request code 0 comes from openNewProject, 1 from openProject, 3 from openSettings, 9 from
     * openImportProject and 10 from openUrl. 4 and 15 are handled here but not started from this
     * class. Codes not listed only get the menu refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case 0:
                    // -1 is RESULT_OK. A new-project screen closed without it leaves the list
                    // unchanged until the reload in onResume.
                    if (resultCode == -1) {
                        loadProjects();
                        break;
                    }
                    break;
                case 1:
                case 3:
                    loadProjects();
                    break;
                case 4:
                    // Opens a new project only when the user is subscribed or logged in; otherwise
                    // the return does nothing except refresh the menu.
                    if (AppPreferences.isSubscribed() || AppPreferences.isLoggedIn()) {
                        openNewProject();
                    }
                    break;
                case 9:
                    // Result 3 means the import handed back a project: its ProjectId and ProjectNo
                    // extras open it directly unless the id is -1. Result 4 only reloads the list,
                    // and any other result is ignored.
                    if (resultCode != 3) {
                        if (resultCode == 4) {
                            loadProjects();
                            break;
                        }
                    } else {
                        int importedProjectId = data.getIntExtra("ProjectId", -1);
                        String importedProjectNo = data.getStringExtra("ProjectNo");
                        if (importedProjectId != -1) {
                            openProject(importedProjectNo, importedProjectId);
                            break;
                        }
                    }
                    break;
                case 10:
                    // Returning from the update URL starts a fresh UpdateChecker with this
                    // activity as listener, so a still-required update raises
                    // onForceUpdateRequired again.
                    UpdateChecker.Builder builder = UpdateChecker.newBuilder(this);
                    builder.setListener(this);
                    builder.start();
                    break;
                case 15:
                    loadProjects();
                    break;
            }
            // Refreshes the menu after any handled or unhandled code, which makes
            // onPrepareOptionsMenu re-apply login-dependent drawer items changed by the screen
            // that just closed.
            invalidateOptionsMenu();
        } catch (Exception e) {
            // Any exception in the dispatch is logged under ERROR and dropped, which also skips
            // the menu refresh. For example, a null data Intent with import result 3 ends up here.
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(e);
            Log.d("ERROR", sb.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it reach the default
        // behaviour.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The row comes from the adapter's selected position, not from the menu item, because the
     * context menu is registered on the root view instead of on each row.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final ProjectModel selectedItem = this.projects.get(((ProjectAdapter) this.projectRecycler.getAdapter()).getSelectedPosition());
        this.demoProjectFlag = selectedItem.getDemoFlag();
        CharSequence title = item.getTitle();
        if (title.equals(getResources().getString(R.string.txt_Delete))) {
            // Demo projects cannot be deleted: a short toast is shown instead of the confirmation
            // dialog.
            if (this.demoProjectFlag == DemoProjectEnum.YES.ordinal()) {
                Toast.makeText(WMMApplication.getContext(), getResources().getString(R.string.cannot_delete_demo), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.txt_project));
                sb.append(": ");
                sb.append(getResources().getString(R.string.txt_Delete));
                dialog.setTitle((CharSequence) sb.toString());
                dialog.setMessage((CharSequence) getResources().getString(R.string.txt_dialog_msg_deleteconfirmation));
                dialog.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
                dialog.setPositiveButton((CharSequence) getResources().getString(R.string.txt_Delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int arg1) {
                        // Deletes the database rows first, then the project's files, then reloads
                        // the list so the adapter no longer shows the deleted row.
                        new ProjectDbDeleter(selectedItem.getId()).delete();
                        ProjectFiles.delete(selectedItem.getId());
                        ProjectList.this.loadProjects();
                    }
                });
                dialog.setNegativeButton((CharSequence) getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        } else {
            // With none of the four send titles, only Copy is handled, and demo projects are
            // refused with a toast. Any other title falls through without action.
            if (!title.equals(getResources().getString(R.string.Send_Measurement)) && !title.equals(getResources().getString(R.string.Send_RFQ)) && !title.equals(getResources().getString(R.string.Send_Quotation)) && !title.equals(getResources().getString(R.string.txt_Send) + " " + getResources().getString(R.string.measurement_sheet) + " (" + getResources().getString(R.string.compact) + ")")) {
                if (title.equals(getResources().getString(R.string.copy))) {
                    if (this.demoProjectFlag == DemoProjectEnum.YES.ordinal()) {
                        Toast.makeText(this, getResources().getString(R.string.can_not_copy_demo), Toast.LENGTH_SHORT).show();
                    } else {
                        Bundle args = new Bundle();
                        args.putInt("ProjectID", selectedItem.getId());
                        CopyProjectDialog dialog2 = new CopyProjectDialog();
                        dialog2.setArguments(args);
                        dialog2.show(getSupportFragmentManager(), "CopyProject");
                    }
                }
            } else {
                // Logs the sent-from-list event with the demo flag for all four send titles before
                // the compact check.
                AnalyticsTracker.AnalyticsLogger.logEvent(CameraFlags.buildAnalyticsEvent(this.demoProjectFlag, AnalyticsEventName.SENT_PROJECT_FROM_PROJECT_LIST.toString()));
                if (title.equals(getResources().getString(R.string.txt_Send) + " " + getResources().getString(R.string.measurement_sheet) + " (" + getResources().getString(R.string.compact) + ")")) {
                    int orientation = getResources().getConfiguration().orientation;
                    Log.d("FirebaseAnalytics", "Measurement Sheet Compact clicked");
                    AnalyticsTracker.AnalyticsLogger.logEvent(CameraFlags.buildAnalyticsEvent(this.demoProjectFlag, AnalyticsEventName.MEASUREMENT_SHEET_COMPACT_SENT.toString()));
                    // Keep the current orientation while the sheet is generated
                    if (orientation == 1) {
                        // 12 is SCREEN_ORIENTATION_USER_PORTRAIT and 11 is USER_LANDSCAPE, chosen
                        // from configuration orientation 1 (portrait). progressHandler lifts the
                        // lock later by setting orientation 4.
                        setRequestedOrientation(12);
                    } else {
                        setRequestedOrientation(11);
                    }
                }
                // A new non-cancelable dialog replaces the field on each send. It stays up until
                // onSendFeature, progressHandler or onResume dismisses it.
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(getResources().getString(R.string.txt_Processing));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                billingManager.sendFeature(featureForTitle((String) title), this.demoProjectFlag);
            }
        }
        // Returns true for every title, so titles that matched nothing are consumed as well.
        return true;
    }

    /**
     * The steps run in a fixed order: app setup, billing manager, list setup, topic subscription
     * and permission helper, then views and drawer, then permission-dependent setup, file
     * migration, the recycler, the view model, password sync and the update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_projectlist);
        AppSetup.init(this);
        // This activity is passed as both arguments to the PurchaseManager constructor.
        this.billingManager = new PurchaseManager(this, this);
        // Constructed only for its constructor's effects; the instance is not stored.
        new ProjectListSetup(this);
        // Subscribes the device to a fixed Firebase Cloud Messaging topic on each create.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("ValviraMeasure");
        this.storagePermission = new PermissionHelper(this);
        Log.d("ScreenTrack", "Project_List");
        AnalyticsTracker.AnalyticsLogger.logScreen(this, AnalyticsEventScreenName.PROJECT_LIST_SCREEN.toString());
        this.fab = (FloatingActionButton) findViewById(R.id.fab);
        this.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectList.this.addProject();
            }
        });
        this.purchaseCard = (CardView) findViewById(R.id.card_view);
        // The purchase card opens PurchaseActivity directly; updatePurchaseState decides whether
        // the card is visible.
        this.purchaseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("FirebaseAnalytics", "Purchase card Clicked");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.EXPLORE_SUBSCRIPTION_CLICKED.toString());
                Intent intent = new Intent(ProjectList.this, PurchaseActivity.class);
                ProjectList.this.startActivity(intent);
            }
        });
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Sets the first drawer state for register and profile only. onPrepareOptionsMenu later
        // also handles change-password and unregister.
        Menu nav_Menu = this.navigationView.getMenu();
        try {
            PreferenceManager.getDefaultSharedPreferences(WMMApplication.context);
            MenuItem nav_register = nav_Menu.findItem(R.id.register);
            MenuItem nav_profile = nav_Menu.findItem(R.id.profile);
            if (AppPreferences.isLoggedIn()) {
                nav_register.setVisible(false);
                nav_profile.setVisible(true);
            } else {
                nav_register.setVisible(true);
                nav_profile.setVisible(false);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NavigationView navigationView2 = this.navigationView;
        if (navigationView2 != null) {
            setNavigationListener(navigationView2);
        }
        this.drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ProjectList.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                ProjectList.this.invalidateOptionsMenu();
            }
        };
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Dividing pixels by density gives sizes in density-independent pixels.
        float screenInchWidth = ((float) metrics.widthPixels) / metrics.density;
        float screenInchHeight = ((float) metrics.heightPixels) / metrics.density;
        Math.min(screenInchWidth, screenInchHeight);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle((int) R.string.app_name);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Synced after the action-bar home settings so the drawer indicator matches the current
        // drawer state.
        this.drawerToggle.syncState();
        // With permission, the .nomedia file and welcome screen are set up now; otherwise the
        // request's answer runs the same two steps in onRequestPermissionsResult.
        boolean isGranted = this.storagePermission.isPermissionGranted();
        if (isGranted) {
            createNoMediaFile();
            showWelcomeIfNeeded();
        } else {
            this.storagePermission.requestPermission(1);
        }
        // Runs whether or not storage permission is granted, before the list is loaded below.
        migrateFiles();
        // The layout manager, item decoration and animator are set only here; loadProjects later
        // swaps only the adapter.
        this.projectRecycler = (RecyclerView) findViewById(R.id.RVProjectList);
        this.projects = new ProjectLoader().load();
        this.projectAdapter = new ProjectAdapter(this.projects);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        this.projectRecycler.addItemDecoration(new ProjectItemDecoration(this));
        this.projectRecycler.setLayoutManager(layoutManager);
        this.projectRecycler.setItemAnimator(new DefaultItemAnimator());
        this.projectRecycler.setAdapter(this.projectAdapter);
        // Assigned after the adapter is set. loadProjects and the count check below need it, and
        // onResume runs only after onCreate.
        this.noProjectText = (TextView) findViewById(R.id.tv_noProjectToDisplay);
        this.projectRecycler.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProjectModel selectedProject = ProjectList.this.projects.get(position);
                // Stores the tapped project's demo flag first, because openProject reads
                // demoProjectFlag for the IsDemoProject extra.
                ProjectList.this.demoProjectFlag = selectedProject.getDemoFlag();
                ProjectList.this.openProject(selectedProject.getProjectNo(), selectedProject.getId());
            }
        }));
        // Same empty-state rule as in loadProjects; View.VISIBLE for no items, View.GONE
        // otherwise.
        if (this.projectRecycler.getAdapter().getItemCount() == 0) {
            this.noProjectText.setVisibility(View.VISIBLE);
        } else {
            this.noProjectText.setVisibility(View.GONE);
        }
        // Registers the whole root view for the context menu, which is why onContextItemSelected
        // finds the row through the adapter's selected position.
        registerForContextMenu(this.projectRecycler.getRootView());
        this.viewModel = ViewModelProviders.of(this).get(ProjectListViewModel.class);
        // Called after viewModel is assigned, since a sync goes through it.
        syncPasswordIfNeeded();
        // Starts a version check on each create with this activity as listener; a required update
        // arrives through onForceUpdateRequired.
        UpdateChecker.Builder checker = UpdateChecker.newBuilder(this);
        checker.setListener(this);
        checker.start();
    }

    /**
     * The import item is shown only when a user profile is stored and that profile allows
     * importing; in every other case it is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem importProjectMenu = menu.findItem(R.id.menu_import);
        if (AppPreferences.getUserProfile() != null && AppPreferences.<com.valvira.measure.model.UserProfile>getUserProfile().isImportProjectAllowed()) {
            importProjectMenu.setVisible(true);
        } else {
            importProjectMenu.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_about:
                openAbout();
                return true;
            case R.id.menu_contact_us:
                openContactUs("Contact Us");
                return true;
            case R.id.menu_feedback:
                openContactUs("Feedback");
                return true;
            case R.id.menu_help1:
                openHelp();
                return true;
            case R.id.menu_help2:
                openHelp();
                return true;
            case R.id.menu_import:
                // Import needs storage permission. Without it a long toast is shown and no
                // permission request is made from here.
                if (this.storagePermission.isPermissionGranted()) {
                    openImportProject();
                    Log.d("FirebaseAnalytics", "Import Project clicked");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.IMPORT_PROJECT_CLICKED.toString());
                } else {
                    Toast.makeText(this, R.string.Permission_Denied, Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.rate_app:
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.RATE_APP_CLICKED.toString());
                Uri myRateURi = Uri.parse(ImageUtils.getUrl(AppLink.RATE_APP));
                Intent gotoRateUri = new Intent("android.intent.action.VIEW", myRateURi);
                // Tries the rate link first and falls back to the Play Store link when no activity
                // can handle it.
                try {
                    startActivity(gotoRateUri);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ImageUtils.getUrl(AppLink.APP_LINK_PLAY_STORE))));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Updates four drawer items, not the options menu passed in, from the login state. It runs
     * after each invalidateOptionsMenu, for example after drawer moves, activity results and
     * drawer selections.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Menu nav_Menu = this.navigationView.getMenu();
        try {
            MenuItem nav_register = nav_Menu.findItem(R.id.register);
            MenuItem nav_profile = nav_Menu.findItem(R.id.profile);
            MenuItem nav_changePassword = nav_Menu.findItem(R.id.changePassword);
            MenuItem nav_unregister = nav_Menu.findItem(R.id.unregister);
            if (AppPreferences.isLoggedIn()) {
                nav_register.setVisible(false);
                nav_profile.setVisible(true);
                nav_changePassword.setVisible(true);
                nav_unregister.setVisible(true);
            } else {
                nav_register.setVisible(true);
                nav_profile.setVisible(false);
                nav_changePassword.setVisible(false);
                nav_unregister.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(nav_Menu);
    }

    /**
     * Only request code 1 is handled. An empty result array, as when the request is interrupted,
     * counts as a denial just like a first result other than 0 (PERMISSION_GRANTED). Only the
     * first result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            Log.d("Permission result", "Some permissions are not granted ask again ");
            // If the system still allows a rationale, the Allow dialog asks again. Otherwise, for
            // example after the user blocked further prompts, the dialog that leads to app
            // settings is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showStorageRationale();
            } else {
                showPermissionDeniedDialog();
            }
        } else {
            // These are the same two setup steps onCreate runs when the permission is already
            // granted.
            createNoMediaFile();
            showWelcomeIfNeeded();
        }
    }

    /**
     * Pairs with onSaveInstanceState: a drawer that was open is closed after recreation, not
     * restored open.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        if (savedState != null && savedState.getBoolean("isDrawerOpen")) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The pro splash shows only after the tutorial and until it has been seen, and sample images
     * are written at the same time; otherwise the profile alert check runs. The list reloads on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppPreferences.getBoolean("pref_key_homescreen_tutorial_seen") && !AppPreferences.getBoolean("pro_splash_dialog_seen")) {
            showProSplash();
            WMMApplication.writeSampleImages();
        } else {
            showProfileAlert();
        }
        loadProjects();
        if (AppPreferences.isLoggedIn()) {
            // Verification is switched off only for a logged-in user; a logged-out user leaves the
            // manager's setting as it was.
            billingManager.setVerifyEnabled(false);
        }
        // A progress dialog still showing from a send action is closed when the user returns, for
        // example from SendDocumentActivity or the email chooser.
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the key isDrawerOpen in onRestoreInstanceState.
        outState.putBoolean("isDrawerOpen", this.drawerLayout.isDrawerOpen(this.navigationView));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void openSettings() {
        Intent mIntent = new Intent(this, GlobalSettings.class);
        mIntent.putExtras(new Bundle());
        // Request code 3 reloads the list on return whatever the result, so setting changes are
        // reflected in the rows.
        startActivityForResult(mIntent, 3);
    }

    public void showWelcomeIfNeeded() {
        // Source 0 is passed so WelcomeActivity knows it was opened from the project list; it
        // starts only while the intro is unseen.
        if (!AppPreferences.isIntroSeen()) {
            Intent mIntent = new Intent(this, WelcomeActivity.class);
            mIntent.putExtra("Source", 0);
            startActivity(mIntent);
        }
    }

    void syncPasswordIfNeeded() {
        // All four conditions must hold: a logged-in user, a saved app version that differs from
        // the running one, an available network, and a non-empty stored encrypted password. So it
        // runs once after an app update, until the saved version matches again.
        if (AppPreferences.isLoggedIn() && !AppPreferences.getSavedAppVersion().equals(WMMApplication.getAppVersion()) && WMMApplication.isNetworkAvailable(this) && !AppPreferences.getString("PREF_KEY_ENCRYPTED_PASSWORD").isEmpty()) {
            this.viewModel.syncPassword(new MyProfileModel(true));
        }
    }

    public void openNewProject() {
        // Source 0 with PROJECT_SOURCE newProject tells ProjectDetailActivity to create a project;
        // request code 0 reloads the list only when it returns RESULT_OK.
        if (this.storagePermission.isPermissionGranted()) {
            Intent intent = new Intent(this, ProjectDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("Source", 0);
            bundle.putString("PROJECT_SOURCE", "newProject");
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        } else {
            this.storagePermission.requestPermission(1);
        }
        // The add-project event is logged even when the permission was missing and only a request
        // was made.
        Log.d("FirebaseAnalytics", "Add Project clicked");
        AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.ADD_NEW_PROJECT_CLICKED.toString());
    }

    public void showStorageRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.Alert_msg_external_storage);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
        // The only button is Allow and the dialog cannot be cancelled, so the user always goes
        // back to the system permission prompt.
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProjectList.this.requestStoragePermission();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Creates the storage folder if it is missing and then an empty .nomedia file, which tells the
     * Android media scanner to skip the folder. Any failure is logged under ERROR and ignored.
     */
    public void createNoMediaFile() {
        try {
            File externalStorage = new File(WMMApplication.storagePath);
            if (!externalStorage.exists()) {
                externalStorage.mkdirs();
                StringBuilder sb = new StringBuilder();
                sb.append(WMMApplication.storagePath);
                sb.append(".nomedia");
                new FileOutputStream(sb.toString()).close();
                return;
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(WMMApplication.storagePath);
            sb2.append(".nomedia");
            // Opening a FileOutputStream on an existing .nomedia file truncates it to zero length,
            // so repeated calls leave a single empty file.
            new FileOutputStream(sb2.toString()).close();
        } catch (Exception e) {
            String str = "ERROR";
            StringBuilder sb3 = new StringBuilder();
            sb3.append("");
            sb3.append(e);
            Log.d(str, sb3.toString());
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside or pressing back. Update opens the URL
     * with request code 10 so the check runs again on return, and the other button closes the app.
     */
    @Override
    public void onForceUpdateRequired(final String update_url) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.new_version_available));
        builder.setMessage((CharSequence) getResources().getString(R.string.force_update_message));
        builder.setCancelable(false);
        builder.setPositiveButton((CharSequence) getResources().getString(R.string.button_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ProjectList.this.openUrl(update_url);
            }
        });
        builder.setNegativeButton((CharSequence) getResources().getString(R.string.no_thanks_force_dilaog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // From API 21 finishAndRemoveTask also removes the task from recents; older
                // versions only finish this activity.
                if (Build.VERSION.SDK_INT >= 21) {
                    ProjectList.this.finishAndRemoveTask();
                } else {
                    ProjectList.this.finish();
                }
            }
        });
        builder.create().show();
    }

    private void setNavigationListener(NavigationView navigationView2) {
        navigationView2.setNavigationItemSelectedListener(this);
    }

    /**
     * Checks the tapped item, runs its action, then refreshes the menu and closes the drawer. Ids
     * with no case still get checked and close the drawer, and the method returns true for all of
     * them.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        switch (menuItem.getItemId()) {
            case R.id.changePassword:
                Log.d("FirebaseAnalytics", "NavigationItem-Change Password");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.CHANGE_PASSWORD_CLICKED.toString());
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.menu_about:
                Log.d("FirebaseAnalytics", "NavigationItem-About");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.ABOUT_CLICKED.toString());
                openAbout();
                break;
            case R.id.menu_contact_us:
                Log.d("FirebaseAnalytics", "NavigationItem-Contact Us");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.CONTACT_US_CLICKED.toString());
                openContactUs("Contact Us");
                break;
            case R.id.menu_feedback:
                openContactUs("Feedback");
                break;
            case R.id.menu_help_faq:
                Log.d("FirebaseAnalytics", "NavigationItem-Help");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.HELP_CLICKED.toString());
                openHelp();
                break;
            case R.id.profile:
                Log.d("FirebaseAnalytics", "NavigationItem-Profile");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.PROFILE_CLICKED.toString());
                openProfile();
                break;
            // Unlike the options-menu version, this path logs no analytics event before trying the
            // rate link and its Play Store fallback.
            case R.id.rate_app:
                Uri myRateURi = Uri.parse(ImageUtils.getUrl(AppLink.RATE_APP));
                Intent gotoRateUri = new Intent("android.intent.action.VIEW", myRateURi);
                try {
                    startActivity(gotoRateUri);
                    break;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ImageUtils.getUrl(AppLink.APP_LINK_PLAY_STORE))));
                    break;
                }
            case R.id.register:
                Log.d("FirebaseAnalytics", "NavigationItem-Register");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.REGISTER_CLICKED.toString());
                WMMApplication.routeToStartScreen(this);
                break;
            case R.id.settings:
                Log.d("FirebaseAnalytics", "NavigationItem-Setting");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.NAV_DRAWER_SETTINGS_CLICKED.toString());
                openSettings();
                break;
            case R.id.unregister:
                Log.d("FirebaseAnalytics", "NavigationItem-Delete Account");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.DELETE_ACCOUNT_CLICKED.toString());
                openUnregister();
                break;
        }
        invalidateOptionsMenu();
        this.drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Runs on the worker thread started by onSendFeature for the compact sheet. index must be
     * valid in projects, and the subject is built from the send mode and the project number.
     */
    public void sendProjectEmail(int index, boolean isAttachment, int sendMode, boolean isNewVersion) {
        ProjectModel project = this.projects.get(index);
        String subject = ImageUtils.buildFileName(sendMode, project.getProjectNo());
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.Mail_Body_Line1));
        sb.append("\n\n");
        sb.append(getResources().getString(R.string.Mail_Body_Line2));
        sb.append("\n");
        sb.append(getResources().getString(R.string.Mail_Body_Line3));
        // The attachment form of the EmailIntentBuilder constructor is used only when isAttachment
        // is true; otherwise the two-argument form is used.
        EmailIntentBuilder builder = isAttachment ? new EmailIntentBuilder(project.getId(), isAttachment, isNewVersion) : new EmailIntentBuilder(project.getId(), isNewVersion);
        // Passes an empty Integer list and false as the last two arguments to the builder.
        Intent emailIntent = builder.build(subject, sb.toString(), getBaseContext(), sendMode, new ArrayList<Integer>(), false);
        // Posts message 10 before the chooser starts, so the progress dialog closes and the
        // orientation lock lifts on the main thread.
        this.progressHandler.sendEmptyMessage(10);
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.choose_sharing_method)));
        Log.d("FirebaseAnalytics", "Email");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(AnalyticsEventName.PROJECT_LIST_PAGE_EMAIL_CLICKED.toString());
        AnalyticsTracker.AnalyticsLogger.logEvent(sb2.toString());
    }

    /**
     * An id of -1 is logged as a demo-project open and any other id as a saved project; the
     * project is opened the same way in both cases.
     */
    public void openProject(String projectNo, int id) {
        if (id == -1) {
            Log.d("FirebaseAnalytics", "Demo Project Clicked");
            AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.DEMO_PROJECT_CLICKED.toString());
        } else {
            Log.d("FirebaseAnalytics", "Saved Project Clicked");
            AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SAVED_PROJECT_CLICKED.toString());
        }
        if (this.storagePermission.isPermissionGranted()) {
            // Stores the project number in the static CameraFlags.currentProjectNo before the
            // detail screen starts.
            CameraFlags.currentProjectNo = projectNo;
            Intent mIntent = new Intent(this, ProjectDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("Source", 1);
            bundle.putString("PROJECT_SOURCE", "existingProject");
            // The same id is sent twice, as a long under PROJECT_ID and as an int under JobId, and
            // request code 1 reloads the list on return.
            bundle.putLong("PROJECT_ID", id);
            bundle.putString("ProjectNo", projectNo);
            bundle.putInt("JobId", id);
            bundle.putInt("IsDemoProject", this.demoProjectFlag);
            mIntent.putExtras(bundle);
            startActivityForResult(mIntent, 1);
            return;
        }
        this.storagePermission.requestPermission(1);
    }

    /**
     * Reads the selected position again at callback time. Result 100 opens SendDocumentActivity as
     * pro for quotation, RFQ and design-style sheets and emails the compact sheet; result 101
     * opens only the design-style sheet as non-pro. progressDialog must already exist, because
     * each branch except compact dismisses it.
     */
    @Override
    public void onSendFeature(final InAppPurchaseFeatures feature, int result) {
        final int position = ((ProjectAdapter) this.projectRecycler.getAdapter()).getSelectedPosition();
        int isDemoProject = this.projects.get(position).getDemoFlag();
        if (result == 100) {
            if (feature == InAppPurchaseFeatures.QUOTATION) {
                this.progressDialog.dismiss();
                Intent intent = new Intent(this, SendDocumentActivity.class);
                // Project id, project number and document type are passed as strings made by
                // appending to an empty string; docType is the Document enum ordinal, so the
                // receiver has to parse a number.
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(this.projects.get(position).getId());
                intent.putExtra("projectId", sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(this.projects.get(position).getProjectNo());
                intent.putExtra("projectNo", sb2.toString());
                StringBuilder sb3 = new StringBuilder();
                sb3.append("");
                sb3.append(Document.QUOTATION.ordinal());
                intent.putExtra("docType", sb3.toString());
                intent.putExtra("isProVersion", true);
                intent.putExtra("isDemoProject", isDemoProject);
                startActivity(intent);
            } else if (feature == InAppPurchaseFeatures.REQUEST_FOR_QUOTE) {
                this.progressDialog.dismiss();
                Intent intent2 = new Intent(this, SendDocumentActivity.class);
                StringBuilder sb4 = new StringBuilder();
                sb4.append("");
                sb4.append(this.projects.get(position).getId());
                intent2.putExtra("projectId", sb4.toString());
                StringBuilder sb5 = new StringBuilder();
                sb5.append("");
                sb5.append(this.projects.get(position).getProjectNo());
                intent2.putExtra("projectNo", sb5.toString());
                StringBuilder sb6 = new StringBuilder();
                sb6.append("");
                sb6.append(Document.REQUEST_FOR_QUOTE.ordinal());
                intent2.putExtra("docType", sb6.toString());
                intent2.putExtra("isProVersion", true);
                intent2.putExtra("isDemoProject", isDemoProject);
                startActivity(intent2);
            } else if (feature == InAppPurchaseFeatures.COMPACT_MEASUREMENT_SHEET) {
                // The compact sheet does not dismiss the dialog here; sendProjectEmail posts
                // message 10 and progressHandler closes it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProjectList.this.sendProjectEmail(position, true, Document.COMPACT_MEASUREMENT_SHEET.ordinal(), true);
                    }
                }).start();
            } else if (feature == InAppPurchaseFeatures.MEASUREMENT_SHEET_WITH_DESIGN_STYLE) {
                this.progressDialog.dismiss();
                Intent intent3 = new Intent(this, SendDocumentActivity.class);
                StringBuilder sb7 = new StringBuilder();
                sb7.append("");
                sb7.append(this.projects.get(position).getId());
                intent3.putExtra("projectId", sb7.toString());
                StringBuilder sb8 = new StringBuilder();
                sb8.append("");
                sb8.append(this.projects.get(position).getProjectNo());
                intent3.putExtra("projectNo", sb8.toString());
                StringBuilder sb9 = new StringBuilder();
                sb9.append("");
                sb9.append(Document.MEASUREMENT_SHEET.ordinal());
                intent3.putExtra("docType", sb9.toString());
                intent3.putExtra("isProVersion", true);
                intent3.putExtra("isDemoProject", isDemoProject);
                startActivity(intent3);
            }
        } else if (result != 101) {
            this.progressDialog.dismiss();
        } else if (feature == InAppPurchaseFeatures.MEASUREMENT_SHEET_WITH_DESIGN_STYLE) {
            this.progressDialog.dismiss();
            Intent intent4 = new Intent(this, SendDocumentActivity.class);
            StringBuilder sb10 = new StringBuilder();
            sb10.append("");
            sb10.append(this.projects.get(position).getId());
            intent4.putExtra("projectId", sb10.toString());
            StringBuilder sb11 = new StringBuilder();
            sb11.append("");
            sb11.append(this.projects.get(position).getProjectNo());
            intent4.putExtra("projectNo", sb11.toString());
            StringBuilder sb12 = new StringBuilder();
            sb12.append("");
            sb12.append(Document.MEASUREMENT_SHEET.ordinal());
            intent4.putExtra("docType", sb12.toString());
            // The same screen and document type as the design-style branch under result 100, but
            // with isProVersion false.
            intent4.putExtra("isProVersion", false);
            intent4.putExtra("isDemoProject", isDemoProject);
            startActivity(intent4);
        } else {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onUiStateChanged(boolean inProgress, UIStateEnum uiState) {
        // Both arguments are ignored; any state change refreshes the purchase card and the toolbar
        // title.
        updatePurchaseState();
    }
}
