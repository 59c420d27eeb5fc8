package com.valvira.measure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valvira.measure.data.servicelogic.FCMService;
import com.valvira.measure.model.UserProfile;
import com.valvira.measure.ui.activitiesAndFragments.account.OldSignupActivity;
import com.valvira.measure.ui.activitiesAndFragments.account.VerificationActivity;
import com.valvira.measure.ui.activitiesAndFragments.account.MyProfileActivity;
import com.valvira.measure.ui.activitiesAndFragments.frame_clearance;
import com.valvira.measure.utilities.wenum.Document;
import com.valvira.measure.utilities.wenum.UIStateEnum;
import com.valvira.measure.utilities.wenum.UserProfileEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import unnamed.DefaultProfileSettings;
import unnamed.DefaultSpec;
import unnamed.LayoutData;
import unnamed.ProjectDefaults;
import unnamed.AppPreferences;
import unnamed.CameraFlags;
import unnamed.AnalyticsTracker;
import unnamed.UpdateInfo;
import unnamed.ImageUtils;
import unnamed.StartupInitializer;
import unnamed.AppHelper;
import unnamed.CrashReporter;
import unnamed.ConfigManager;
import unnamed.CounterTracker;
import unnamed.BaseApplication;

public class WMMApplication extends BaseApplication {
    //region fields

    private static final String TAG = WMMApplication.class.getSimpleName();
    private static Date date;
    public static final AppHelper helper = new AppHelper();
    public static Context context;
    public static SharedPreferences preferences;
    private static String buildType = "";
    /**
     * Stays false until setAppOpen is called; nothing in this class sets it.
     */
    private static boolean appOpen = false;
    public static String baseUrl;

    public static String appFolderName;
    public static String storagePath;

    //endregion

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //region methods

    public static String getAppVersion() {
        // Returns "" when the package lookup fails. It needs onCreate to have set the context
        // first.
        String version = "";
        try {
            PackageInfo pInfo = WMMApplication.getContext().getPackageManager().getPackageInfo(WMMApplication.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getBuildType() {
        return buildType;
    }

    public static Date getDate() {
        return date;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isAppOpen() {
        return appOpen;
    }

    /**
     * Each missing setting is filled on its own. A stored value is never overwritten.
     */
    private void initDefaults() {
        if (AppPreferences.getMeasurementSheet() == null) {
            AppPreferences.setMeasurementSheet(new LayoutData(ImageUtils.getImageForDocument(Document.MEASUREMENT_SHEET), ImageUtils.getDefaultImage()));
        }
        if (AppPreferences.getRequestForQuote() == null) {
            AppPreferences.setRequestForQuote(new LayoutData(ImageUtils.getImageForDocument(Document.REQUEST_FOR_QUOTE), ImageUtils.getDefaultImage()));
        }
        if (AppPreferences.getQuotation() == null) {
            AppPreferences.setQuotation(new LayoutData(ImageUtils.getImageForDocument(Document.QUOTATION), ImageUtils.getDefaultImage()));
        }
        if (AppPreferences.getDefaultSpec() == null) {
            AppPreferences.setDefaultSpec(new DefaultSpec());
        }

        if (AppPreferences.getProjectDefaults() == null) {
            AppPreferences.setProjectDefaults(new ProjectDefaults());
        }

        if(AppPreferences.getDefaultProfileSettings()==null){
            AppPreferences.setDefaultProfileSettings(new DefaultProfileSettings());
        }
    }

    /**
     * Only force update type 1 acts here, and its only effect is that getFileForName creates the
     * storage folder if it is missing. Null update info does nothing.
     */
    public static void checkForceUpdate() {
        UpdateInfo ui = ConfigManager.getInstance().getUpdateInfo();
        if (ui == null) return;

        if (ui.getForceUpdateType() == 1) {
            getFileForName(ui.getFileName());
        }
    }

    private void setupRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> defaults = new HashMap<>();
        // Intervals and counters are given as strings, not numbers.
        defaults.put("force_update_required", false);
        defaults.put("force_update_current_version", "3.0.9");
        defaults.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.valvira.measure");
        defaults.put("sc3_app_open_interval", "20");
        defaults.put("sc4_app_open_interval", "20");
        defaults.put("key_project_open_counter", "10");
        defaults.put("key_document_counter", "5");
        defaults.put("key_design_style_counter", "10");
        defaults.put("key_bluetooth_counter", "10");
        remoteConfig.setDefaultsAsync(defaults);

        // Values cached less than 60 seconds ago are reused. The fetch completes asynchronously
        // and onCreate does not wait for it.
        final Task<Void> task = remoteConfig.fetch(60L);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "remote config is fetched.");
                    remoteConfig.activate();
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });

        FCMService.Companion.register();
    }

    /**
     * A missing profile defaults to the dealer type.
     */
    private void initUserProfile() {
        if (AppPreferences.getUserProfile() == null) {
            AppPreferences.setUserProfile(new UserProfile(UserProfileEnum.DEALER));
        }
    }


