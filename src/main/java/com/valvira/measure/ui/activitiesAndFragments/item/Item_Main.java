/*
 * Runs the screen for editing one measured item of a project: a detail page and an image page
 * fragment in two containers, with a navigation drawer, an options menu, voice commands and
 * permission prompts around them. onCreate gets the shared ItemState in itemData from the retained
 * instance, the saved bundle or loadItem's database reads, and only then adds both pages.
 * switchPage hides the page it is given, shows the other and keeps the static currentPage in step.
 * Image sources (camera, gallery, tutorial or none) start in handleImageSource or the menu and
 * come back through onActivityResult, which backs up and copies files named with
 * ImageUtils.buildImageName, rotating gallery images, before handing them to the image page.
 * Saving goes through saveCapturedBitmap, whose task writes the item on the main thread and then
 * finishes or returns to the detail page depending on finishAfterSave.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.model.WindowDimensions;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.account.MyProfileActivity;
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity;
import com.valvira.measure.ui.activitiesAndFragments.menu.Contact_Us;
import com.valvira.measure.ui.activitiesAndFragments.menu.Menu_About;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectList;
import com.valvira.measure.ui.activitiesAndFragments.project.Project_Main;
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettings;
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettingsFragment;
import com.valvira.measure.ui.activitiesAndFragments.settings.MeasurementSettingsFragment;
import com.valvira.measure.ui.activitiesAndFragments.tutorial.WelcomeActivity;
import com.valvira.measure.ui.activitiesAndFragments.tutorial.tutorial;
import com.valvira.measure.ui.views.dialogs.ImageSourceDialog;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.DimensionTypeEnum;
import com.valvira.measure.utilities.wenum.HelperFiles;
import com.valvira.measure.utilities.wenum.ImageSource;
import com.valvira.measure.utilities.wenum.ImageSourceOptions;
import com.valvira.measure.utilities.wenum.ItemPageNavigate;
import com.valvira.measure.utilities.wenum.ItemType;
import com.valvira.measure.utilities.wenum.PageNavigate;
import com.valvira.measure.utilities.wenum.ViewedFrom;
import app.model.AppLink;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import unnamed.AudioFileWriter;
import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.CameraFlags;
import unnamed.DatabaseHelper;
import unnamed.DimensionCalculator;
import unnamed.FractionUtils;
import unnamed.ImageErrorHandler;
import unnamed.ImageUtils;
import unnamed.ItemModel;
import unnamed.ItemRepository;
import unnamed.ItemState;
import unnamed.ItemValueDb;
import unnamed.PermissionHelper;
import unnamed.ReferenceCheck;
import unnamed.SpeechRecognizer;
import unnamed.SpeechResultListener;

/**
 * Hosts both pages. The image page reaches the shared item through getItemData and registers
 * itself through attachImagePage, the speech recognizer delivers phrases to onSpeechResult, and
 * the drawer's NavigationView calls onNavigationItemSelected. Most methods read or write itemData
 * and dereference itemFragment and detailFragment, so they rely on onCreate having loaded the item
 * and on both pages being in place.
 */
public class Item_Main extends BaseActivity implements SpeechResultListener, NavigationView.OnNavigationItemSelectedListener, ItemImageHost {
    // page currently shown (detail or image)
    public static int currentPage = 0;
    /**
     * Dimension mode of the inside side. It is static, so it is shared beyond one instance of this
     * screen and outlives a recreated activity. It starts at 11 and is rewritten through
     * setDimensionFor while loadItem runs, which writes 0 or 1 into it.
     */
    public static int insideDimensionMode = 11;
    /**
     * Outside counterpart of insideDimensionMode; getDimensionFor returns this one for any side
     * value other than the inside ordinal.
     */
    public static int outsideDimensionMode = 11;
    /**
     * Taken from the launch extras under Source and saved across recreation. loadItem treats 1 as
     * an existing item and any other value as a new one. A value of 0 also makes a first creation
     * run deleteEmailImages, makes restoreCameraBackup create the high-resolution folder and hides
     * the delete menu item, and a finishing save turns 0 into 1.
     */
    public int sourceOfActivity;
    /**
     * Launch extras of this screen. Status, and on save-and-next also ItemType, are written here
     * and then copied onto resultIntent with putExtras before each setResult, so the value
     * reported back is whatever was put last before finish.
     */
    public Bundle extras;
    /**
     * The launching intent itself, reused as the result intent; every exit path that reports a
     * status puts the extras onto it and passes it to setResult(RESULT_OK, ...).
     */
    public Intent resultIntent;
    /**
     * Item type parcel from the launch extras. A new item takes its type id from it, so loadItem
     * needs it present for any source other than 1. It is saved and restored under the ItemType
     * key.
     */
    public ItemModel itemTypeModel;
    /**
     * Snapshot of the item as first loaded or last saved. logAnalyticsChanges compares the live
     * item against it so only changed selections are logged, and a null snapshot makes every
     * selection count as changed. It is cloned once and afterwards updated field by field by the
     * save task.
     */
    public ItemState savedItemCopy;
    /**
     * Live state of the item being edited, shared with both pages. It comes from the retained
     * instance, the saved bundle, or a fresh database load in loadItem, and the save task writes
     * it to the database.
     */
    public ItemState itemData;
    /**
     * Detail page; its reference, other-location, note and installation-note inputs and its
     * spinners are read directly by the save, validation and speech paths.
     */
    public Item_Detail detailFragment;
    /**
     * Image page, set through attachImagePage; the save, image-source and settings paths call into
     * it for its bitmap, its view and its refresh methods.
     */
    public Item_Image itemFragment;
    public SpeechRecognizer speechHelper;
    /**
     * Set to true by resetIfInvalid when the nominal size has just been replaced by the current
     * size.
     */
    public boolean needsRefresh;
    /**
     * Records how the current image was obtained: 1 after a camera result, 2 after a gallery or
     * tutorial image, and 0 when a camera retry starts or whenever a menu item is picked in
     * reference mode. It is saved and restored with the instance state.
     */
    public int imageHandlingFlag = 0;
    /**
     * Starts true and is set true again whenever a finishing save starts. Camera and gallery image
     * changes and a new item set it to false, and handleBackPress clears it before choosing its
     * branch.
     */
    public boolean saveInProgress = true;
    public PermissionHelper permissionHelper;
    /**
     * Read by the save task after the item is written: true makes it finish the activity, false
     * makes it show the detail page. Each save path sets it right before starting the save.
     */
    public boolean finishAfterSave = false;
    public int pendingCount;
    /**
     * Bitmap handed to the last saveCapturedBitmap call; the save task reads it back when it
     * writes the item.
     */
    Bitmap bitmap;
    Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Menu captured on every onPrepareOptionsMenu. saveAndFinish fires the save item through it,
     * so it must already be set when the back key saves.
     */
    Menu optionsMenu;
    /**
     * Returned by getMainActivity; it holds this same instance.
     */
    private Item_Main self = this;
    /**
     * Whether the inside side still prompts for an image source. It is cleared when the user picks
     * a source through the menu or through a camera or gallery voice command, read through
     * isPromptEnabled, and saved and restored with the instance state.
     */
    private boolean promptImageOptionDialog = true;
    /**
     * Outside counterpart of promptImageOptionDialog; the menu and speech paths change the two
     * together.
     */
    private boolean promptImageOptionDialogOutside = true;
    /**
     * Reference mode hides delete, image source, settings and save-and-next in
     * onPrepareOptionsMenu and makes every menu selection reset imageHandlingFlag. It is restored
     * from the saved bundle and switched off on a first creation.
     */
    private boolean referenceMode = false;

    /**
     * Retry action of the storage rationale dialog. Request code 7 is answered in
     * onRequestPermissionsResult, which restarts this screen on a grant and offers the dialog
     * again or leaves on a refusal.
     */
    private void checkAndRequestPermissions() {
        // Check if all the permissions are granted or not
        if (!permissionHelper.hasStorage()) {
            // If permission is not granted then ask
            permissionHelper.requestStorage(7);
            Log.d("Item_Main", "checkAndRequestPermissions");
        }
    }

