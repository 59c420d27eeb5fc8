package unnamed;

import com.google.gson.Gson;
import com.valvira.measure.data.WMMRoomDatabase;
import com.valvira.measure.utilities.AppUtilities;
import com.valvira.measure.utilities.PreferenceHelper;
import com.valvira.measure.utilities.PreferenceKeys;

/**
 * The earlier version's preferences entry. Every value lives in the app's own preferences
 * (PreferenceHelper) under the keys the current app uses; stored objects (layouts, pricing,
 * supplier, profile...) are kept as JSON with their class name beside them.
 */
public final class AppPreferences {

    /** Intent extra naming the screen state (UIStateEnum) a screen is opened in. */
    public static final String EXTRA_SCREEN = "ui_state";
    public static final String UI_STATE_EXTRA = EXTRA_SCREEN;
    /** Set once the user profile's default settings are stored. */
    public static final String KEY_DEFAULTS_REGISTERED = "pref_key_defaults_registered";

    private static final String KEY_REMEMBER = "pref_key_remember_me";
    private static final String KEY_APP_VERSION = "pref_key_app_version";
    private static final String KEY_PROFILE_COMPLETE = "pref_key_profile_complete";
    private static final Gson GSON = new Gson();

    private AppPreferences() {
    }

    private static PreferenceHelper prefs() {
        return PreferenceHelper.INSTANCE;
    }

    /** Whether a value is stored under [key]. */
    public static boolean hasKey(String key) {
        try {
            return !prefs().getString(key, "\u0000").equals("\u0000");
        } catch (ClassCastException e) {
            // A value of another type (a flag, a number) is stored under the key.
            return true;
        }
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().putBoolean(key, value);
    }