    /**
     * Rewrites the four bundled images as JPEG at quality 90 over any existing files, then removes
     * the three listed files. If the folder cannot be made, it returns at once, skipping the
     * remaining images and all deletions.
     */
    public static void writeSampleImages() {
        ArrayList<String> names = new ArrayList<>();
        names.add("BIHI_000000001_0001.jpeg");
        names.add("BIHI_000000001_0002.jpeg");
        names.add("BIHI_OUTSIDE_000000001_0001.jpeg");
        names.add("BIHI_OUTSIDE_000000001_0002.jpeg");

        for (String name : names) {
            Bitmap bm = null;
            if (name.contains("BIHI_000000001_0001")) {
                bm = BitmapFactory.decodeResource(WMMApplication.getContext().getResources(),
                        R.drawable.bihi_000000001_0001);
            } else if (name.contains("BIHI_000000001_0002")) {
                bm = BitmapFactory.decodeResource(WMMApplication.getContext().getResources(),
                        R.drawable.bihi_000000001_0002);
            } else if (name.contains("BIHI_OUTSIDE_000000001_0001")) {
                bm = BitmapFactory.decodeResource(WMMApplication.getContext().getResources(),
                        R.drawable.bihi_outside_000000001_0001);
            } else if (name.contains("BIHI_OUTSIDE_000000001_0002")) {
                bm = BitmapFactory.decodeResource(WMMApplication.getContext().getResources(),
                        R.drawable.bihi_outside_000000001_0002);
            }

            File pictureFile = getFileForName(name);
            if (pictureFile == null) {
                Log.d("error", "Error creating media file, check storage permissions: ");
                return;
            }
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.e("error", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.e("error", "Error accessing file: " + e.getMessage());
            }
        }


        ArrayList<String> namesToDelete = new ArrayList<>();
        namesToDelete.add("BILO_OUTSIDE_000000001_0001.jpeg");
        namesToDelete.add("BILO_OUTSIDE_000000001_0002.jpeg");
        namesToDelete.add("BILO_OUTSIDE_000000001_0003.jpeg");

        for (String name : namesToDelete) {
            File pictureFile = getFileForName(name);
            if (pictureFile != null && pictureFile.exists()) {
                pictureFile.delete();
            }
        }

    }

    public void initStorage() {
        appFolderName = "Sizing Tool";
        // With external root "/storage/emulated/0" this gives "/storage/emulated/0/Sizing Tool/" +
        // CameraFlags.FOLDER_NAME + "/".
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appFolderName + "/" + CameraFlags.FOLDER_NAME + "/";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context and preferences are assigned first. Until this point, getContext()
        // and the static helpers that use it see null.
        context = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The id is generated only when none is stored or the stored one is empty, so an existing
        // id is never replaced here. Example: "WMM-" + a random UUID + "@users.example".
        if (AppPreferences.getStringValue("key_user_id") == null || AppPreferences.getStringValue("key_user_id").isEmpty()) {
            AppPreferences.setStringValue("key_user_id", "WMM-" + UUID.randomUUID().toString() + "@users.example");
        }

        new StartupInitializer();

        AnalyticsTracker.INSTANCE.init(this);
        Log.d("WMM", "App Started");
        try{
            // A SecurityException is logged and startup continues. storagePath then keeps its
            // previous value.
            initStorage();
        }
        catch (SecurityException ex){
            ex.printStackTrace();
        }

        // This runs right before the base URL is chosen, so the release URL is taken unless the
        // build type changes between these lines.
        setBuildType("Release");
        setupPreferenceDefaults();

        CrashReporter.init(this);

        if (WMMApplication.getBuildType().equalsIgnoreCase("Release")) {
            baseUrl = "https://api.example/api/v2/";
        } else {
            baseUrl = "https://api-dev.example/api/v2/";
        }

        initDefaults();

        initUserProfile();

        //////////////////////////////////////////////////////////////////////
        // Remote config & Firebase Cloud Messaging
        //////////////////////////////////////////////////////////////////////
        setupRemoteConfig();

        // Increment the opening counter
        CounterTracker.INSTANCE.increment("key_app_opening_counter");
    }

    /**
     * Starts nothing when the user is registered, verified and has a complete profile. The caller
     * then stays on its current screen.
     */
    public static void routeToStartScreen(final Context context) {
        if (AppPreferences.isUserRegistered()) {
            //When the user has registered with the application we will proceed with the following.
            if (AppPreferences.isEmailVerified()) {
                //The Email is verified
                if (!AppPreferences.isProfileComplete()) {
                    context.startActivity(new Intent(context, MyProfileActivity.class));
                }
            } else {
                //The Email isn't verified
                context.startActivity(new Intent(context, VerificationActivity.class).putExtra(AppPreferences.UI_STATE_EXTRA, UIStateEnum.IS_NOT_REGISTRATION_SCREEN.toString()));
            }
        } else {
            context.startActivity(new Intent(context, OldSignupActivity.class));
        }
    }


    public void setupPreferenceDefaults() {
        // With readAgain false, this file's defaults are applied only on the first call ever. Keys
        // added to it later get no default on existing installs. The other three files are re-read
        // on every start, which fills new keys but never overwrites values already set.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_camera, true);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_popularsizes, true);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_measurement_approach, true);

        frame_clearance.setup();
    }

    public static void setDate(Date date) {
        WMMApplication.date = date;
    }

    public static void setAppOpen(boolean appOpen) {
        WMMApplication.appOpen = appOpen;
    }

    /**
     * Returns null only when the folder is missing and cannot be created. The file itself is never
     * created here; "X.jpeg" maps to storagePath plus "/X.jpeg".
     */
    private static File getFileForName(String name) {
        File mediaStorageDir = new File(storagePath);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return new File(mediaStorageDir.getPath() + File.separator + name);
    }

    //endregion

    public static void setBuildType(String property) {
        WMMApplication.buildType = property;
    }

    /**
     * Gives the earlier version's screens the running app's context, preferences and storage
     * folder, and its default user profile, when the current application (WmApplication) starts the
     * app instead of this class.
     */
    public static void attach(Context appContext) {
        context = appContext.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        WMMApplication earlier = new WMMApplication();
        earlier.initStorage();
        earlier.initUserProfile();
    }


}