    /**
     * Both names use the TEMP prefix and the emailimages suffix, one per side, so the leftover
     * images of both sides are removed; the exists checks make a missing file a no-op. onCreate
     * calls this only on a first creation with sourceOfActivity 0.
     */
    private void deleteEmailImages() {
        String fileName1 = ImageUtils.buildImageName("TEMP", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.imageSuffix("emailimages");
        String fileName2 = ImageUtils.buildImageName("TEMP", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Outside.ordinal()) + ImageUtils.imageSuffix("emailimages");
        String path1 = WMMApplication.storagePath + fileName1;
        String path2 = WMMApplication.storagePath + fileName2;
        File file1 = new File(path1);
        File file2 = new File(path2);

        if (file1.exists()) {
            file1.delete();
        }
        if (file2.exists()) {
            file2.delete();
        }

    }

    /**
     * Request code 5 has no case in onActivityResult, so nothing is done with the profile screen's
     * result.
     */
    private void openProfile() {
        Intent i = new Intent(this, MyProfileActivity.class);
        startActivityForResult(i, 5);
    }

    /**
     * Back handling shared by the system back key and the toolbar navigation icon. An open drawer
     * is closed and nothing else happens. Otherwise the branch depends on currentPage, and a demo
     * item is never saved, only left or switched.
     */
    private void handleBackPress() {
        // If drawer open then close
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Clearing the flag first means the first branch is taken whenever the detail page is
        // current, whatever save was started before.
        saveInProgress = false;
        if (!saveInProgress && currentPage == ItemPageNavigate.ItemDetail.ordinal()) {
            // If demo project then finish else save and finish.
            if (itemData.getDemoFlag() == DemoProjectEnum.YES.ordinal()) {
                finish();
            } else {
                // saveAndFinish validates the other-location input first; if that field is shown
                // and empty, the error appears and the screen stays open.
                saveAndFinish();
            }
        } else if (currentPage == ItemPageNavigate.ItemImage.ordinal()) {
            // If demo project switch the page, otherwise save and go back to the detail page.
            if (itemData.getDemoFlag() == DemoProjectEnum.YES.ordinal()) {
                // switchPage takes the page being left, so passing the image page hides it and
                // shows the detail page, with no save for a demo item.
                switchPage(currentPage);
            } else {
                finishAfterSave = false;
                // With finishAfterSave false, the save task shows the detail page once the item is
                // written instead of finishing.
                saveCapturedBitmap(itemFragment.bitmap, false);
            }
        } else {
            // Finishing current Activity and returning to ProjectMain
            if (itemData.getDemoFlag() == DemoProjectEnum.YES.ordinal()) {
                finish();
            } else {
                // Reached only when currentPage is neither page: the screen reports Status yes and
                // closes without starting a save.
                ImageUtils.ensureFolder(HelperFiles.GENERAL_FILES, 0, null);
                extras.putString("Status", "yes");
                resultIntent.putExtras(extras);
                setResult(RESULT_OK, resultIntent);
                speechHelper.stop();
                finish();
            }
        }
    }

    /**
     * Sends one analytics event per selection that differs from savedItemCopy. It runs in the save
     * task's onPreExecute, before onPostExecute refreshes the snapshot, so each change is logged
     * once per save. For an item never saved, the snapshot is null and every event is sent.
     */
    private void logAnalyticsChanges(){
        // Only the side currently viewed is compared, so type changes on the other side are logged
        // only when that side is viewed during a save.
        if (itemData.getViewedFrom() == ViewedFrom.Inside.ordinal()) {
            if (savedItemCopy == null || savedItemCopy.getMeasureType(ViewedFrom.Inside.ordinal()) != itemData.getMeasureType(ViewedFrom.Inside.ordinal())) {
                Log.d("FirebaseAnalytics", "Dim Type Selected - Inside");
                // The measure type event carries the mapped dimension type's text, while the width
                // and height events below carry the ordinal of the mapped type as a string.
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsTracker.logger.mapDimensionType(itemData.getMeasureType(ViewedFrom.Inside.ordinal()), ViewedFrom.Inside.ordinal()).toString()));
            }
            if (savedItemCopy == null || savedItemCopy.getWidthType(ViewedFrom.Inside.ordinal()) != itemData.getWidthType(ViewedFrom.Inside.ordinal())) {
                Log.d("FirebaseAnalytics", "Item_Width_Input_Chosen - Inside");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(),
                        String.valueOf(AnalyticsTracker.logger.mapWidthType(itemData.getWidthType(ViewedFrom.Inside.ordinal()), ViewedFrom.Inside.ordinal()).ordinal())));
            }
            if (savedItemCopy == null || savedItemCopy.getHeightType(ViewedFrom.Inside.ordinal()) != itemData.getHeightType(ViewedFrom.Inside.ordinal())) {
                Log.d("FirebaseAnalytics", "Item_Height_Input_Chosen - Inside");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(),
                        String.valueOf(AnalyticsTracker.logger.mapHeightType(itemData.getHeightType(ViewedFrom.Inside.ordinal()), ViewedFrom.Inside.ordinal()).ordinal())));
            }

        } else {
            if (savedItemCopy == null || savedItemCopy.getMeasureType(ViewedFrom.Outside.ordinal()) != itemData.getMeasureType(ViewedFrom.Outside.ordinal())) {
                Log.d("FirebaseAnalytics", "Dim Type Selected - Outside");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsTracker.logger.mapDimensionType(itemData.getMeasureType(ViewedFrom.Outside.ordinal()), ViewedFrom.Outside.ordinal()).toString()));
            }
            if (savedItemCopy == null || savedItemCopy.getWidthType(ViewedFrom.Outside.ordinal()) != itemData.getWidthType(ViewedFrom.Outside.ordinal())) {
                Log.d("FirebaseAnalytics", "Item_Width_Output_Chosen - Outside");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), String.valueOf(AnalyticsTracker.logger.mapWidthType(itemData.getWidthType(ViewedFrom.Outside.ordinal()), ViewedFrom.Outside.ordinal()).ordinal())));
            }
            if (savedItemCopy == null || savedItemCopy.getHeightType(ViewedFrom.Outside.ordinal()) != itemData.getHeightType(ViewedFrom.Outside.ordinal())) {
                Log.d("FirebaseAnalytics", "Item_Height_Output_Chosen - Outside");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), String.valueOf(AnalyticsTracker.logger.mapHeightType(itemData.getHeightType(ViewedFrom.Outside.ordinal()), ViewedFrom.Outside.ordinal()).ordinal())));
            }
        }
        // Material is shared by both sides, so it is checked outside the side branch.
        if (savedItemCopy == null || savedItemCopy.getMaterialId() != itemData.getMaterialId()) {
            Log.d("FirebaseAnalytics", "Material_Selected - take value dynamically");
            AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsTracker.logger.mapMaterial(itemData.getMaterialId()).toString()));
        }
    }

    /**
     * Example: with insideDimensionMode 0 and outsideDimensionMode 1, the inside ordinal gives 0
     * and any other side value gives 1.
     */
    public static int getDimensionFor(int side) {
        return side == ViewedFrom.Inside.ordinal() ? insideDimensionMode : outsideDimensionMode;
    }

    // switch between detail page and image page
    private void showFragment(int index) {
        // Adds a fresh page to its container with a back stack entry. onCreate calls it only when
        // neither container holds a fragment, with the image page first and the detail page
        // second. Only the detail branch sets currentPage, so after onCreate it points at the
        // detail page.
        if (index == PageNavigate.ItemDetail.ordinal()) {
            currentPage = ItemPageNavigate.ItemDetail.ordinal();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Item_Detail fm1 = new Item_Detail();
            ft.addToBackStack((String) null);
            ft.add(R.id.view_container, fm1);
            ft.commit();
        } else if (index == PageNavigate.ItemImage.ordinal()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Item_Image fm2 = new Item_Image();
            ft.addToBackStack((String) null);
            ft.add(R.id.view_container1, fm2);
            ft.commit();

        }

    }

    /**
     * Shows the item introduction with Source 2 until the preferences record it as seen. It is
     * called whenever an image source returns, including a cancelled one.
     */
    public void showWelcome() {
        if (!AppPreferences.isItemIntroSeen()) {
            Intent i = new Intent(this, WelcomeActivity.class);
            i.putExtra("Source", 2);
            startActivity(i);
        }
    }

    // show delete popup for delete entry
    public void showDeleteDialog() {
        // Asks for confirmation before removing the item; only the positive button changes
        // anything, and the negative button just cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tab_Item) + ": " + getResources().getString(R.string.txt_Delete));
        builder.setMessage(getResources().getString(R.string.txt_dialog_msg_deleteconfirmation));
        builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));

        builder.setPositiveButton(getResources().getString(R.string.txt_Delete), new DialogInterface.OnClickListener() {
            // delete current item from the item list and go back to ItemMain page
            public void onClick(DialogInterface dialog, int which) {
                Log.d("FirebaseAnalytics", "Item Delete Clicked");
                AnalyticsTracker.logger.logEvent(AnalyticsEventName.ITEM_DELETED_FROM_ITEM_PAGE.toString());

                // The record is removed through DatabaseHelper.deleteItem with the value of
                // itemData.getProjectId(), in its own open/close pair, before any file is touched.
                DatabaseHelper helper = new DatabaseHelper();
                helper.open();
                helper.deleteItem(itemData.getProjectId());
                helper.close();

                // deleting image file
                String fileNameCameraInside = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.imageSuffix("camera");
                // Camera and temp images of both sides are deleted, each only if present, so none
                // of the removed item's images stay in storagePath.
                File primaryInside = new File(WMMApplication.storagePath, fileNameCameraInside);
                if (primaryInside.exists()) {
                    primaryInside.delete();
                }

                String fileNameCameraOutside = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Outside.ordinal()) + ImageUtils.imageSuffix("camera");
                File primaryOutside = new File(WMMApplication.storagePath, fileNameCameraOutside);
                if (primaryOutside.exists()) {
                    primaryOutside.delete();
                }

                String fileNameTempInside = ImageUtils.buildImageName("temp", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.imageSuffix("temp");
                File secondaryInside = new File(WMMApplication.storagePath, fileNameTempInside);
                if (secondaryInside.exists()) {
                    secondaryInside.delete();
                }

                String fileNameTempOutside = ImageUtils.buildImageName("temp", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Outside.ordinal()) + ImageUtils.imageSuffix("temp");
                File secondaryOutside = new File(WMMApplication.storagePath, fileNameTempOutside);
                if (secondaryOutside.exists()) {
                    secondaryOutside.delete();
                }

                // Status yes goes back to the caller through the reused launch intent before
                // finish.
                extras.putString("Status", "yes");
                resultIntent.putExtras(extras);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.camera_cancel_btn_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Starts the project list, finishes this screen and then ends the whole process with
     * Runtime.exit. It is the Cancel action of the storage rationale dialog.
     */
    public void exitToProjectList() {
        startActivity(new Intent(this, ProjectList.class));
        finish();
        Log.d("Item_Main", "finish in finishCurrentActivity");
        Runtime.getRuntime().exit(0);
    }

    /**
     * Returns the self field, which is this activity; the camera and gallery voice commands go
     * through it.
     */
    public Item_Main getMainActivity() {
        return this.self;
    }

    /**
     * Points the image page at the current side's camera file with mode 2, then marks the item
     * modified. The media-mounted broadcast is wrapped in a try because the platform may refuse
     * it; a refusal is only logged.
     */
    public void onCameraImageTaken() {
        // Get the image taken from the camera
        int side = itemData.getViewedFrom();
        int itemId = itemData.getItemId();
        String projectNo = itemData.getProjectNo();

        String imageName = ImageUtils.buildImageName("camera", itemId, projectNo, side) + ImageUtils.imageSuffix("camera");
        String fullPath = WMMApplication.storagePath + imageName;
        File imageFile = new File(fullPath);


        itemFragment.setImageUri(2, Uri.fromFile(imageFile));
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            Log.d("ERROR", "" + e);
        }

        // False marks unsaved changes, and invalidateOptionsMenu makes onPrepareOptionsMenu
        // rebuild the menu for the new state.
        saveInProgress = false;
        invalidateOptionsMenu();
    }

    public boolean isReferenceMode() {
        return this.referenceMode;
    }

    /**
     * Request code 312 has no case in onActivityResult, so nothing happens when the About screen
     * returns.
     */
    public void openAbout() {
        Intent i = new Intent(this, Menu_About.class);
        Bundle b = new Bundle();
        i.putExtras(b);
        startActivityForResult(i, 312);
    }

    /**
     * Request code 500 has no case in onActivityResult, so nothing happens when the contact screen
     * returns.
     */
    public void openContactUs() {
        Intent i = new Intent(this, Contact_Us.class);
        Bundle b = new Bundle();
        i.putExtras(b);
        startActivityForResult(i, 500);
    }

    /**
     * Joins the base help link and the add/edit item page link into one address and opens it with
     * ACTION_VIEW.
     */
    public void openHelp() {
        Uri uri = Uri.parse(ImageUtils.getUrl(AppLink.HELP_LINK_BASE) + ImageUtils.getUrl(AppLink.HELP_LINK_ADD_EDIT_ITEM));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Fills itemData from the item's key/value rows in ItemValueDb. Column 0 of each row is a
     * numeric key and column 1 its value as text. The switch routes known keys to per-side or
     * shared setters and ignores the rest. Rect and bounds components are gathered in locals and
     * turned into WindowDimensions, the frame sizes are derived from the bounds, and a few
     * defaults are applied after all rows.
     */
    public void loadItemShape() {
        ItemValueDb db = new ItemValueDb();
        db.open();
        Cursor cur = db.query(itemData.getProjectId());
        Log.d("Item_Main", itemData == null ? "Item null" : "Item : " + itemData.getProjectId());
        // An item with no rows skips the loop; the rules and defaults after it still apply.
        if (cur.moveToFirst()) {
            float insideBounds4 = 0, insideBounds2 = 0, outsideBounds2 = 0, outsideBounds4 = 0;
            float outsideBounds1 = 0, outsideBounds3 = 0;
            float insideRect1 = 0, insideRect2 = 0, insideRect3 = 0, insideRect4 = 0;
            float outsideRect1 = 0, outsideRect2 = 0, outsideRect3 = 0, outsideRect4 = 0;
            float insideBounds1 = 0, insideBounds3 = 0;
            do {
                // each row holds a value key and its value
                switch (cur.getInt(0)) {
                    // Keys 1 to 43 fill inside values, except 16, 22 to 24, 38 and 39, which are
                    // shared. Key 49 and keys 85 to 87 set shared flags and codes, keys 54 to 81
                    // fill outside values, and keys 103 to 105 all mark the item flagged.
                    case 1:
                        itemData.setWidth(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 3:
                        itemData.setWidthType(Integer.parseInt(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 4:
                        itemData.setHeight(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 6:
                        itemData.setHeightType(Integer.parseInt(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 8:
                        insideRect2 = Float.parseFloat(cur.getString(1));
                        break;
                    case 9:
                        insideRect1 = Float.parseFloat(cur.getString(1));
                        break;
                    case 10:
                        insideRect3 = Float.parseFloat(cur.getString(1));
                        break;
                    case 11:
                        insideRect4 = Float.parseFloat(cur.getString(1));
                        break;
                    case 12:
                        insideBounds2 = Float.parseFloat(cur.getString(1));
                        break;
                    case 13:
                        insideBounds4 = Float.parseFloat(cur.getString(1));
                        break;
                    case 14:
                        insideBounds1 = Float.parseFloat(cur.getString(1));
                        break;
                    case 15:
                        insideBounds3 = Float.parseFloat(cur.getString(1));
                        break;
                    case 16:
                        // Only this key catches a malformed value. A value that fails
                        // Float.parseFloat or Integer.parseInt under any other key throws out of
                        // loadItemShape.
                        try {
                            itemData.setLineColor(Integer.parseInt(cur.getString(1)));
                        } catch (Exception e) {
                            Log.d("ERROR", "" + e);
                        }
                        break;
                    case 22:
                        itemData.setBaseDepth(Float.parseFloat(cur.getString(1)));
                        break;
                    case 23:
                        itemData.setClearance(Float.parseFloat(cur.getString(1)));
                        break;
                    case 24:
                        itemData.setGap(Float.parseFloat(cur.getString(1)));
                        break;
                    case 27:
                        itemData.setTopValue(Float.valueOf(Float.parseFloat(cur.getString(1))), ViewedFrom.Inside.ordinal());
                        break;
                    case 28:
                        itemData.setBottomValue(Float.valueOf(Float.parseFloat(cur.getString(1))), ViewedFrom.Inside.ordinal());
                        break;
                    case 29:
                        itemData.setSpacingTop(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 30:
                        itemData.setSpacingBottom(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 31:
                        itemData.setSpacingLeft(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 32:
                        itemData.setSpacingRight(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 33:
                        itemData.setSpacingFront(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 34:
                        itemData.setSpacingBack(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 37:
                        itemData.setSubDepth(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 38:
                        itemData.setNominalWidth(Float.parseFloat(cur.getString(1)));
                        break;
                    case 39:
                        itemData.setNominalHeight(Float.parseFloat(cur.getString(1)));
                        break;
                    case 40:
                        itemData.setBottomOffset(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 41:
                        itemData.setSideDepth(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 42:
                        itemData.setSpacing(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 43:
                        itemData.setTopOffset(Float.parseFloat(cur.getString(1)), ViewedFrom.Inside.ordinal());
                        break;
                    case 49:
                        itemData.setIsShaped(Boolean.parseBoolean(cur.getString(1)));
                        break;
                    case 54:
                        itemData.setWidth(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 55:
                        itemData.setHeight(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 57:
                        itemData.setWidthType(Integer.parseInt(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 58:
                        itemData.setHeightType(Integer.parseInt(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 59:
                        outsideRect2 = Float.parseFloat(cur.getString(1));
                        break;
                    case 60:
                        outsideRect1 = Float.parseFloat(cur.getString(1));
                        break;
                    case 61:
                        outsideRect3 = Float.parseFloat(cur.getString(1));
                        break;
                    case 62:
                        outsideRect4 = Float.parseFloat(cur.getString(1));
                        break;
                    case 63:
                        outsideBounds2 = Float.parseFloat(cur.getString(1));
                        break;
                    case 64:
                        outsideBounds4 = Float.parseFloat(cur.getString(1));
                        break;
                    case 65:
                        outsideBounds1 = Float.parseFloat(cur.getString(1));
                        break;
                    case 66:
                        outsideBounds3 = Float.parseFloat(cur.getString(1));
                        break;
                    case 69:
                        itemData.setTopValue(Float.valueOf(Float.parseFloat(cur.getString(1))), ViewedFrom.Outside.ordinal());
                        break;
                    case 70:
                        itemData.setBottomValue(Float.valueOf(Float.parseFloat(cur.getString(1))), ViewedFrom.Outside.ordinal());
                        break;
                    case 71:
                        itemData.setSpacingTop(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 72:
                        itemData.setSpacingBottom(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 73:
                        itemData.setSpacingLeft(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 74:
                        itemData.setSpacingRight(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 75:
                        itemData.setSpacingFront(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 76:
                        itemData.setSpacingBack(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 77:
                        itemData.setSubDepth(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 78:
                        itemData.setBottomOffset(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 79:
                        itemData.setSideDepth(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 80:
                        itemData.setSpacing(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 81:
                        itemData.setTopOffset(Float.parseFloat(cur.getString(1)), ViewedFrom.Outside.ordinal());
                        break;
                    case 85:
                        itemData.setOrientationCode(Integer.parseInt(cur.getString(1)));
                        break;
                    case 86:
                        itemData.setCoatingCode(Integer.parseInt(cur.getString(1)));
                        break;
                    case 87:
                        itemData.setFrameCode(Integer.parseInt(cur.getString(1)));
                        break;
                    // Three different keys all just mark the item flagged; their values are not
                    // read.
                    case 103:
                    case 104:
                    case 105:
                        itemData.setFlagged(true);
                        break;
                    default:
                        break;
                }

                // This block runs after every row, not once after the loop, so the pass after the
                // last row sets the final values from all the components gathered.
                try {
                    if (insideBounds4 != 0) {
                        // Frame sizes are fixed constants divided by the absolute gap between
                        // bounds components 4 and 2. Example: bounds4 600 and bounds2 300 give a
                        // gap of 300, so frame width 297/300 = 0.99, height 279.4/300 ≈ 0.93,
                        // depth 420/300 = 1.4 and offset 432/300 = 1.44. If the two components are
                        // equal, the float division yields infinity instead of throwing.
                        float insideDiff = insideBounds4 - insideBounds2;
                        itemData.setFrameWidth(297.0F / (Math.abs(insideDiff) + 0.0F), ViewedFrom.Inside.ordinal());
                        itemData.setFrameHeight(279.4F / (Math.abs(insideDiff) + 0.0F), ViewedFrom.Inside.ordinal());
                        itemData.setFrameDepth(420.0F / (Math.abs(insideDiff) + 0.0F), ViewedFrom.Inside.ordinal());
                        itemData.setFrameOffset(432.0F / (Math.abs(insideDiff) + 0.0F), ViewedFrom.Inside.ordinal());

                    }
                    if (outsideBounds4 != 0) {
                        float outsideDiff = outsideBounds4 - outsideBounds2;
                        itemData.setFrameWidth(297.0F / (Math.abs(outsideDiff) + 0.0F), ViewedFrom.Outside.ordinal());
                        itemData.setFrameHeight(279.4F / (Math.abs(outsideDiff) + 0.0F), ViewedFrom.Outside.ordinal());
                        itemData.setFrameDepth(420.0F / (Math.abs(outsideDiff) + 0.0F), ViewedFrom.Outside.ordinal());
                        itemData.setFrameOffset(432.0F / (Math.abs(outsideDiff) + 0.0F), ViewedFrom.Outside.ordinal());
                    }
                    // The constructor receives components 1 to 4 in order, so the key assignments
                    // above, such as key 9 to component 1 and key 8 to component 2, decide which
                    // stored value lands in which slot.
                    itemData.setRect(new WindowDimensions(insideRect1, insideRect2, insideRect3, insideRect4), ViewedFrom.Inside.ordinal());
                    itemData.setRect(new WindowDimensions(outsideRect1, outsideRect2, outsideRect3, outsideRect4), ViewedFrom.Outside.ordinal());
                    itemData.setBounds(new WindowDimensions(insideBounds1, insideBounds2, insideBounds3, insideBounds4), ViewedFrom.Inside.ordinal());
                    itemData.setBounds(new WindowDimensions(outsideBounds1, outsideBounds2, outsideBounds3, outsideBounds4), ViewedFrom.Outside.ordinal());
                } catch (NullPointerException e) {
                    // A null pointer while setting the rect or bounds is logged, and the loop goes
                    // on with the next row.
                    Log.d("NullPointerException in LoadShape", e.getMessage());
                }

            } while (cur.moveToNext());
        }
        cur.close();
        db.close();

        // Post-load rules for the viewed side: type G copies the size into the minimum width or
        // height, and height type H copies the height into the current height only when a gap is
        // stored.
        if (itemData.getWidthType(itemData.getViewedFrom()) == CameraFlags.TYPE_G)
            itemData.setMinWidth(itemData.getWidth(itemData.getViewedFrom()));
        if (itemData.getHeightType(itemData.getViewedFrom()) == CameraFlags.TYPE_G)
            itemData.setMinHeight(itemData.getHeight(itemData.getViewedFrom()));
        if (itemData.getHeightType(itemData.getViewedFrom()) == CameraFlags.TYPE_H) {
            if (itemData.getGap() != 0) {
                itemData.setCurrentHeight(itemData.getHeight(itemData.getViewedFrom()));
            }
        }

        // A missing default height becomes 800 for orientation 0 or 1 and 406.4 for any other
        // orientation.
        if (itemData.getDefaultHeight() == 0) {
            if (itemData.getOrientation() == 0
                    || itemData.getOrientation() == 1) {
                itemData.setDefaultHeight(800.0F);
            } else
                itemData.setDefaultHeight(406.4F);
        }
    }

    /**
     * Maps the material id to its display text. The id's decimal string is looked up in
     * material_entries, and the entry at the same index of material_entry_values is returned.
     * Example: id 3 matching keys[2] returns vals[2]. The loop does not stop at a match, so a
     * later duplicate key wins. An id with no match returns the initial name. A match at an index
     * beyond the end of vals throws.
     */
    public String getMaterialName() {
        String[] vals = WMMApplication.context.getResources().getStringArray(R.array.material_entry_values);
        String[] keys = WMMApplication.context.getResources().getStringArray(R.array.material_entries);
        String key = String.valueOf(itemData.getMaterialId());
        String name = "";
        int j = 0;
        for (String k : keys) {
            if (k.equals(key)) {
                name = vals[j];
            }
            j++;
        }
        return name;
    }

    /**
     * No-image choice: records the source for the current side, resets the values in height mode,
     * resets the dimension types through updateLayout, sets base depth 2000, clears the image
     * page, deletes the side's temp and camera files and rebuilds the menu.
     */
    public void onNoImageSelected() {
        Log.d("FirebaseAnalytics", "No Picture clicked");
        AnalyticsTracker.logger.logEvent(AnalyticsEventName.ITEM_IMAGE_NO_PIC_SOURCE_CLICKED.toString());
        showWelcome();
        // Record that user picked image using no image option,

        Project_Main.recordImageSource(ImageSource.NoImage.ordinal(), itemData.getViewedFrom());

        // resetIfHeightMode reads the height type before updateLayout replaces both types with
        // NONE, so the two calls must stay in this order.
        resetIfHeightMode();

        updateLayout();
        itemData.setBaseDepth(2000);


        itemFragment.setImageUri(0, (Uri) null);
        // The refresh is posted to the item view's queue, so it runs on the main thread after this
        // call chain and renders the preview from the cleared image and the current width and
        // height.
        itemFragment.itemView.post(new Runnable() {
            @Override
            public void run() {
                itemFragment.refreshItemView();
                itemFragment.refreshLabels();
                itemFragment.previewText = ImageUtils.renderPreview(itemFragment.itemView, itemData.getItemType(), itemData.getWidth(itemData.getViewedFrom()), itemData.getHeight(itemData.getViewedFrom()), itemData.getPreviewScale());
                itemFragment.updatePreviewText();
                itemFragment.updateDisplay();
            }
        });

        // Delete the temporary and the camera image of the current side
        try {
            // File.delete returns false for a missing file rather than throwing, so no exists
            // check is needed; the try guards the name building and deletion as a whole.
            String primarySecondaryFileName = "";
            String primaryFileName = "";

            primarySecondaryFileName = WMMApplication.storagePath + ImageUtils.buildImageName("temp", itemData.getItemId(), itemData.getProjectNo(), itemData.getViewedFrom()) + ImageUtils.imageSuffix("temp");
            primaryFileName = WMMApplication.storagePath + ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), itemData.getViewedFrom()) + ImageUtils.imageSuffix("camera");
            File file = new File(primarySecondaryFileName);
            file.delete();
            file = new File(primaryFileName);
            file.delete();

        } catch (Exception e) {
            Log.d("ERROR", "" + e);
        }
        invalidateOptionsMenu();
    }

    /**
     * Cleans up when leaving without keeping a new image. The current side's backup is removed.
     * Each side's temp image is removed only when that side has no camera image and its width or
     * height is still 0, so a side with both sizes keeps its temp image.
     */
    public void deleteTempImages() {
        int side = itemData.getViewedFrom();
        String fileNameCameraBackup = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), side) + "_backup" + ImageUtils.imageSuffix("camera");
        File primaryBackup = new File(WMMApplication.storagePath, fileNameCameraBackup);
        if (primaryBackup.exists())
            primaryBackup.delete();

        String fileNameCameraInside = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.imageSuffix("camera");
        File primaryInside = new File(WMMApplication.storagePath, fileNameCameraInside);

        String fileNameCameraOutside = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Outside.ordinal()) + ImageUtils.imageSuffix("camera");
        File primaryOutside = new File(WMMApplication.storagePath, fileNameCameraOutside);

        String fileNameTempInside = ImageUtils.buildImageName("temp", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.imageSuffix("temp");
        File secondaryInside = new File(WMMApplication.storagePath, fileNameTempInside);

        if (!primaryInside.exists()) {
            if (itemData.getHeight(ViewedFrom.Inside.ordinal()) == 0 || itemData.getWidth(ViewedFrom.Inside.ordinal()) == 0) {
                secondaryInside.delete();
            }
        }

        String fileNameTempOutside = ImageUtils.buildImageName("temp", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Outside.ordinal()) + ImageUtils.imageSuffix("temp");
        File secondaryOutside = new File(WMMApplication.storagePath, fileNameTempOutside);

        if (!primaryOutside.exists()) {
            if (itemData.getHeight(ViewedFrom.Outside.ordinal()) == 0 || itemData.getWidth(ViewedFrom.Outside.ordinal()) == 0) {
                secondaryOutside.delete();
            }
        }

    }

    // Save the item, staying on the detail page or not
    public void setDetailPageVisible() {
        // Starts a save either way. finishAction is true only when the detail page is current and
        // is passed on to ItemRepository.saveItem; whether the screen then closes depends on
        // finishAfterSave, not on this argument.
        if (currentPage == PageNavigate.ItemDetail.ordinal()) {
            saveCapturedBitmap(itemFragment.bitmap, true);
        } else {
            saveCapturedBitmap(itemFragment.bitmap, false);
        }
    }

    /**
     * Resets the current side to its initial measuring state: width type K, height type J,
     * solution code 333, and zero sizes and offsets. Gap, clearance, base depth 2000, vertical
     * offset, depth and the nominal size are not per side and are reset for both sides. A nominal
     * value of 10000 is the marker resetIfInvalid treats as no nominal size.
     */
    public void resetItemValues() {
        itemData.setWidthType(CameraFlags.TYPE_K, itemData.getViewedFrom());
        itemData.setHeightType(CameraFlags.TYPE_J, itemData.getViewedFrom());
        itemData.setSolutionCode(333);

        itemData.setOffsetLeft(0, itemData.getViewedFrom());
        itemData.setHeight(0, itemData.getViewedFrom());
        itemData.setWidth(0, itemData.getViewedFrom());
        itemData.setGap(0);
        itemData.setClearance(0);
        itemData.setBaseDepth(2000);
        itemData.setVerticalOffset(0);
        itemData.setDepth(0);
        itemData.setTopOffset(0, itemData.getViewedFrom());
        itemData.setSpacing(0, itemData.getViewedFrom());
        itemData.setBottomOffset(0, itemData.getViewedFrom());
        itemData.setSideDepth(0, itemData.getViewedFrom());
        itemData.setNominalHeight(10000);
        itemData.setNominalWidth(10000);
        itemData.setMeasuredHeight(0, itemData.getViewedFrom());
        itemData.setMeasuredWidth(0, itemData.getViewedFrom());
    }

    public void resetIfHeightMode() {
        // In height mode reset everything to initial state
        if (itemData.getHeightType(itemData.getViewedFrom()) == CameraFlags.TYPE_H) {
            resetItemValues();
        }
    }

    /**
     * Passes the current side's width and height types to applyDimensionReset, which clears them
     * to NONE and decides from the old pair which measured values to keep.
     */
    public void updateLayout() {
        int wMode = itemData.getWidthType(itemData.getViewedFrom());
        int hMode = itemData.getHeightType(itemData.getViewedFrom());
        applyDimensionReset(wMode, hMode);
    }

    /**
     * Line color defaults to pure green when no preference is stored. The solution row is stored
     * as text and parsed, so a non-numeric preference throws NumberFormatException.
     */
    public void applySettingsDefaults() {
        itemData.setLineColor(WMMApplication.preferences.getInt(GlobalSettingsFragment.KEY_LINE_COLOR, Color.rgb(0, 255, 0)));
        itemData.setSolutionRow(Integer.parseInt(WMMApplication.preferences.getString(GlobalSettingsFragment.KEY_SOLUTION_ROW, "0")));
    }

    // Pop up to select image source
    public void showImageSourceDialog() {
        // Source ImageTab tells the dialog it was opened from the image page. Style 1 is
        // DialogFragment's no-title style, and theme 0 keeps the default theme.
        Bundle b = new Bundle();
        b.putInt("Source", ImageSourceOptions.ImageTab.ordinal());
        FragmentManager fm = getSupportFragmentManager();
        ImageSourceDialog dialog = new ImageSourceDialog();
        dialog.setArguments(b);
        dialog.setStyle(1, 0);
        dialog.show(fm, "Image");
    }

    /**
     * Keeps the first character and adds one to the number after it. Example: W12 gives W13, while
     * W007 gives W8 because parsing drops the leading zeros. A reference with fewer than two
     * characters, a non-digit tail or a number beyond int range throws.
     */
    public String incrementReference(String reference) {
        int item_number = Integer.parseInt(reference.substring(1, reference.length()));
        item_number = item_number + 1;
        return reference.charAt(0) + "" + item_number;
    }

    // Based on image source calling the required function
    public void handleImageSource(int id) {
        // Image source ids are 1 camera, 2 gallery, 3 no image and 4 tutorial; other ids do
        // nothing. A missing permission is requested with code 1, 3 or 2, and
        // onRequestPermissionsResult opens the same source once it is granted.
        switch (id) {
            case 1:
                // Open camera, make sure permission taken
                if (permissionHelper.hasCamera()) {
                    openCamera(this);
                } else
                    permissionHelper.requestCamera(1);
                break;
            case 2:
                // Open gallery, storage permission required
                if (permissionHelper.hasStorage())
                    openGallery(this);
                else
                    permissionHelper.requestStorage(3);
                break;
            case 3:
                onNoImageSelected();
                break;
            case 4:
                if (permissionHelper.hasStorage()) {
                    openTutorial();
                } else
                    permissionHelper.requestStorage(2);
                break;
        }
    }

    /**
     * Fills itemData from the launch data. Source 1 reads the stored item, its shape values and
     * its audio note. Any other source builds a new item with defaults, takes settings from the
     * last item of the same type and continues its numbering and reference.
     */
    public void loadItem(int source) {
        itemTypeModel = (ItemModel) extras.getParcelable("ItemTypeModel");
        itemData.setDemoFlag(extras.getInt("IsDemoProject"));
        itemData.setSolutionRow(Integer.parseInt(WMMApplication.preferences.getString(GlobalSettingsFragment.KEY_SOLUTION_ROW, "0")));
        String emptyReference = "";
        if (source == 1) {
            // load the stored item
            Cursor cursor = ItemRepository.queryItem(itemData.getProjectId());
            // Columns are read by fixed index, and if the query returns more than one row the last
            // row's values are kept.
            if (cursor.moveToFirst()) {
                do {
                    itemData.setItemTypeId(cursor.getInt(2));
                    itemData.setReference(cursor.getString(3));
                    itemData.setLocation(cursor.getString(4));
                    itemData.setOtherLocation(cursor.getString(5));
                    itemData.setMeasureType(cursor.getInt(6), ViewedFrom.Inside.ordinal());
                    itemData.setMeasureType(cursor.getInt(7), ViewedFrom.Outside.ordinal());
                    itemData.setNote(cursor.getString(9));
                    // Re-parsing the item number drops any leading zeros, so 007 becomes 7, and a
                    // non-numeric value throws.
                    itemData.setItemNumber("" + Integer.parseInt(cursor.getString(10)));
                    itemData.setMaterialId(cursor.getInt(11));
                    if (itemData.getMaterialId() != -1) {
                        itemData.setMaterialName(getMaterialName());
                    }
                    itemData.setViewedFrom(2);
                    itemData.setVerticalOffset(cursor.getFloat(12));
                    itemData.setDepth(cursor.getFloat(13));
                    // Coordinates are read as float and widened, so they carry only float
                    // precision.
                    itemData.setLatitude((double) cursor.getFloat(14));
                    itemData.setLongitude((double) cursor.getFloat(15));
                    // A stored audio blob is written to a file named for the inside side,
                    // whichever side is viewed.
                    if (cursor.getBlob(8) != null) {
                        String audioName = ImageUtils.buildImageName("audio", itemData.getItemId(), itemData.getProjectNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.imageSuffix("audio");
                        AudioFileWriter.write(cursor.getBlob(8), audioName);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // loadItemShape runs after the row fields, so its per-key values fill in the sizes,
            // types, rect, bounds and frame values.
            loadItemShape();
            // Both sides start in mode 1; the second pass over the value rows below sets mode 0
            // for any side that has an offset-left row (key 7 inside, key 56 outside).
            setDimensionFor(1, ViewedFrom.Inside.ordinal());
            setDimensionFor(1, ViewedFrom.Outside.ordinal());
            ItemValueDb db = new ItemValueDb();
            db.open();
            Cursor valueCursor = db.query(itemData.getProjectId());
            if (valueCursor.moveToFirst()) {
                do {
                    int key = valueCursor.getInt(0);
                    if (key == 7) {
                        itemData.setOffsetLeft(Float.parseFloat(valueCursor.getString(1)), ViewedFrom.Inside.ordinal());
                        setDimensionFor(0, ViewedFrom.Inside.ordinal());
                    } else if (key == 56) {
                        itemData.setOffsetLeft(Float.parseFloat(valueCursor.getString(1)), ViewedFrom.Outside.ordinal());
                        setDimensionFor(0, ViewedFrom.Outside.ordinal());
                    }
                } while (valueCursor.moveToNext());
            }
            valueCursor.close();
            db.close();
            // The snapshot is taken only when none exists, so the comparison baseline stays the
            // state as first loaded.
            if (savedItemCopy == null) {
                try {
                    savedItemCopy = (ItemState) itemData.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // new item with default values
            WMMApplication.context.getResources().getStringArray(R.array.Location);
            // New-item defaults: both sides get zeroed offsets, measured sizes, image state, image
            // scale and frame values, width type 111, height type 222 and solution code 333.
            // applyDimensionReset later tests for the 111/222 pair. Minimum sizes start at -1 and
            // base depth at 2000.
            saveInProgress = false;
            itemData.setOffsetLeft(0, ViewedFrom.Inside.ordinal());
            itemData.setOffsetLeft(0, ViewedFrom.Outside.ordinal());
            itemData.setOtherLocation("");
            itemData.setNote("");
            itemData.setReference("");
            itemData.setViewedFrom(2);
            applySettingsDefaults();
            itemData.setItemTypeId(itemTypeModel.getTypeId());
            itemData.setDemoFlag(extras.getInt("IsDemoProject"));
            itemData.setWidthType(111, ViewedFrom.Inside.ordinal());
            itemData.setWidthType(111, ViewedFrom.Outside.ordinal());
            itemData.setHeightType(222, ViewedFrom.Inside.ordinal());
            itemData.setHeightType(222, ViewedFrom.Outside.ordinal());
            itemData.setSolutionCode(333);
            itemData.setMeasuredWidth(0, ViewedFrom.Inside.ordinal());
            itemData.setMeasuredWidth(0, ViewedFrom.Outside.ordinal());
            itemData.setMeasuredHeight(0, ViewedFrom.Inside.ordinal());
            itemData.setMeasuredHeight(0, ViewedFrom.Outside.ordinal());
            itemData.setImageState(0, ViewedFrom.Inside.ordinal());
            itemData.setImageState(0, ViewedFrom.Outside.ordinal());
            itemData.setImageScale(0, ViewedFrom.Inside.ordinal());
            itemData.setImageScale(0, ViewedFrom.Outside.ordinal());
            itemData.setFrameWidth(0, ViewedFrom.Inside.ordinal());
            itemData.setFrameWidth(0, ViewedFrom.Outside.ordinal());
            itemData.setFrameHeight(0, ViewedFrom.Inside.ordinal());
            itemData.setFrameHeight(0, ViewedFrom.Outside.ordinal());
            itemData.setFrameDepth(0, ViewedFrom.Inside.ordinal());
            itemData.setFrameDepth(0, ViewedFrom.Outside.ordinal());
            itemData.setFrameOffset(0, ViewedFrom.Inside.ordinal());
            itemData.setFrameOffset(0, ViewedFrom.Outside.ordinal());
            itemData.setMinHeight(-1);
            itemData.setMinWidth(-1);
            itemData.setBaseDepth(2000);
            // Each row overwrites lastItemId, so it ends as column 0 of the last row. With no rows
            // it stays 0, and the item falls back to the preference defaults below.
            Cursor cursor = ItemRepository.queryItemsOfType(itemTypeModel.getTypeId(), itemData.getItemId());
            int lastItemId;
            if (cursor.moveToFirst()) {
                do {
                    lastItemId = cursor.getInt(0);
                } while (cursor.moveToNext());
            } else {
                lastItemId = 0;
            }
            cursor.close();
            if (lastItemId != 0) {
                // take over the values of the last item of this type
                Cursor previous = ItemRepository.queryItem(lastItemId);
                if (previous.moveToFirst()) {
                    do {
                        itemData.setLocationIndex(previous.getInt(4));
                        itemData.setMeasureType(previous.getInt(6), ViewedFrom.Inside.ordinal());
                        itemData.setMeasureType(previous.getInt(7), ViewedFrom.Outside.ordinal());
                        itemData.setMaterialId(previous.getInt(11));
                        if (itemData.getMaterialId() != 0) {
                            itemData.setMaterialName(getMaterialName());
                        }
                    } while (previous.moveToNext());
                }
                previous.close();
            } else {
                // The measure type comes from the global settings as text, default 1, and is used
                // for both sides.
                int measureType = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(WMMApplication.context)
                        .getString(GlobalSettingsFragment.KEY_MEASURE_TYPE, "1"));
                itemData.setMeasureType(measureType, ViewedFrom.Inside.ordinal());
                itemData.setMeasureType(measureType, ViewedFrom.Outside.ordinal());
            }
            // Each row overwrites the number, so the new item gets column 1 of the last row plus
            // one. Example: a last number of 7 gives 8, and no rows gives 1.
            Cursor numberCursor = ItemRepository.queryItemNumbers(itemData.getItemId());
            if (numberCursor.moveToFirst()) {
                do {
                    itemData.setItemNumber("" + (Integer.parseInt(numberCursor.getString(1)) + 1));
                } while (numberCursor.moveToNext());
            } else {
                itemData.setItemNumber("1");
            }
            numberCursor.close();
            // A reference is continued only when an earlier item of this type exists; otherwise
            // the type's prefix text followed by 1 is used.
            if (lastItemId != 0) {
                DatabaseHelper helper = new DatabaseHelper();
                helper.open();
                // The pattern for each type is W, D or # followed by digits only, because
                // String.matches must cover the whole reference.
                String pattern = itemData.getItemType() == ItemType.WINDOW.ordinal() ? "^W[0-9]+"
                        : itemData.getItemType() == ItemType.DOOR.ordinal() ? "^D[0-9]+"
                        : itemData.getItemType() == ItemType.GENERIC.ordinal() ? "^#[0-9]+" : "";
                if (itemData.getItemType() != ItemType.WINDOW.ordinal() && itemData.getItemType() != ItemType.DOOR.ordinal()) {
                    itemData.getItemType();
                    ItemType.GENERIC.ordinal();
                }
                // The item type is placed into the SQL text, while the value for Project_id is
                // bound as a parameter. Rows come in Item_id order, so the last row is the item
                // with the highest id.
                String query = "SELECT Reference FROM ITEM WHERE ItemType = " + itemData.getItemType()
                        + " AND Project_id = ? ORDER BY Item_id ;";
                Cursor refCursor = helper.database.rawQuery(query,
                        new String[]{String.valueOf(itemData.getItemId())});
                // Example: a last reference W3 matches ^W[0-9]+ and becomes W4, while a last
                // reference such as Kitchen does not match and leaves the new reference empty.
                if (refCursor.getCount() > 0) {
                    if (refCursor.moveToLast()) {
                        // continue the numbering of the last reference
                        if (refCursor.getString(0).matches(pattern)) {
                            String lastReference = ReferenceCheck.isNumeric(refCursor.getString(0).substring(1, refCursor.getString(0).length()))
                                    ? refCursor.getString(0) : emptyReference;
                            itemData.setReference(incrementReference(lastReference));
                        } else {
                            itemData.setReference("");
                        }
                    }
                } else if (itemData.getItemType() == ItemType.WINDOW.ordinal()) {
                    // With no earlier references, numbering starts at the type's prefix text
                    // followed by 1.
                    itemData.setReference(getResources().getString(R.string.text_W) + "1");
                } else if (itemData.getItemType() == ItemType.DOOR.ordinal()) {
                    itemData.setReference(getResources().getString(R.string.text_D) + "1");
                } else {
                    itemData.setReference(getResources().getString(R.string.text_hash) + "1");
                }
                refCursor.close();
                helper.close();
            } else if (itemData.getItemType() == ItemType.WINDOW.ordinal()) {
                itemData.setReference(getResources().getString(R.string.text_W) + "1");
            } else if (itemData.getItemType() == ItemType.DOOR.ordinal()) {
                itemData.setReference(getResources().getString(R.string.text_D) + "1");
            } else {
                itemData.setReference(getResources().getString(R.string.text_hash) + "1");
            }
            // Doors and any type other than window or generic start both sides in mode 1; windows
            // and generic items start in mode 0.
            if (itemData.getItemType() != ItemType.WINDOW.ordinal() && itemData.getItemType() != ItemType.GENERIC.ordinal()) {
                setDimensionFor(1, ViewedFrom.Inside.ordinal());
                setDimensionFor(1, ViewedFrom.Outside.ordinal());
            } else {
                setDimensionFor(0, ViewedFrom.Inside.ordinal());
                setDimensionFor(0, ViewedFrom.Outside.ordinal());
            }
            // Orientation 1 is recorded for portrait and 2 for any other configuration; onCreate
            // repeats this for a restored item.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d("bitmap", "IM SetSO 1");
                itemData.setOrientation(1);
            } else {
                Log.d("bitmap", "IM SetSO 2");
                itemData.setOrientation(2);
            }
        }
    }

    /**
     * Routes the system back key through handleBackPress, so it saves and closes like the toolbar
     * back arrow.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Creation order matters. The views and drawer come first, then the permission and speech
     * helpers, then itemData is obtained, and only then are the pages added, because the pages
     * work on the item. On a recreation, a saved ItemData parcel in the bundle overrides the
     * retained instance, and a fresh load is used when neither is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_item_main);
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        FrameLayout contain1 = (FrameLayout) findViewById(R.id.view_container);
        FrameLayout contain2 = (FrameLayout) findViewById(R.id.view_container1);
        Menu nav_Menu = navigationView.getMenu();
        PreferenceManager.getDefaultSharedPreferences(WMMApplication.context);
        // Hides the drawer's account entries on this screen. All four lookups run before any
        // hiding, so a missing entry throws at its setVisible call, and the catch leaves that
        // entry and any after it unchanged.
        try {
            MenuItem register = nav_Menu.findItem(R.id.register);
            MenuItem profile = nav_Menu.findItem(R.id.profile);
            MenuItem changePassword = nav_Menu.findItem(R.id.changePassword);
            MenuItem unregister = nav_Menu.findItem(R.id.unregister);

            changePassword.setVisible(false);
            register.setVisible(false);
            profile.setVisible(false);
            unregister.setVisible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (navigationView != null) {
            setNavigationListener(navigationView);
        }

        new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        // The launching intent becomes the result intent, and its extras supply the job, item,
        // demo flag and source used below.
        resultIntent = getIntent();
        extras = resultIntent.getExtras();
        promptImageOptionDialog = true;
        promptImageOptionDialogOutside = true;

        // Storage permission is requested on every creation while it is missing; a grant, answered
        // under code 7, restarts the screen.
        permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.hasStorage())
            permissionHelper.requestStorage(7);

        speechHelper = new SpeechRecognizer(this, this);

        // The object retained by onRetainCustomNonConfigurationInstance across a configuration
        // change is itemData itself, so the edited state survives rotation without a reload.
        itemData = (ItemState) getLastCustomNonConfigurationInstance();
        if (savedInstanceState != null) {
            // Recreated without a retained object: the item is reloaded from the database, and any
            // camera backup is put back as the main image, which drops an image change that was
            // never saved.
            if (itemData == null) {
                Log.d("Item_Main in savedInstance ", "Item null");
                itemData = new ItemState();
                itemData.setJobId(extras.getInt("JobId"));
                itemData.setItemId(extras.getInt("ItemId"));
                itemData.setDemoFlag(extras.getInt("IsDemoProject"));
                sourceOfActivity = extras.getInt("Source");
                extras.getInt("itemListViewedFrom");
                loadItem(extras.getInt("Source"));
                restoreCameraBackup();
            }
            try {
                // Bundle values override what was just loaded; a saved ItemData parcel replaces
                // itemData entirely.
                if (savedInstanceState.containsKey("SourceOfActivity")) {
                    if (itemData == null) {
                        itemData = new ItemState();
                    }
                    sourceOfActivity = savedInstanceState.getInt("SourceOfActivity");
                }
                if (savedInstanceState.containsKey("ReferenceMode")) {
                    referenceMode = savedInstanceState.getBoolean("ReferenceMode");
                }
                if (savedInstanceState.containsKey("promptImageOptionDialog")) {
                    promptImageOptionDialog = savedInstanceState.getBoolean("promptImageOptionDialog");
                    promptImageOptionDialogOutside = savedInstanceState.getBoolean("promptImageOptionDialogOutside");
                }
                if (savedInstanceState.containsKey("ImageHandlingFlag")) {
                    imageHandlingFlag = savedInstanceState.getInt("ImageHandlingFlag");
                }
                if (savedInstanceState.containsKey("ItemData")) {
                    itemData = (ItemState) savedInstanceState
                            .getParcelable("ItemData");
                }
                if (itemData != null) {
                    Log.d("Item  not null", "Item");
                }
            } catch (NullPointerException e) {
                Log.d("NullPointerException in saveInstance", e.getMessage());
            }
            // restart speech recognition if it was enabled
            if (savedInstanceState.containsKey("SpeechRecognition")) {
                SpeechRecognizer.isActive = savedInstanceState.getBoolean("SpeechRecognition");
                if (SpeechRecognizer.isActive) {
                    if (permissionHelper.hasAudio())
                        speechHelper.resume();
                    else
                        SpeechRecognizer.isActive = false;
                }
            }
            if (savedInstanceState.containsKey("ItemType")) {
                itemTypeModel = (ItemModel) savedInstanceState.getParcelable("ItemType");
            }
        } else {
            // On a first creation, the static flag carries the speech state over from an earlier
            // screen, and recognition starts only with audio permission.
            if (SpeechRecognizer.isActive) {
                if (permissionHelper.hasAudio())
                    speechHelper.start();
                else
                    SpeechRecognizer.isActive = false;
            }
            setReferenceMode(false); // reference mode of item is off by default
        }

        // Null here on a first creation, or when a saved bundle carried a null ItemData: the
        // general files folder is ensured and the item is loaded from the launch extras.
        if (itemData == null) {
            Log.d("Item_Main Item", "null");
            Log.d("imageQty", " null");
            ImageUtils.ensureFolder(HelperFiles.GENERAL_FILES, 0, null);
            itemData = new ItemState();
            itemData.setJobId(extras.getInt("JobId"));
            itemData.setItemId(extras.getInt("ItemId"));
            itemData.setDemoFlag(extras.getInt("IsDemoProject"));
            sourceOfActivity = extras.getInt("Source");
            extras.getInt("itemListViewedFrom");
            loadItem(extras.getInt("Source"));
        } else {
            // A restored item keeps its data but takes the current screen orientation.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d("bitmap", "IM SetSO 1");
                itemData.setOrientation(1);
            } else {
                Log.d("bitmap", "IM SetSO 2");
                itemData.setOrientation(2);
            }
        }
        Log.d("orientation", "activity Item Main created");


        // After a recreation the fragment manager has already put the pages back into their
        // containers, so new pages are added only when both containers are empty.
        Fragment fm1 = getSupportFragmentManager().findFragmentById(R.id.view_container);
        Fragment fm2 = getSupportFragmentManager().findFragmentById(R.id.view_container1);

        Log.d("orientation", "fragment view setup " + getSupportFragmentManager().getBackStackEntryCount());

        if (fm1 == null && fm2 == null) {
            Log.d("orientation", "fragment view setup");
            showFragment(PageNavigate.ItemImage.ordinal());
            showFragment(PageNavigate.ItemDetail.ordinal());
        }
        else {
            if (fm1 != null)
                Log.d("orientation", "fragment view setup  fm1" + fm1.isAdded());

            if (fm2 != null)
                Log.d("orientation", "fragment view setup fm2" + fm2.isAdded());
        }
        try {
            invalidateOptionsMenu();
        } catch (Exception e) {
            Log.d("ERROR", "" + e);
        }
        ActionBar actionBar = getActionBar();

        // Get current display dimensions and calculate the smallest width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float scaleFactor = displayMetrics.density;
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        // smallestWidth is the smaller screen side in dp. Example: 1080 by 1920 pixels at density
        // 3.0 gives 360 by 640 dp, so 360. It is only printed, and only when the platform action
        // bar exists.
        float smallestWidth = Math.min(widthDp, heightDp);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The toolbar title is the item's project number as formatted by
        // ItemRepository.formatProjectNo with 4 as its second argument.
        getSupportActionBar().setTitle(ItemRepository.formatProjectNo(itemData.getProjectNo(), 4));

        if (actionBar != null) {
            System.out.println("smallestWidth : "+smallestWidth);
            // The platform action bar's title, when that bar exists, joins the ProjectNo extra and
            // the item's project number with a slash.
            actionBar.setTitle(extras.getString("ProjectNo") + "/" + itemData.getProjectNo());
        }

        getResources().getStringArray(R.array.image_option);

        // handle back press action in app
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon runs the same back handling as the system back
                // key.
                handleBackPress();
            }
        });

        // Leftover email images are removed only on a first creation with source 0, not when the
        // screen is recreated.
        if (savedInstanceState == null) {
            if (sourceOfActivity == 0) {
                deleteEmailImages();
            }
        }
    }

    /**
     * onPrepareOptionsMenu inflates the same menu again and sets each item's visibility there.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_itemimage, menu);
        return true;
    }

    /**
     * Speech recognition is stopped so it delivers no more results to a destroyed screen; the gc
     * call is only a request to the runtime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        speechHelper.stop();
        Runtime.getRuntime().gc();
    }
    /**
     * Home is answered like a closing exit with Status KEYCODE_HOME; the superclass result is
     * returned whatever the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = super.onKeyDown(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                extras.putString("Status", "KEYCODE_HOME");
                resultIntent.putExtras(extras);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
        return returnVal;
    }

    /**
     * Any selection in reference mode first resets imageHandlingFlag to 0. Unknown ids go to the
     * superclass, and only that path can return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isReferenceMode())
            imageHandlingFlag = 0;
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_save_and_next:
                Log.d("FirebaseAnalytics", "Menu_Save and Next clicked");
                // A demo item cannot be saved; only a toast is shown.
                if (itemData.getDemoFlag() == DemoProjectEnum.YES.ordinal()) {
                    Toast.makeText(this, getResources().getString(R.string.cannot_change_in_demo),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AnalyticsTracker.logger.logEvent(AnalyticsEventName.SAVE_AND_NEXT_CLICKED.toString());
                    // When the other-location field is visible it is required: an empty field gets
                    // the error and the focus, and nothing is saved.
                    if(detailFragment.locationOtherInput.getVisibility() == View.VISIBLE){
                        if(detailFragment.locationOtherInput.getText().toString().isEmpty()) {
                            detailFragment.locationOtherInput.setError(getResources().getString(R.string.this_information_is_required));
                            detailFragment.locationOtherInput.requestFocus();
                        }
                        else {
                            if (detailFragment.locationOtherInput.getError() != null)
                                detailFragment.locationOtherInput.setError(null);

                            // The save task's onPostExecute runs on the main thread after this
                            // handler returns, so the status, item type and result set below are
                            // in place before it calls finish. Save-and-next reports Status new,
                            // where a plain save reports yes.
                            finishAfterSave = true;
                            setDetailPageVisible();
                            saveInProgress = true;
                            extras.putString("Status", "new");
                            extras.putInt("ItemType", itemData.getItemType());
                            resultIntent.putExtras(extras);
                            setResult(RESULT_OK, resultIntent);
                            speechHelper.stop();
                        }
                    }else{
                        // With the field hidden, a stale error is cleared and the same save
                        // follows.
                        if (detailFragment.locationOtherInput.getError() != null)
                            detailFragment.locationOtherInput.setError(null);
                        finishAfterSave = true;
                        setDetailPageVisible();
                        saveInProgress = true;
                        extras.putString("Status", "new");
                        extras.putInt("ItemType", itemData.getItemType());
                        resultIntent.putExtras(extras);
                        setResult(RESULT_OK, resultIntent);
                        speechHelper.stop();
                    }
                }
                break;
                // The microphone item toggles the shared speech flag. Turning speech on without
                // audio permission requests it with code 12; the flag stays on, so the grant can
                // resume recognition. The analytics event depends on the current page.
                case R.id.ic_menu_speech:
                    if (SpeechRecognizer.isActive) {
                        SpeechRecognizer.isActive = false;
                        speechHelper.cancel();
                    } else {
                        SpeechRecognizer.isActive = true;
                        if (permissionHelper.hasAudio()) {
                            speechHelper.resume();
                            showSpeechWelcome();
                        } else
                            permissionHelper.requestAudio(12);
                        if (currentPage == PageNavigate.ItemDetail.ordinal()) {
                            Log.d("FirebaseAnalytics", "Speech Details");
                            AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.ITEM_DETAIL_SPEECH_CLICKED.toString()));
                        } else {
                            Log.d("FirebaseAnalytics", "Speech Image");
                            AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.ITEM_IMAGE_SPEECH_CLICKED.toString()));

                        }
                    }
                    // Rebuilding the menu swaps the microphone icon and title to the new state.
                    this.invalidateOptionsMenu();
                    break;
                case R.id.image_option:
                    Log.d("FirebaseAnalytics", "Image Source Clicked");
                    AnalyticsTracker.logger.logEvent(AnalyticsEventName.IMAGE_SOURCE_CLICKED.toString());
                    // The image source dialog opens only if the other-location field has no error
                    // after this validation; a visible empty field gets the error and blocks the
                    // dialog.
                    if(detailFragment.locationOtherInput.getVisibility() == View.VISIBLE) {
                        if (detailFragment.locationOtherInput.getText().toString().isEmpty()) {
                            detailFragment.locationOtherInput.requestFocus();
                            detailFragment.locationOtherInput.setError(getResources().getString(R.string.this_information_is_required));
                        } else{
                            detailFragment.locationOtherInput.setError(null);
                        }
                    }else if (detailFragment.locationOtherInput.getError() != null)
                        detailFragment.locationOtherInput.setError(null);

                    if (detailFragment.locationOtherInput.getError() == null) {
                        // Picking a source by hand stops both sides from prompting for one again.
                        promptImageOptionDialog = false;
                        promptImageOptionDialogOutside = false;
                        showImageSourceDialog();
                    }
                    break;
                case R.id.menu_about:
                    openAbout();
                    break;
                case R.id.menu_contact_us:
                    openContactUs();
                    break;
                case R.id.menu_help_faq:
                    openHelp();
                    break;
                case R.id.menu_delete:
                    showDeleteDialog();
                    break;
                case R.id.rate_app:
                    // Tries the store app first; if no activity handles the market scheme, the
                    // store's web page is opened instead.
                    String url = "market://details?id=" + getApplicationContext().getPackageName();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        String urlNew = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNew));
                        startActivity(i);
                    }
                    break;
            // The debug dialog shows CameraFlags.DEBUG_MESSAGE after the image page logs its
            // state; onPrepareOptionsMenu hides this item.
            case R.id.menu_debug:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Debug");
                itemFragment.logDebugState();
                builder.setMessage(CameraFlags.DEBUG_MESSAGE);
                builder.show();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Speech introduction with Source 1, shown until the preferences record it as seen.
     */
    public void showSpeechWelcome() {
        if (!AppPreferences.isSpeechIntroSeen()) {
            Intent i = new Intent(this, WelcomeActivity.class);
            i.putExtra("Source", 1);
            startActivity(i);
        }
    }

    /**
     * Recognition stops whenever the screen leaves the foreground; onResume starts it again when
     * the flag and the permission allow.
     */
    @Override
    protected void onPause() {
        super.onPause();
        speechHelper.stop();
        Runtime.getRuntime().gc();
    }

    /**
     * Runs after onCreate has set up the pages. If the saved page was the image page, switchPage
     * gets the detail page as the page being left, which shows the image page again.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int page = savedInstanceState.getInt("currentPage");
            if (page == ItemPageNavigate.ItemImage.ordinal()) {
                switchPage(ItemPageNavigate.ItemDetail.ordinal());
            }
        }
    }

    /**
     * Rebuilds the menu on every prepare and sets visibility in a fixed order, with later rules
     * overriding earlier ones. Demo hides delete and save-and-next, image source shows only off
     * the detail page, reference mode hides delete, image source, settings and save-and-next,
     * debug stays hidden, and source 0 hides delete. The microphone icon and title follow the
     * shared speech flag.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_itemimage, menu);
        try {
            MenuItem delete = menu.findItem(R.id.menu_delete);
            MenuItem image_option = menu.findItem(R.id.image_option);
            MenuItem save_next = menu.findItem(R.id.menu_save_and_next);
            if (itemData.getDemoFlag() == DemoProjectEnum.YES.ordinal()) {
                delete.setVisible(false);
                save_next.setVisible(false);
            } else {
                delete.setVisible(true);
                save_next.setVisible(true);
            }

            if (currentPage == PageNavigate.ItemDetail.ordinal()) {
                image_option.setVisible(false);
            } else {
                image_option.setVisible(true);
            }
            if (this.isReferenceMode()) {
                delete.setVisible(false);
                image_option.setVisible(false);
                menu.findItem(R.id.menu_settings).setVisible(false);
                save_next.setVisible(false);                // save and next will be hidden in reference mode.
            }
            save_next.setIcon(R.drawable.ic_menu_saveandnext);

            MenuItem debugMenu = menu.findItem(R.id.menu_debug);
            if (debugMenu != null)
                debugMenu.setVisible(false);

            MenuItem micMenu = menu.findItem(R.id.ic_menu_speech);
            if (SpeechRecognizer.isActive) {
                micMenu.setIcon(R.drawable.ic_speech_enable);
                micMenu.setTitle(getResources().getString(R.string.speech_on));
            } else {
                micMenu.setIcon(R.drawable.ic_speech_disable);
                micMenu.setTitle(getResources().getString(R.string.speech_off));
            }
            if (sourceOfActivity == 0) {
                delete.setVisible(false);
            }
            invalidateOptionsMenu();
        } catch (Exception e) {
            // Any failure, such as an item missing from the inflated menu, is only logged; the
            // menu is still stored and shown.
            Log.d("mma", "EXC " + e);
        }

        optionsMenu = menu;
        return true;

    }

    /**
     * Answers the request codes used on this screen: 3 gallery, 1 camera, 2 tutorial, 12
     * microphone and 7 storage at startup. An empty result array counts as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission callback for camera and access gallery
        if (requestCode == 3) { // gallery
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(this);
            } else {
                Toast.makeText(this, R.string.Permission_Denied, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1) { // camera
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted open camera
                openCamera(this);
            } else {
                // When no rationale is to be shown, the refusal is treated as permanent and a
                // dialog offers the app's settings screen; when a rationale is available, the
                // refusal passes silently.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    String alert = String.format(getResources().getString(R.string.Enable_storage_permission), "Camera");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(alert);
                    builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        // settings option in Alert to go to the permissions screen 
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // cancel option in Alert
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle(R.string.Permission_Denied);
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        } else if (requestCode == 2) { // tutorial
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openTutorial();
            } else {
                Toast.makeText(this, R.string.Permission_Denied, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 12) { // Audio
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (SpeechRecognizer.isActive) {
                    speechHelper.resume();
                    showSpeechWelcome();
                }
            } else {
                // With a rationale available, speech is simply switched off; otherwise the
                // settings dialog is shown, and its Cancel also switches speech off.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    SpeechRecognizer.isActive = false;
                    this.invalidateOptionsMenu();
                    speechHelper.stop();
                } else {
                    showPermissionDeniedDialog("Microphone");
                }
            }
        } else if (requestCode == 7) {
            // A grant restarts the screen with the same intent so it is built again with storage
            // access. A refusal with a rationale offers a retry or a return to the project list.
            // Any other refusal shows a toast, opens the project list and ends the process.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, restart the activity.
                Intent refresh = getIntent();
                finish();
                startActivity(refresh);
            } else {
                Log.d("Permission result", "Some permissions are not granted ask again ");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showStorageDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: // ask for the permission again
                                    checkAndRequestPermissions();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE: // go back to the project list
                                    exitToProjectList();
                                    break;
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, R.string.Enable_storage_permission, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, ProjectList.class));
                    finish();
                    Log.d("Item_Main", "finish in else");
                    Runtime.getRuntime().exit(0);
                }
            }
        }
    }

    /**
     * A drawer saved as open is closed on restore rather than reopened.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isOpened = savedInstanceState.getBoolean("isDrawerOpen");
            if (isOpened) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * Permission may have been revoked while the screen was paused, so recognition starts only
     * when it is still granted and the flag is on, and is stopped otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (permissionHelper.hasAudio()) {
                // Audio permission still granted, the user may have revoked it meanwhile
                if (SpeechRecognizer.isActive)
                    speechHelper.start();
            } else
                speechHelper.stop();
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    /**
     * Saves everything onCreate and onPostCreate read back: source, page, prompt flags, image
     * handling flag, speech flag, item, drawer state and item type. currentPage is also written
     * into extras, so it is part of the next result put onto the intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("SourceOfActivity", sourceOfActivity);
        outState.putInt("currentPage", currentPage);
        outState.putBoolean("promptImageOptionDialog", promptImageOptionDialog);
        outState.putBoolean("promptImageOptionDialogOutside", promptImageOptionDialogOutside);
        outState.putInt("ImageHandlingFlag", imageHandlingFlag);
        outState.putBoolean("SpeechRecognition", SpeechRecognizer.isActive);
        outState.putParcelable("ItemData", itemData);
        extras.putInt("currentPage", currentPage);
        outState.putBoolean("isDrawerOpen", drawerLayout.isDrawerOpen(GravityCompat.START));
        outState.putParcelable("ItemType", itemTypeModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes unsaved image changes. The backup taken before a camera, gallery or tutorial image
     * replaced the current side's main image is renamed back over it. onCreate calls this only
     * when it rebuilds the item on a recreation without a retained object. For source 0 the
     * high-resolution image folder is created afterwards.
     */
    public void restoreCameraBackup() {
        // Change name from camera_backup to camera
        String fileNameCamera =
                ImageUtils.buildImageName("camera", itemData.getItemId(),
                        itemData.getProjectNo(), itemData.getViewedFrom()) + ImageUtils.imageSuffix("camera");
        File original = new File(WMMApplication.storagePath, fileNameCamera);

        String fileNameCameraBackup =
                ImageUtils.buildImageName("camera", itemData.getItemId(),
                        itemData.getProjectNo(), itemData.getViewedFrom()) + "_backup"
                        + ImageUtils.imageSuffix("camera");
        File primaryBackup = new File(WMMApplication.storagePath,
                fileNameCameraBackup);

        if (primaryBackup.exists()) {
            if (original.exists()) {
                original.delete();
            }
            primaryBackup.renameTo(original);
        }
        // To create folder to store high resolution images
        if(sourceOfActivity==0) {
            ImageUtils.ensureFolder(HelperFiles.BASEIMAGE_HIGHRESOLUTION, itemData.getItemId(), itemData.getProjectNo());
        }
    }

    /**
     * Request code 99 makes onActivityResult reapply the line color and solution row and redraw
     * the pages.
     */
    public void openSettings() {
        Intent i = new Intent(this, GlobalSettings.class);
        Bundle b = new Bundle();
        i.putExtras(b);
        startActivityForResult(i, 99);
    }

    /**
     * Request code 444 returns the chosen tutorial index. Without storage permission, the
     * permission is requested with code 2, and its grant calls this method again.
     */
    public void openTutorial() {
        if (permissionHelper.hasStorage()) {
            Intent i = new Intent(this, tutorial.class);
            startActivityForResult(i, 444);
        } else
            permissionHelper.requestStorage(2);
    }

    /**
     * Back-key save: validates the other-location field, removes temporary images, fires the
     * menu's save item, then starts a finishing save and sets Status yes. The result is set before
     * the save task calls finish, because the task's completion runs later on the main thread.
     */
    void saveAndFinish() {
        if (detailFragment.locationOtherInput.getVisibility() == View.VISIBLE) {
            if (detailFragment.locationOtherInput.getText().toString().isEmpty()) {
                detailFragment.locationOtherInput.setError(getResources().getString(R.string.this_information_is_required));
                detailFragment.locationOtherInput.requestFocus();
            } else {
                if (detailFragment.locationOtherInput.getError() != null)
                    detailFragment.locationOtherInput.setError(null);

                deleteTempImages();
                finishAfterSave = true;
                // Fires menu_save through the stored menu, so onPrepareOptionsMenu must already
                // have run; the selection reaches onOptionsItemSelected like a tap.
                optionsMenu.performIdentifierAction(R.id.menu_save, 0);
                setDetailPageVisible();
                saveInProgress = true;
                extras.putString("Status", "yes");
                resultIntent.putExtras(extras);
                setResult(RESULT_OK, resultIntent);
                speechHelper.stop();
            }
        } else {
            if (detailFragment.locationOtherInput.getError() != null)
                detailFragment.locationOtherInput.setError(null);

            deleteTempImages();
            finishAfterSave = true;
            optionsMenu.performIdentifierAction(R.id.menu_save, 0);
            setDetailPageVisible();
            saveInProgress = true;
            extras.putString("Status", "yes");
            resultIntent.putExtras(extras);
            setResult(RESULT_OK, resultIntent);
            speechHelper.stop();
        }
    }

    /**
     * Derives a tilt angle setting from the viewed side's height: twice the angle, in degrees,
     * whose tangent is half the height over 3180. Example: height 1000 gives atan(500 / 3180) ≈
     * 8.94°, stored as about 17.87. The save task calls this only when CameraFlags.scaleChanged is
     * set, and commit writes the preference synchronously.
     */
    public void updateScaleSetting() {

        double t = Math.atan((itemData.getHeight(itemData.getViewedFrom()) / 2.0F) / 3180.0F);
        t = Math.toDegrees(t);
        float mScaleSettings = (float) (t * 2.0);

        SharedPreferences.Editor edit = WMMApplication.preferences.edit();
        edit.putString(MeasurementSettingsFragment.KEY_TILT_ANGLE, Float.toString(mScaleSettings));
        edit.commit();

    }

    /**
     * Before the camera overwrites the current side's main image, a copy is kept as the backup,
     * but only if no backup exists yet, so repeated captures keep the image from before the first
     * one. restoreCameraBackup and deleteTempImages later restore or drop that copy. The camera
     * screen gets the image name and itemData, speech is stopped, and the result returns under
     * request code 332.
     */
    public void openCamera(Activity activity) {
        if (permissionHelper.hasCamera()) {
            Log.d("FirebaseAnalytics", "Camera Open");
            AnalyticsTracker.logger.logEvent(AnalyticsEventName.ITEM_IMAGE_CAMERA_SOURCE_CLICKED.toString());
            try {

                // scaleChanged is cleared for this capture; the save task checks it to decide
                // whether to update the tilt angle setting.
                CameraFlags.scaleChanged = false;
                int itemId = itemData.getItemId();
                String projectNo = itemData.getProjectNo();
                int side = itemData.getViewedFrom();
                String name = ImageUtils.buildImageName("camera", itemId, projectNo, side) + ImageUtils.imageSuffix("camera");
                File file = new File(WMMApplication.storagePath, name);
                String nameBackup = ImageUtils.buildImageName("camera", itemId, projectNo, side) + "_backup" + ImageUtils.imageSuffix("camera");
                File fileBackup = new File(WMMApplication.storagePath, nameBackup);
                if (file.exists() && !fileBackup.exists()) {
                    InputStream inputStream = new FileInputStream(file);
                    OutputStream outputStream = new FileOutputStream(fileBackup);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    outputStream.close();
                }

                Intent intent = new Intent(activity, CameraActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Image", name);
                bundle.putParcelable("itemData", itemData);
                intent.putExtras(bundle);
                speechHelper.stop();
                activity.startActivityForResult(intent, 332);
            } catch (Exception e) {
                Log.d("ERROR", "" + e);
            }
        } else
            permissionHelper.requestCamera(1);
    }

    /**
     * Starts the system picker for external images with request code 333, whose result copies the
     * picked file into the item's image.
     */
    public void openGallery(Activity activity) {
        // If storage permission, open gallery otherwise request permission from user
        if (permissionHelper.hasStorage()) {
            Log.d("FirebaseAnalytics", "Gallery Open");
            AnalyticsTracker.logger.logEvent(AnalyticsEventName.ITEM_IMAGE_GALLERY_SOURCE_CLICKED.toString());
            activity
                    .startActivityForResult(
                            new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            333);

        } else
            permissionHelper.requestStorage(3);
    }
    /**
     * Interprets a recognized phrase by its leading command word. Prefixes are compared without
     * case in a fixed order, so the first matching command wins. next and previous move focus
     * along reference, other location (skipped when hidden), note and installation note. The field
     * commands fill in the text after the command word, height and width set a typed value, and
     * save, camera and gallery act like their menu items.
     */
    @Override
    public void onSpeechResult(String result) {
        Log.d("Speech", "Item_Main");
        // Only these focused fields move on; from the installation note, or with none of them
        // focused, nothing changes.
        if (result.toLowerCase().startsWith(getResources().getString(R.string.text_next).toLowerCase())) {
            if (detailFragment.referenceInput.hasFocus()) {
                if (detailFragment.locationOtherInput.getVisibility() == View.GONE) {
                    detailFragment.noteInput.requestFocus();
                } else
                    detailFragment.locationOtherInput.requestFocus();

            } else if (detailFragment.locationOtherInput.hasFocus()) {
                detailFragment.noteInput.requestFocus();
            } else if (detailFragment.noteInput.hasFocus()) {
                detailFragment.installationNoteInput.requestFocus();

            }
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_previous).toLowerCase())) {
            if (detailFragment.locationOtherInput.hasFocus())
                detailFragment.referenceInput.requestFocus();
            else if (detailFragment.noteInput.hasFocus()) {
                if (detailFragment.locationOtherInput.getVisibility() == View.GONE) {
                    detailFragment.referenceInput.requestFocus();
                } else
                    detailFragment.locationOtherInput.requestFocus();

            } else if (detailFragment.installationNoteInput.hasFocus())
                detailFragment.noteInput.requestFocus();
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_reference).toLowerCase())) {
            // The text is cut right after the command word without skipping a separator, so
            // whatever follows, including a leading space, becomes the reference.
            detailFragment.referenceInput.setText(result.substring(getResources().getString(R.string.text_reference).length(), result.length()));
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_location).toLowerCase())) {
            // The rest of the phrase, after the command word and one separator character, is
            // compared with the location list without case. With no match, the last list entry is
            // selected and tagged 3, and the spoken text goes into the other-location field. A
            // phrase that is only the command word throws when cut, and the catch logs it.
            boolean validDtype = false;
            try {
                String[] values = getResources().getStringArray(R.array.Location);
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equalsIgnoreCase(result.substring(getResources().getString(R.string.text_location).length() + 1, result.length()))) {
                        detailFragment.locationSpinner.setSelection(i);
                        detailFragment.locationOtherInput.setVisibility(View.GONE);
                        validDtype = true;
                        break;
                    }
                }
                if (validDtype == false) {
                    detailFragment.locationSpinner.setSelection(values.length - 1);
                    detailFragment.locationSpinner.setTag("3");
                    detailFragment.locationOtherInput.setText(result.substring(getResources().getString(R.string.text_location).length(), result.length()));
                    Log.d("Location", "Speech");
                }
            } catch (Exception e) {
                Log.e("Speech Recognition", "Invalid Location" + e);
            }

        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_dimensionType).toLowerCase())) {
            // Selects the matching entry of the image page's dimension type spinner; no match
            // changes nothing.
            try {
                String[] values = getResources().getStringArray(R.array.MeasurementFrom_array);

                for (int i = 0; i < values.length; i++) {
                    if (values[i].equalsIgnoreCase(result.substring(getResources().getString(R.string.text_dimensionType).length() + 1, result.length()))) {
                        Item_Image.dimensionTypeSpinner.setSelection(i);
                        break;

                    }
                }

            } catch (Exception e) {
                Log.e("Speech Recognition", "Invalid dimensionType" + e);
            }
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_material).toLowerCase())) {
            try {

                // Compares the spoken material with the detail page's material adapter entries,
                // ignoring case, and selects the first match.
                for (int i = 0; i < detailFragment.materialAdapter.getCount(); i++) {
                    if (detailFragment.materialAdapter.getItem(i).equalsIgnoreCase(result.substring(getResources().getString(R.string.text_material).length() + 1, result.length()))) {
                        detailFragment.materialSpinner.setSelection(i);
                        break;
                    }
                }

            } catch (Exception e) {
                Log.e("Speech Recognition", "Invalid dimensionType" + e);
            }
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_Note).toLowerCase())) {
            detailFragment.noteInput.setText(result.substring(getResources().getString(R.string.text_Note).length(), result.length()));
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_installationNote).toLowerCase())) {
            detailFragment.installationNoteInput.setText(result.substring(getResources().getString(R.string.text_installationNote).length(), result.length()));
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.txt_Height).toLowerCase())) {
            // Height is set only when the side's measure type is not None. In orientation 2 the
            // text is checked and, with " / " turned into "/", read by FractionUtils; an invalid
            // number leaves 0, which is still stored. In other orientations the text from
            // character 7 on is parsed as a float. The height type becomes NONE, and both height
            // and measured height take the value.
            try {
                if (itemData.getMeasureType(itemData.getViewedFrom()) != DimensionTypeEnum.None.ordinal()) {

                    float value = 0;
                    if (itemData.getOrientation() == 2) {
                        if (itemFragment.isValidNumber(result.substring(getResources().getString(R.string.txt_Height).length() + 1, result.length())))
                            value = FractionUtils.parse(result.substring(getResources().getString(R.string.txt_Height).length() + 1, result.length()).replace(" / ", "/"));
                    } else
                        value = Float.parseFloat(result.substring(7, result.length()));
                    itemData.setHeightType(CameraFlags.NONE, itemData.getViewedFrom());
                    itemData.setHeight(value, itemData.getViewedFrom());
                    itemData.setMeasuredHeight(value, itemData.getViewedFrom());
                    itemFragment.updateDisplay();
                }
            } catch (Exception e) {
                Log.d("ERROR", "" + e);
            }
        }
        else if (result.toLowerCase().startsWith(getResources().getString(R.string.txt_Width).toLowerCase())) {
            // Same as height, but the float branch cuts after the command word and one separator;
            // the width type becomes NONE, and width and measured width take the value.
            try {
                if (itemData.getMeasureType(itemData.getViewedFrom()) != DimensionTypeEnum.None.ordinal()) {
                    float value = 0;
                    if (itemData.getOrientation() == 2) {
                        if (itemFragment.isValidNumber(result.substring(getResources().getString(R.string.txt_Width).length() + 1, result.length())))
                            value = FractionUtils.parse(result.substring(getResources().getString(R.string.txt_Width).length() + 1, result.length()).replace(" / ", "/"));
                    } else
                        value = Float.parseFloat(result.substring(getResources().getString(R.string.txt_Width).length() + 1, result.length()));
                    itemData.setWidth(value, itemData.getViewedFrom());
                    itemData.setWidthType(CameraFlags.NONE, itemData.getViewedFrom());
                    itemData.setMeasuredWidth(value, itemData.getViewedFrom());
                    itemFragment.updateDisplay();
                }
            } catch (Exception e) {
                Log.d("ERROR", "" + e);
            }
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_save).toLowerCase())) {
            // Voice save follows the back-key save without firing the menu's save item:
            // validation, temp image cleanup, a finishing save and Status yes.
            if(detailFragment.locationOtherInput.getVisibility() == View.VISIBLE) {
                if (detailFragment.locationOtherInput.getText().toString().isEmpty()) {
                    detailFragment.locationOtherInput.setError(getResources().getString(R.string.this_information_is_required));
                    detailFragment.locationOtherInput.requestFocus();
                } else {
                    if (detailFragment.locationOtherInput.getError() != null)
                        detailFragment.locationOtherInput.setError(null);

                    deleteTempImages();
                    finishAfterSave = true;
                    setDetailPageVisible();
                    saveInProgress = true;
                    extras.putString("Status", "yes");
                    resultIntent.putExtras(extras);
                    setResult(RESULT_OK, resultIntent);
                    speechHelper.stop();
                }
            }else{
                if (detailFragment.locationOtherInput.getError() != null)
                    detailFragment.locationOtherInput.setError(null);
                deleteTempImages();
                finishAfterSave = true;
                setDetailPageVisible();
                saveInProgress = true;
                extras.putString("Status", "yes");
                resultIntent.putExtras(extras);
                setResult(RESULT_OK, resultIntent);
                speechHelper.stop();

            }
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_camera).toLowerCase())) {
            // Voice camera and gallery commands clear both prompt flags, like picking a source
            // from the menu, and request a missing permission with the same codes as
            // handleImageSource.
            promptImageOptionDialog = false;
            promptImageOptionDialogOutside = false;
            if (permissionHelper.hasCamera()) {
                getMainActivity().openCamera(this);
            } else
                permissionHelper.requestCamera(1);
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.text_gallery).toLowerCase())) {
            promptImageOptionDialog = false;
            promptImageOptionDialogOutside = false;
            if (permissionHelper.hasStorage())
                getMainActivity().openGallery(this);
            else
                permissionHelper.requestStorage(3);
        }
    }

    /**
     * The argument is the page being left: the detail page hides it and shows the image page, the
     * image page does the reverse, and currentPage is set to the page shown. Each transaction is
     * executed at once, so the following findFragmentById and show see the settled state. Other
     * values change nothing.
     */
    public void switchPage(int index) {
        if (index == ItemPageNavigate.ItemDetail.ordinal()) {
            currentPage = ItemPageNavigate.ItemImage.ordinal();
            FragmentManager fragManager = getSupportFragmentManager();
            FragmentTransaction fragTransation = fragManager.beginTransaction();
            fragTransation.hide((fragManager.findFragmentById(R.id.view_container)));
            fragTransation.commit();
            fragManager.executePendingTransactions();

            Fragment inactiveFrag = null;
            inactiveFrag = fragManager.findFragmentById(R.id.view_container1);
            FragmentManager fragManager2 = getSupportFragmentManager();
            FragmentTransaction fragTransation2 = fragManager2.beginTransaction();
            fragTransation2.show(inactiveFrag);
            fragTransation2.commit();
            fragManager2.executePendingTransactions();
            inactiveFrag.setUserVisibleHint(true);
        } else if (index == ItemPageNavigate.ItemImage.ordinal()) {
            currentPage = ItemPageNavigate.ItemDetail.ordinal();


            FragmentManager fragManager = getSupportFragmentManager();
            FragmentTransaction fragTransation = fragManager.beginTransaction();
            fragTransation.hide((fragManager.findFragmentById(R.id.view_container1)));
            fragTransation.commit();
            fragManager.executePendingTransactions();

            FragmentManager fragManager1 = getSupportFragmentManager();
            FragmentTransaction fragTransation1 = fragManager1.beginTransaction();
            Fragment inactiveFrag;
            inactiveFrag = (fragManager1.findFragmentById(R.id.view_container));
            fragTransation1.show(inactiveFrag);
            fragTransation1.commit();
            fragManager1.executePendingTransactions();
            inactiveFrag.setUserVisibleHint(true);


        }
    }

    public void setReferenceMode(boolean referenceMode) {
        this.referenceMode = referenceMode;
    }

    /**
     * Any side value other than the inside ordinal writes the outside mode.
     */
    public void setDimensionFor(int dimension, int side) {
        if (side == ViewedFrom.Inside.ordinal())
            insideDimensionMode = dimension;
        else outsideDimensionMode = dimension;
    }

    /**
     * Shown when microphone permission is refused without a rationale. The message is the
     * Enable_storage_permission text formatted with the permission name. Settings opens this app's
     * details screen, and Cancel switches speech off and rebuilds the menu. Touching outside or
     * pressing back does not close it.
     */
    private void showPermissionDeniedDialog(String permission) {
        String alert;
        alert = String.format(getResources().getString(R.string.Enable_storage_permission), permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alert);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            // settings option in Alert to go to the permissions screen 
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // cancel option in Alert
            public void onClick(DialogInterface dialog, int which) {
                SpeechRecognizer.isActive = false;
                invalidateOptionsMenu();
                speechHelper.stop();
            }
        });
        builder.setTitle(R.string.Permission_Denied);
        builder.setCancelable(false);
        builder.show();
    }

    private void setNavigationListener(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(this);
    }

    // Method to copy a file from one location to another
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }
    }

    /**
     * Corrects the rotation of the image already copied into the current side's camera file. EXIF
     * orientation 90, 180 or 270 becomes that rotation in degrees, and any other value gives 0.
     * The file is rewritten with the CameraFlags format and quality. Running out of memory is
     * reported and ends the method before the image page is told. Other errors are only logged,
     * and the picked URI is still shown with mode 1.
     */
    public void applyGalleryImage(Uri selectedImage) {

        // Rotate the stored image according to its EXIF orientation
        itemData.setBaseDepth(2000);
        String filename = ImageUtils.buildImageName("camera",
                itemData.getItemId(), itemData.getProjectNo(),
                itemData.getViewedFrom()) + ImageUtils.imageSuffix("camera");
        String outfilename = WMMApplication.storagePath + filename;

        try {

            ExifInterface exif = new ExifInterface(outfilename);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            float degree = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
            Bitmap rotatedBitmap = CameraActivity.rotateBitmap(BitmapFactory.decodeFile(outfilename), degree);
            FileOutputStream out = new FileOutputStream(outfilename);
            Log.d("imageQTY", "ImgGallery " + filename);
            rotatedBitmap.compress(CameraFlags.COMPRESS_FORMAT,
                    CameraFlags.COMPRESS_QUALITY, out);
            out.close();
        } catch (OutOfMemoryError ex) {
            new ImageErrorHandler().report();
            return;
        } catch (Exception e) {
            Log.d("ERROR", "" + e);
        }
        itemFragment.setImageUri(1, selectedImage);

        // Item Modified
        saveInProgress = false;

        invalidateOptionsMenu();
    }

    /**
     * Applies the camera screen's result to the current side. The image page shows the side's
     * camera file with mode 2, the FOV value is stored as gap, the lens height as clearance and
     * the tilt angle as base depth, and the direction text goes to that side's direction field.
     * The item is then marked modified.
     */
    public void applyCameraResult(float fov, float height, float direction, String stringExtra) {
        // Image taken from camera, placed in the original folder
        String primaryFileName = "";

        String fileName = ImageUtils.buildImageName("camera",
                itemData.getItemId(), itemData.getProjectNo(),
                itemData.getViewedFrom()) + ImageUtils.imageSuffix("camera");
        primaryFileName = WMMApplication.storagePath + fileName;
        File original = new File(primaryFileName);
        itemFragment.setImageUri(2, Uri.fromFile(original));


        itemData.setGap(fov);
        itemData.setClearance(height);
        itemData.setBaseDepth(direction);
        if (itemData.getViewedFrom() == ViewedFrom.Inside.ordinal()) {
            itemData.setDirectionInside(stringExtra);
        } else {
            itemData.setDirectionOutside(stringExtra);
        }

        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory())));

        } catch (Exception e) {
            Log.d("ERROR", "" + e);
        }
        // Item modified
        saveInProgress = false;

        invalidateOptionsMenu();
    }

    /**
     * Copies the tutorial asset chosen by flag into storagePath under filename in 1 KB chunks; an
     * I/O failure is only logged.
     */
    private void copyTutorialAsset(String filename, int flag) {
        try {
            InputStream is = getAssets().open(
                    tutorial.getAssetName(flag));
            File file = new File(WMMApplication.storagePath, filename);
            OutputStream out = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0)
                out.write(buf, 0, len);
            out.close();
            is.close();
        } catch (IOException e) {
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Replaces the current side's main image with a tutorial picture. The asset is copied to
     * temp.jpg, the existing main image is backed up if no backup exists yet, temp.jpg is copied
     * over the main image, and the image page gets the image with mode 2. imageHandlingFlag
     * becomes 2, as for a gallery image. Any exception is caught without logging, so a failure
     * leaves the method silently.
     */
    public void applyTutorialImage(int id) {
        try {
            // Create a temp.jpg to create bitmap out of it
            copyTutorialAsset("temp.jpg", id);
            imageHandlingFlag = 2;

            // Storing the filepath to the temp.jpg file
            File temp = new File(WMMApplication.storagePath + "temp.jpg");

            // FullPath is the path to the current image name that needs to be uploaded
            String fullPath = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), itemData.getViewedFrom()) + ImageUtils.imageSuffix("camera");
            fullPath = WMMApplication.storagePath + fullPath;

            File file = new File(fullPath);
            // Create a copy of the image to file with name backupPath
            String backupPath = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), itemData.getViewedFrom()) + "_backup" + ImageUtils.imageSuffix("camera");
            File backup = new File(WMMApplication.storagePath, backupPath);

            // Checking the existence of the files fullPath and backupPath
            if (file.exists() && !backup.exists()) {
                InputStream inputStream = new FileInputStream(file);
                OutputStream outputStream = new FileOutputStream(backup);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
            }

            // Now copy the temp.jpg as primary for item
            copyFile(temp, file);
            Uri selectedImage = Uri.fromFile(temp);
            itemFragment.setImageUri(2, selectedImage);

            invalidateOptionsMenu();
            temp.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the four offsets of the given side without touching the sizes or the nominal values.
     */
    public void clearDimensions(int side) {
        itemData.setBottomOffset(0, side);
        itemData.setSpacing(0, side);
        itemData.setSideDepth(0, side);
        itemData.setTopOffset(0, side);

    }

    /**
     * A nominal value of 10000 marks an unset nominal size, as left by resetItemValues and
     * applyDimensionReset. Example: nominal width 10000 with a viewed size of 900 by 1200 gives a
     * nominal size of 900 by 1200, sets needsRefresh and zeroes the offsets. The sizes come from
     * the viewed side, while the offsets cleared belong to the argument side.
     */
    public void resetIfInvalid(int side) {
        // Without a nominal size take over the current size and reset the offsets
        if (itemData.getNominalHeight() == 10000 || itemData.getNominalWidth() == 10000) {
            itemData.setNominalWidth(itemData.getWidth(itemData.getViewedFrom()));
            itemData.setNominalHeight(itemData.getHeight(itemData.getViewedFrom()));
            this.needsRefresh = true;

            itemData.setBottomOffset(0, side);
            itemData.setSpacing(0, side);
            itemData.setSideDepth(0, side);
            itemData.setTopOffset(0, side);
        }
    }

    /**
     * Any side value other than the inside ordinal reads the outside flag.
     */
    public boolean isPromptEnabled(int side) {
        return side == ViewedFrom.Inside.ordinal() ? this.promptImageOptionDialog : this.promptImageOptionDialogOutside;
    }

    /**
     * The returned itemData is picked up by getLastCustomNonConfigurationInstance in onCreate
     * after a configuration change. setTouchArea is called with the viewed side's bounds when
     * their end point exceeds 1 on either axis.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        if (itemData.getBounds(itemData.getViewedFrom()).endPoint.x > 1 || itemData.getBounds(itemData.getViewedFrom()).endPoint.y > 1) {
            setTouchArea(itemData.getBounds(itemData.getViewedFrom()));
        }
        return itemData;
    }

    public void setTouchArea(WindowDimensions touchArea) {
    }

    /**
     * Dispatches returning screens by request code: 1 camera image, 99 settings, 332 camera, 510
     * speech, 333 gallery and 444 tutorial; other codes do nothing. Each case catches and logs its
     * own exceptions, so a result without data or a failed copy leaves the item as far as it got.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Based on the requestCode it is decided which activity result is called
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                try {
                    // The flag is set for any result code, but the image is applied only on
                    // RESULT_OK.
                    imageHandlingFlag = 1;
                    if (requestCode == 1 && resultCode == RESULT_OK) {
                        onCameraImageTaken();
                    }
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }
                break;
            case 99: // settings
                try {
                    applySettingsDefaults();
                    // When either axis of the viewed side uses type C, D, E or F, the image page
                    // redraws its frame; afterwards only the page currently shown is refreshed.
                    if (itemData.getWidthType(itemData.getViewedFrom()) == CameraFlags.TYPE_C ||
                            itemData.getHeightType(itemData.getViewedFrom()) == CameraFlags.TYPE_C
                            || itemData.getWidthType(itemData.getViewedFrom()) == CameraFlags.TYPE_D || itemData.getHeightType(itemData.getViewedFrom()) == CameraFlags.TYPE_D
                            || itemData.getWidthType(itemData.getViewedFrom()) == CameraFlags.TYPE_E || itemData.getHeightType(itemData.getViewedFrom()) == CameraFlags.TYPE_E
                            || itemData.getWidthType(itemData.getViewedFrom()) == CameraFlags.TYPE_F || itemData.getHeightType(itemData.getViewedFrom()) == CameraFlags.TYPE_F) {
                        itemFragment.redrawFrame();
                    }
                    if (currentPage == ItemPageNavigate.ItemImage.ordinal()) {
                        itemFragment.updateDisplay();
                    } else if (currentPage == ItemPageNavigate.ItemDetail.ordinal()) {
                        detailFragment.updateInsideItemGraphics();
                        detailFragment.updateOutsideItemGraphics();
                        detailFragment.updateInstallationCost();
                    }
                    invalidateOptionsMenu();
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }
                break;
            case 332:
                try {

                    // The intro check runs before the result code is examined, so it also runs
                    // after a cancelled capture.
                    showWelcome();
                    if (resultCode == RESULT_OK) {
                        imageHandlingFlag = 1;
                        // Record that user previously picked image from camera
                        Project_Main.recordImageSource(ImageSource.Camera.ordinal(), itemData.getViewedFrom());
                        resetIfHeightMode();
                        // Get Frame of view and value of direction rotated
                        float fov = data.getFloatExtra("CAFOVValue", 0);
                        // The camera screen returns its FOV, lens height and tilt angle as floats,
                        // 0 when absent, plus a direction string; applyCameraResult stores them on
                        // the item.
                        float height = data.getFloatExtra("LensHeight", 0);
                        float direction = data.getFloatExtra("tiltangle", 0);
                        String tiltFlag = data.getStringExtra("direction");

                        applyCameraResult(fov, height, direction, tiltFlag);


                        // The refresh is posted to the item view's queue, so it runs after this
                        // callback returns; it also starts the image page's animation.
                        itemFragment.itemView.post(new Runnable() {
                            public void run() {
                                itemFragment.refreshItemView();
                                itemFragment.refreshPreview();
                                itemFragment.refreshLabels();
                                itemFragment.startAnimation();
                            }
                        });
                    } else if (resultCode == 1) {// request code set from back button press action in CameraActivity
                        // resultCode 1 carries a different image source picked in the camera
                        // screen, NoImage if absent. 2011 retries the camera when the app may
                        // write system settings. Any other result drops the temporary images.
                        handleImageSource(data.getIntExtra("ImageSource", ImageSource.NoImage.ordinal()));
                    } else if (resultCode == 2011 && Settings.System.canWrite(this)) {
                        // Record that user previously picked image from camera
                        imageHandlingFlag = 0;
                        Project_Main.recordImageSource(ImageSource.Camera.ordinal(), itemData.getViewedFrom());
                        resetIfHeightMode();
                        openCamera(this);
                    } else {
                        deleteTempImages();
                    }
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }

                break;
            case 510:
                try {
                    if (SpeechRecognizer.isActive)
                        speechHelper.resume();
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }
                break;

            case 333:
                try {
                    showWelcome();
                    if (resultCode == RESULT_OK) {
                        // Record that user picked image from gallery
                        Project_Main.recordImageSource(ImageSource.Gallery.ordinal(), itemData.getViewedFrom());
                        imageHandlingFlag = 2;
                        resetIfHeightMode();
                        // Setting Original Path, where project relates to
                        File original = new File(ImageUtils.getPathFromUri(this, data.getData()));
                        // The picked image is resolved to a file path, the current main image is
                        // backed up if no backup exists yet, and the picked file is copied over
                        // the main image; applyGalleryImage then corrects its rotation and shows
                        // it.
                        String fileNameMain = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), itemData.getViewedFrom()) + ImageUtils.imageSuffix("camera");
                        String outPath = WMMApplication.storagePath + fileNameMain;
                        File outFile = new File(outPath);
                        String fileNameBackup = ImageUtils.buildImageName("camera", itemData.getItemId(), itemData.getProjectNo(), itemData.getViewedFrom()) + "_backup" + ImageUtils.imageSuffix("camera");
                        File backup = new File(WMMApplication.storagePath, fileNameBackup);

                        if (outFile.exists() && !backup.exists()) {
                            InputStream inputStream = new FileInputStream(outFile);
                            OutputStream outputStream = new FileOutputStream(backup);
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            while ((length = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, length);
                            }
                            inputStream.close();
                            outputStream.close();
                        }
                        // Copy the image to the App directory.
                        copyFile(original, outFile);
                        applyGalleryImage(data.getData());
                        itemFragment.itemView.post(new Runnable() {
                            public void run() {
                                itemFragment.refreshItemView();
                                itemFragment.refreshPreview();
                                itemFragment.refreshLabels();
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }
                break;
            case 444:
                try {
                    showWelcome();
                    if (resultCode == RESULT_OK) {
                        // Record that user picked image from Tutorial
                        Project_Main.recordImageSource(ImageSource.Tutorial.ordinal(), itemData.getViewedFrom());
                        resetIfHeightMode();
                        // The index extra selects the tutorial picture, 0 when absent.
                        int flag = data.getIntExtra("index", 0);
                        applyTutorialImage(flag);
                        itemFragment.itemView.post(new Runnable() {
                            public void run() {
                                itemFragment.refreshItemView();
                                itemFragment.refreshPreview();
                                itemFragment.refreshLabels();
                            }
                        });
                    } else if (resultCode == 1) { // request code set from back button press action in the tutorial
                        // resultCode 1 means another image source was chosen in the tutorial
                        // screen, handled as if it had been picked from the dialog.
                        handleImageSource(data.getIntExtra("ImageSource", ImageSource.NoImage.ordinal()));
                    }
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each drawer selection logs its analytics event with the demo flag and opens its screen:
     * profile with code 5, settings 99, about 312 and contact 500. The drawer is closed and true
     * returned for every item, known or not.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        switch (menuItem.getItemId()) {
            case R.id.profile:
                Log.d("FirebaseAnalytics", "NavigationItem-Profile");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.PROFILE_CLICKED.toString()));
                openProfile();
                break;
            case R.id.settings:
                Log.d("FirebaseAnalytics", "NavigationItem-Setting");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.NAV_DRAWER_SETTINGS_CLICKED.toString()));
                openSettings();
                break;
            case R.id.menu_about:
                Log.d("FirebaseAnalytics", "NavigationItem-About");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.ABOUT_CLICKED.toString()));
                openAbout();
                break;
            case R.id.rate_app:
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.RATE_APP_CLICKED.toString()));
                String url = "market://details?id=" + getApplicationContext().getPackageName();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    String urlNew = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNew));
                    startActivity(i);
                }
                break;

            case R.id.menu_contact_us:
                Log.d("FirebaseAnalytics", "NavigationItem-Contact Us");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.CONTACT_US_CLICKED.toString()));
                openContactUs();
                break;
            case R.id.menu_help_faq:
                Log.d("FirebaseAnalytics", "NavigationItem-Help");
                AnalyticsTracker.logger.logEvent(CameraFlags.buildEventParam(itemData.getDemoFlag(), AnalyticsEventName.HELP_CLICKED.toString()));
                openHelp();
                break;


            default:
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Saves the item. The AsyncTask does no background work: onPreExecute and onPostExecute both
     * run on the main thread, so the database writes happen there, after the current handler
     * returns. onPreExecute prepares the image page's transition and logs changes against the old
     * snapshot. onPostExecute writes the item, refreshes the snapshot and then finishes or shows
     * the detail page.
     */
    public void saveCapturedBitmap(Bitmap bitmap, final boolean finishAction) {
        this.bitmap = bitmap;
        class SaveItemTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void res) {
                DatabaseHelper helper = new DatabaseHelper();
                String note = "";
                String installationNote = "";
                String reference = "";
                // An input view that is null leaves its text empty instead of failing.
                if (detailFragment.noteInput != null)
                    note = detailFragment.noteInput.getText().toString();
                if (detailFragment.installationNoteInput != null)
                    installationNote = detailFragment.installationNoteInput.getText().toString();
                if (detailFragment.referenceInput != null)
                    reference = detailFragment.referenceInput.getText().toString();

                // Product prices are saved through the detail page before the item itself is
                // written.
                detailFragment.saveProductPrices();

                // An existing record, matched by formatted project number and item id, is updated.
                // Otherwise a new one is inserted and its id kept in itemData, so a second save of
                // a new item updates the same record.
                if (helper.hasProjectRecord(ItemRepository.formatProjectNo(itemData.getProjectNo(), 4), itemData.getItemId())) {
                    ItemRepository.saveItem(note, itemData.getProjectNo(),
                            installationNote, reference, itemData,
                            itemFragment.redrawPending, Item_Main.this.bitmap, finishAction);
                } else {
                    itemData.setItemId(ItemRepository.insertItem(note, itemData.getProjectNo(),
                            installationNote, reference, itemData, Item_Main.this.bitmap));
                }

                // The snapshot is refreshed for the viewed side's types and measure type plus
                // material, vertical offset, coordinates and depth, which covers everything
                // logAnalyticsChanges compares.
                if (savedItemCopy == null) {
                    try {
                        savedItemCopy = (ItemState) itemData.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                } else {
                    savedItemCopy.setHeightType(itemData.getHeightType(itemData.getViewedFrom()),
                            itemData.getViewedFrom());
                    savedItemCopy.setWidthType(itemData.getWidthType(itemData.getViewedFrom()),
                            itemData.getViewedFrom());
                    savedItemCopy.setMeasureType(
                            itemData.getMeasureType(itemData.getViewedFrom()),
                            itemData.getViewedFrom());
                    savedItemCopy.setMaterialId(itemData.getMaterialId());
                    savedItemCopy.setVerticalOffset(itemData.getVerticalOffset());
                    savedItemCopy.setLongitude(itemData.getLongitude());
                    savedItemCopy.setLatitude(itemData.getLatitude());
                    savedItemCopy.setDepth(itemData.getDepth());
                }
                detailFragment.refreshSolution();
                // A finishing save marks the item saved, clears the pending redraw, turns source 0
                // into 1 and stores the tilt angle when CameraFlags.scaleChanged is set, then
                // finishes. Otherwise switchPage leaves the image page and shows the detail page.
                if (finishAfterSave) {
                    saveInProgress = true;
                    itemFragment.redrawPending = false;
                    if (sourceOfActivity == 0) {
                        sourceOfActivity = 1;
                    }
                    if (CameraFlags.scaleChanged)
                        updateScaleSetting();
                    finish();
                } else {
                    currentPage = ItemPageNavigate.ItemImage.ordinal();
                    switchPage(currentPage);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (currentPage == ItemPageNavigate.ItemImage.ordinal())
                    itemFragment.prepareTransition();

                // Sending changed selections to the logger before the item is saved
                logAnalyticsChanges();
            }
        }
        new SaveItemTask().execute();
    }

    /**
     * Both buttons share the listener, which tells them apart by the which argument; touching
     * outside or pressing back does not close the dialog.
     */
    private void showStorageDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.Alert_msg_external_storage)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Resets the viewed side's types to NONE, clears gap and clearance, sets base depth 2000, then
     * uses the old width and height modes to choose which measurements survive. Mode 8 on an axis
     * becomes type G again. Height modes 2, 3, 6 and 7 drop the height and width modes 2, 3, 6 and
     * 7 drop the width. A dropped value also zeroes the offsets, vertical offset and depth and
     * sets the nominal size to the 10000 marker. Pairs without a case, such as width mode 4, keep
     * only the common reset.
     */
    public void applyDimensionReset(int wMode, int hMode) {
        int side = itemData.getViewedFrom();
        itemData.setWidthType(CameraFlags.NONE, side);
        itemData.setHeightType(CameraFlags.NONE, side);
        itemData.setGap(0f);
        itemData.setClearance(0f);
        itemData.setBaseDepth(2000f);
        switch (wMode) {
            // Example: width mode 0 with height mode 2 keeps the width as measured width, while
            // the height, measured height, offset left and offsets become 0 and the nominal size
            // becomes 10000.
            case 0:
                switch (hMode) {
                    case 0:
                    case 1:
                    case 4:
                        itemData.setMeasuredHeight(itemData.getHeight(side), side);
                        itemData.setMeasuredWidth(itemData.getWidth(itemData.getViewedFrom()), side);
                        break;
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        itemData.setMeasuredHeight(0, side);
                        itemData.setMeasuredWidth(itemData.getWidth(itemData.getViewedFrom()), side);
                        itemData.setOffsetLeft(0, side);
                        itemData.setHeight(0, side);
                        itemData.setVerticalOffset(0);
                        itemData.setDepth(0);
                        itemData.setTopOffset(0, side);
                        itemData.setSpacing(0, side);
                        itemData.setBottomOffset(0, side);
                        itemData.setSideDepth(0, side);
                        itemData.setNominalHeight(10000);
                        itemData.setNominalWidth(10000);
                        break;
                    case 8:
                        itemData.setHeightType(CameraFlags.TYPE_G, side);
                        itemData.setMeasuredWidth(itemData.getWidth(itemData.getViewedFrom()), side);
                        break;
                }
                break;
            case 1:
                // In this block height mode 1 has no case, so width mode 1 with height mode 1 gets
                // only the common reset.
                switch (hMode) {
                    case 0:
                    case 4:
                        itemData.setMeasuredHeight(itemData.getHeight(side), side);
                        itemData.setMeasuredWidth(itemData.getWidth(side), side);
                        break;
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        itemData.setMeasuredHeight(0, side);
                        itemData.setMeasuredWidth(0, side);
                        itemData.setOffsetLeft(0, side);
                        itemData.setHeight(0, side);
                        itemData.setWidth(0, side);
                        itemData.setVerticalOffset(0);
                        itemData.setDepth(0);
                        itemData.setTopOffset(0, side);
                        itemData.setSpacing(0, side);
                        itemData.setBottomOffset(0, side);
                        itemData.setSideDepth(0, side);
                        itemData.setNominalHeight(10000);
                        itemData.setNominalWidth(10000);
                        break;
                    case 8:
                        itemData.setHeightType(CameraFlags.TYPE_G, side);
                        itemData.setMeasuredWidth(itemData.getWidth(side), side);
                        break;
                }
                break;
            case 2:
            case 3:
            case 6:
            case 7:
                switch (hMode) {
                    case 0:
                    case 4:
                        itemData.setMeasuredHeight(itemData.getHeight(side), side);
                        itemData.setMeasuredWidth(0, side);
                        itemData.setWidth(0, side);
                        itemData.setVerticalOffset(0);
                        itemData.setDepth(0);
                        itemData.setTopOffset(0, side);
                        itemData.setSpacing(0, side);
                        itemData.setBottomOffset(0, side);
                        itemData.setSideDepth(0, side);
                        itemData.setNominalHeight(10000);
                        itemData.setNominalWidth(10000);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        itemData.setMeasuredHeight(0, side);
                        itemData.setMeasuredWidth(0, side);
                        itemData.setOffsetLeft(0, side);
                        itemData.setHeight(0, side);
                        itemData.setWidth(0, side);
                        itemData.setVerticalOffset(0);
                        itemData.setDepth(0);
                        itemData.setTopOffset(0, side);
                        itemData.setSpacing(0, side);
                        itemData.setBottomOffset(0, side);
                        itemData.setSideDepth(0, side);
                        itemData.setNominalHeight(10000);
                        itemData.setNominalWidth(10000);
                        break;
                    case 8:
                        itemData.setHeightType(CameraFlags.TYPE_G, side);
                        itemData.setMeasuredWidth(0, side);
                        itemData.setWidth(0, side);
                        itemData.setVerticalOffset(0);
                        itemData.setDepth(0);
                        itemData.setTopOffset(0, side);
                        itemData.setSpacing(0, side);
                        itemData.setBottomOffset(0, side);
                        itemData.setSideDepth(0, side);
                        itemData.setNominalHeight(10000);
                        itemData.setNominalWidth(10000);
                        break;
                }
                break;
            case 8:
                switch (hMode) {
                    case 0:
                    case 1:
                    case 4:
                        itemData.setMeasuredHeight(itemData.getHeight(side), side);
                        itemData.setWidthType(CameraFlags.TYPE_G, side);
                        break;
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        itemData.setMeasuredHeight(0, side);
                        itemData.setWidthType(CameraFlags.TYPE_G, side);
                        itemData.setOffsetLeft(0, side);
                        itemData.setHeight(0, side);
                        itemData.setVerticalOffset(0);
                        itemData.setDepth(0);
                        itemData.setTopOffset(0, side);
                        itemData.setSpacing(0, side);
                        itemData.setBottomOffset(0, side);
                        itemData.setSideDepth(0, side);
                        itemData.setNominalHeight(10000);
                        itemData.setNominalWidth(10000);
                        break;
                    case 8:
                        itemData.setHeightType(CameraFlags.TYPE_G, side);
                        itemData.setWidthType(CameraFlags.TYPE_G, side);
                        break;
                }
                break;
        }
        // The new-item pair 111/222 set by loadItem matches no case above and only restores
        // solution code 333.
        if (wMode == 111 && hMode == 222) {
            itemData.setSolutionCode(333);
        }
    }

    /**
     * Any side value other than the inside ordinal sets the outside flag.
     */
    public void setPromptEnabled(boolean enabled, int side) {
        if (side == ViewedFrom.Inside.ordinal())
            promptImageOptionDialog = enabled;
        else promptImageOptionDialogOutside = enabled;
    }

    /**
     * Recomputes the nominal size and the four offsets of each complete side through
     * DimensionCalculator. A side is complete when both its width and height are non-zero. If
     * neither side is complete nothing happens, and an incomplete side passes zero offsets. A side
     * takes the results only when it is enabled, skipUpdate is false, it is complete, and either
     * the other side's width and height are both zero or forceUpdate is set. Otherwise the same
     * values are written back.
     */
    public void recalculateDimensions(boolean full, boolean skipUpdate, boolean forceUpdate, int sidesLinked, boolean limit) {
        float a = 0f;
        float b = 0f;
        float c = 0f;
        float d = 0f;
        float aa = 0f;
        float bb = 0f;
        float cc = 0f;
        float dd = 0f;
        float insideHeight = itemData.getHeight(ViewedFrom.Inside.ordinal());
        float insideWidth = itemData.getWidth(ViewedFrom.Inside.ordinal());
        float outsideHeight = itemData.getHeight(ViewedFrom.Outside.ordinal());
        float outsideWidth = itemData.getWidth(ViewedFrom.Outside.ordinal());
        if ((insideWidth == 0 || insideHeight == 0) && (outsideWidth == 0 || outsideHeight == 0))
            return;
        if (insideWidth != 0 && insideHeight != 0) {
            a = itemData.getBottomOffset(ViewedFrom.Inside.ordinal());
            b = itemData.getSideDepth(ViewedFrom.Inside.ordinal());
            c = itemData.getSpacing(ViewedFrom.Inside.ordinal());
            d = itemData.getTopOffset(ViewedFrom.Inside.ordinal());
        }
        if (outsideWidth != 0 && outsideHeight != 0) {
            aa = itemData.getBottomOffset(ViewedFrom.Outside.ordinal());
            bb = itemData.getSideDepth(ViewedFrom.Outside.ordinal());
            cc = itemData.getSpacing(ViewedFrom.Outside.ordinal());
            dd = itemData.getTopOffset(ViewedFrom.Outside.ordinal());
        }
        DimensionCalculator calculator = new DimensionCalculator(itemData);
        // Result layout: [0] and [1] are the nominal width and height, [2] to [5] the inside
        // bottom offset, side depth, spacing and top offset, and [6] to [9] the outside ones in
        // the same order.
        float[] values = calculator.calculate(insideWidth, insideHeight, full, a, b, c, d, aa, bb, cc, dd, outsideWidth, outsideHeight, sidesLinked, limit, itemData);

        if (CameraFlags.isSideEnabled(ViewedFrom.Inside.ordinal(), itemData)) {
            if (!skipUpdate) {
                if (insideWidth != 0 && insideHeight != 0) {
                    // Example: inside 900 by 1200 and outside 0 by 0 with forceUpdate false update
                    // the inside side from the result. With outside 950 by 0, the inside keeps its
                    // values unless forceUpdate is set, since only a fully zero outside lets the
                    // update through.
                    if (outsideWidth == 0 && outsideHeight == 0 || forceUpdate) {
                        itemData.setBottomOffset(values[2], ViewedFrom.Inside.ordinal());
                        itemData.setSpacing(values[4], ViewedFrom.Inside.ordinal());
                        itemData.setSideDepth(values[3], ViewedFrom.Inside.ordinal());
                        itemData.setTopOffset(values[5], ViewedFrom.Inside.ordinal());
                        itemData.setNominalWidth(values[0]);
                        itemData.setNominalHeight(values[1]);
                    } else {
                        itemData.setBottomOffset(itemData.getBottomOffset(ViewedFrom.Inside.ordinal()), ViewedFrom.Inside.ordinal());
                        itemData.setSpacing(itemData.getSpacing(ViewedFrom.Inside.ordinal()), ViewedFrom.Inside.ordinal());
                        itemData.setSideDepth(itemData.getSideDepth(ViewedFrom.Inside.ordinal()), ViewedFrom.Inside.ordinal());
                        itemData.setTopOffset(itemData.getTopOffset(ViewedFrom.Inside.ordinal()), ViewedFrom.Inside.ordinal());
                        itemData.setNominalWidth(itemData.getNominalWidth());
                        itemData.setNominalHeight(itemData.getNominalHeight());
                    }
                }
            }
        }
        if (CameraFlags.isSideEnabled(ViewedFrom.Outside.ordinal(), itemData)) {
            if (!skipUpdate) {
                if (outsideWidth != 0 && outsideHeight != 0) {
                    // When both sides are updated, both passes write the same nominal values taken
                    // from [0] and [1].
                    if (insideWidth == 0 && insideHeight == 0 || forceUpdate) {
                        itemData.setBottomOffset(values[6], ViewedFrom.Outside.ordinal());
                        itemData.setSideDepth(values[7], ViewedFrom.Outside.ordinal());
                        itemData.setSpacing(values[8], ViewedFrom.Outside.ordinal());
                        itemData.setTopOffset(values[9], ViewedFrom.Outside.ordinal());
                        itemData.setNominalWidth(values[0]);
                        itemData.setNominalHeight(values[1]);
                    } else {
                        itemData.setBottomOffset(itemData.getBottomOffset(ViewedFrom.Outside.ordinal()), ViewedFrom.Outside.ordinal());
                        itemData.setSpacing(itemData.getSpacing(ViewedFrom.Outside.ordinal()), ViewedFrom.Outside.ordinal());
                        itemData.setSideDepth(itemData.getSideDepth(ViewedFrom.Outside.ordinal()), ViewedFrom.Outside.ordinal());
                        itemData.setTopOffset(itemData.getTopOffset(ViewedFrom.Outside.ordinal()), ViewedFrom.Outside.ordinal());
                        itemData.setNominalWidth(itemData.getNominalWidth());
                        itemData.setNominalHeight(itemData.getNominalHeight());
                    }
                }
            }
        }
    }

    /** Which parts the detail page shows for this item: its sides, material and solution. */
    public final ItemScreenConfig itemConfig = new ItemScreenConfig(this);

    /** False once the detail page has changed the item since it was shown. */
    public boolean isUnchanged = true;

    /** The side shown when neither side has an image source chosen yet. */
    public int defaultViewedFrom = ViewedFrom.Inside.ordinal();

    /** The page the detail page asks to go to next. */
    public static int pageToNavigate = ItemPageNavigate.ItemDetail.ordinal();

    /** The dimension mode of a side, as the image mode of its drawing takes it. */
    public static int getViewMode(int side) {
        return getDimensionFor(side);
    }

    /** Works out the nominal size and offsets again (the detail page's name for it). */
    public void updateItem(boolean full, boolean skipUpdate, boolean forceUpdate, int sidesLinked, boolean limit) {
        recalculateDimensions(full, skipUpdate, forceUpdate, sidesLinked, limit);
    }

    /** Switches to the given page (the detail page's name for switchPage). */
    public void navigateTo(int page) {
        switchPage(page);
    }

    /**
     * A rough opening's size depends on the material: after a material change the side's nominal
     * size and offsets are worked out again from its measured size.
     */
    public void handleRoughOpening(int side) {
        // resetIfInvalid first replaces an unset nominal size with the current one, so the
        // calculator starts from it. The side is passed as the sidesLinked argument and
        // forceUpdate is true, so a complete side takes the calculated values even when the other
        // side is measured too.
        resetIfInvalid(side);
        recalculateDimensions(false, false, true, side, false);
    }

    @Override
    public ItemState getItemData() {
        // Returns the live object itself, so changes made by the image page go straight into what
        // the save task writes.
        return itemData;
    }

    /** The image page registers here; the screen reaches it as itemFragment. */
    @Override
    public void attachImagePage(Item_Image page) {
        // Methods of this screen that call into the image page rely on this registration having
        // happened.
        itemFragment = page;
    }
}