    public static void putBoolean(String key, Boolean value) {
        prefs().putBoolean(key, value);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getStringValue(String key) {
        return getString(key);
    }

    public static String getStringPreference(String key) {
        return getString(key);
    }

    public static String getPreferenceString(String key) {
        return getString(key);
    }

    public static String getPreference(String key) {
        return getString(key);
    }

    public static void setStringValue(String key, String value) {
        prefs().putString(key, value);
    }

    // Account

    /** The signed-in user's access token; empty when signed out. */
    public static String getAccessToken() {
        return prefs().getString(PreferenceKeys.authenticationTokenKey, "");
    }

    /** Signed in: the app marks the user registered on each successful login. */
    public static boolean isLoggedIn() {
        return prefs().getBoolean(PreferenceKeys.userRegisteredKey, false);
    }

    public static boolean isUserRegistered() {
        return isLoggedIn();
    }

    public static boolean isVerified() {
        return prefs().getBoolean(PreferenceKeys.userVerifiedKey, false);
    }

    public static boolean isEmailVerified() {
        return isVerified();
    }

    public static String getEmail() {
        return prefs().getString(PreferenceKeys.userEmailKey, "");
    }

    public static void setEmail(String email) {
        prefs().putString(PreferenceKeys.userEmailKey, email);
    }

    /** Whether the user asked the login screen to remember the password. */
    public static boolean isRemembered() {
        return prefs().getBoolean(KEY_REMEMBER, false);
    }

    /** Whether the user's profile has been filled in. */
    public static boolean isProfileComplete() {
        return prefs().getBoolean(KEY_PROFILE_COMPLETE, false);
    }

    /** The app version stored at the last start. */
    public static String getSavedAppVersion() {
        return prefs().getString(KEY_APP_VERSION, "");
    }

    // Subscription: answered by the app's subscription state (never a stored yes).

    public static boolean isSubscribed() {
        return AppUtilities.INSTANCE.isSubscriptionActive(false);
    }

    public static boolean isPurchased() {
        return isSubscribed();
    }

    public static boolean isPremium() {
        return isSubscribed();
    }

    // Screens seen / set up

    public static boolean isClearanceDialogSeen() {
        return getBoolean("clearance_dialog_seen");
    }

    public static void setClearanceDialogSeen(boolean seen) {
        setBoolean("clearance_dialog_seen", seen);
    }

    public static boolean isIntroSeen() {
        return getBoolean("pref_key_welcome_tutorial_seen");
    }

    public static void setWelcomeTutorialShown(boolean shown) {
        setBoolean("pref_key_welcome_tutorial_seen", shown);
    }

    public static boolean isIntroCompleted() {
        return getBoolean("pref_key_homescreen_tutorial_seen");
    }

    public static void setProjectListTutorialShown(boolean shown) {
        setBoolean("pref_key_homescreen_tutorial_seen", shown);
    }

    public static boolean isItemIntroSeen() {
        return getBoolean("pref_key_item_tutorial_seen");
    }

    public static boolean isSpeechIntroSeen() {
        return getBoolean("pref_key_speech_tutorial_seen");
    }

    public static boolean isSpeechHelpShown() {
        return isSpeechIntroSeen();
    }

    public static void setSpeechTutorialShown(boolean shown) {
        setBoolean("pref_key_speech_tutorial_seen", shown);
    }

    public static boolean isPaneStyleSelected() {
        return getBoolean("pref_key_key_design_opened");
    }

    public static void setKeyDesignOpened(boolean opened) {
        setBoolean("pref_key_key_design_opened", opened);
    }

    public static boolean isOnboardingDone() {
        return getBoolean("pref_key_homescreen_tutorial_seen");
    }

    public static boolean isSetupDone() {
        return getBoolean(KEY_DEFAULTS_REGISTERED);
    }

    // Stored objects

    private static void putObject(String key, Object value) {
        if (value == null) {
            prefs().remove(key);
            prefs().remove(key + "_class");
            return;
        }
        prefs().putString(key + "_class", value.getClass().getName());
        prefs().putString(key, GSON.toJson(value));
    }

    /** The object stored under [key] as the class it was stored as; null when none. */
    @SuppressWarnings("unchecked")
    private static <T> T getObject(String key) {
        String json = prefs().getString(key, "");
        String className = prefs().getString(key + "_class", "");
        if (json.isEmpty() || className.isEmpty()) {
            return null;
        }
        try {
            return (T) GSON.fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static LayoutData getLayout(String key) {
        return getObject(key);
    }

    public static LayoutData getMeasurementSheet() {
        return getLayout("pref_key_measurement_sheet_layout");
    }

    public static void setMeasurementSheet(LayoutData data) {
        putObject("pref_key_measurement_sheet_layout", data);
    }

    public static LayoutData getMeasurementSheetData() {
        return getMeasurementSheet();
    }

    public static void saveMeasurementSheetData(LayoutData data) {
        setMeasurementSheet(data);
    }

    public static LayoutData getQuotation() {
        return getLayout("pref_key_quotation_layout");
    }

    public static void setQuotation(LayoutData data) {
        putObject("pref_key_quotation_layout", data);
    }

    public static LayoutData getQuotationData() {
        return getQuotation();
    }

    public static void saveQuotationData(LayoutData data) {
        setQuotation(data);
    }

    public static LayoutData getRequestForQuote() {
        return getLayout("pref_key_rfq_layout");
    }

    public static void setRequestForQuote(LayoutData data) {
        putObject("pref_key_rfq_layout", data);
    }

    public static LayoutData getRfqData() {
        return getRequestForQuote();
    }

    public static void saveRfqData(LayoutData data) {
        setRequestForQuote(data);
    }

    public static <T> T getDefaultSpec() {
        return getObject("pref_key_default_spec");
    }

    public static void setDefaultSpec(Object spec) {
        putObject("pref_key_default_spec", spec);
    }

    public static <T> T getProjectDefaults() {
        return getObject("pref_key_project_defaults");
    }

    public static void setProjectDefaults(Object defaults) {
        putObject("pref_key_project_defaults", defaults);
    }

    public static <T> T getDefaultProfileSettings() {
        return getObject("pref_key_default_profile_settings");
    }

    public static void setDefaultProfileSettings(Object settings) {
        putObject("pref_key_default_profile_settings", settings);
    }

    /** The user's profile (what the user type allows), as stored by setUserProfile. */
    public static <T> T getUserProfile() {
        return getObject("pref_key_user_profile");
    }

    public static void setUserProfile(Object profile) {
        putObject("pref_key_user_profile", profile);
    }

    /** What the user's profile allows: the stored user profile. */
    public static <T> T getUserAccess() {
        return getUserProfile();
    }

    public static <T> T getMyProfile() {
        return getObject("pref_key_my_profile");
    }

    public static void saveMyProfile(Object profile) {
        putObject("pref_key_my_profile", profile);
    }

    /**
     * The pricing settings (prices per area, length and each, taxes): the current price screen's
     * setting, as PricingData; null when none is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPricing() {
        return (T) PricingData.load(WMMRoomDatabase.Companion.getContext());
    }

    /** Stores a PricingData as the current price screen's setting. */
    public static void setPricing(Object pricing) {
        ((PricingData) pricing).save(WMMRoomDatabase.Companion.getContext());
    }

    public static <T> T getPriceSettings() {
        return getPricing();
    }

    /** The supplier's details: the current supplier screen's setting, as SupplierData; null when none. */
    @SuppressWarnings("unchecked")
    public static <T> T getStoredSupplierData() {
        return (T) SupplierData.load(WMMRoomDatabase.Companion.getContext());
    }

    public static <T> T loadSupplier() {
        return getStoredSupplierData();
    }

    /** Stores a SupplierData as the current supplier screen's setting. */
    public static void setSupplier(Object supplier) {
        ((SupplierData) supplier).save(WMMRoomDatabase.Companion.getContext());
    }
}
