/*
 * Builds the permission set for one user profile from the bundled JSON asset, then mirrors the
 * allowed measurement approaches into app preferences. The constructor uses the enum's ordinal as
 * the index into the "UserProfiles" array and parses that entry's flags and integer lists into
 * fields. It then writes one preference per known approach. registerPreferenceDefaults reads
 * measurementApproachesAllowed, so it must run after parsing. The query methods scan those same
 * lists.
 */
package com.valvira.measure.model;

import android.util.Log;

import com.valvira.measure.WMMApplication;
import com.valvira.measure.utilities.wenum.Document;
import com.valvira.measure.utilities.wenum.MeasurementApproach;
import com.valvira.measure.utilities.wenum.MeasurementType;
import com.valvira.measure.utilities.wenum.UserProfileEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferences;

public class UserProfile {

    UserProfileEnum type;
    boolean pricingAllowed;
    boolean performanceSpecAllowed;
    boolean performanceRequirementAllowed;
    boolean importProjectAllowed;
    /**
     * Ordinal of the constructor's enum argument; it is both the position in the JSON array and
     * the value getId returns.
     */
    int profileIndex;
    /**
     * Each list is filled once at construction from a JSON integer array, where each integer is an
     * index into the matching enum's values(); duplicates are kept.
     */
    ArrayList<MeasurementApproach> measurementApproachesAllowed = new ArrayList<>();
    ArrayList<Document> documentsAllowed = new ArrayList<>();
    ArrayList<MeasurementType> measurementTypesAllowed = new ArrayList<>();

    public UserProfile(UserProfileEnum pType) {
        // For example, the third enum constant gives index 2, which selects the third object in
        // "UserProfiles".
        profileIndex = pType.ordinal();
        parseProfileDetails();
        // Must follow parseProfileDetails, because the allowed-approach list is empty until
        // parsing fills it.
        registerPreferenceDefaults();
    }

    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8 and returns the
     * object at profileIndex; on an IO or JSON error it prints the trace and returns null.
     */
    private JSONObject loadProfileDetails(){
        String json = null;
        JSONObject profileObj = null;
        try{
            InputStream is = WMMApplication.getContext().getAssets().open("UserProfilesDetails.JSON");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONObject obj = new JSONObject(json);
            JSONArray arr = obj.getJSONArray("UserProfiles");
            // An index past the end of the array throws JSONException, so the method returns null.
            profileObj = arr.getJSONObject(profileIndex);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profileObj;
    }

    private void parseProfileDetails(){
        JSONObject obj = loadProfileDetails();
        // A JSONException stops parsing at the failing key; fields set before it keep their values
        // and later ones stay false or empty.
        try {
            // The stored type comes from the JSON "type" value, not from the constructor argument;
            // a value of 1 maps to values()[1].
            type = UserProfileEnum.values()[obj.getInt("type")];
            JSONArray measurementApproaches = obj.getJSONArray("measurement_approaches_supported");
            for (int i = 0; i < measurementApproaches.length(); i++) {
                Log.e("User Profile", "Measurement Approach" + measurementApproaches.getInt(i));
                measurementApproachesAllowed.add(MeasurementApproach.values()[measurementApproaches.getInt(i)]);
            }

            JSONArray documents = obj.getJSONArray("documents_allowed");
            for (int i = 0; i < documents.length(); i++) {
                Log.e("User Profile", "Documents" + documents.getInt(i));
                documentsAllowed.add(Document.values()[documents.getInt(i)]);
            }

            pricingAllowed = obj.getBoolean("pricing_allowed");
            performanceSpecAllowed = obj.getBoolean("performance_specification_allowed");
            performanceRequirementAllowed = obj.getBoolean("performance_requirement_allowed");

            JSONArray measurementTypes = obj.getJSONArray("measurement_type");
            for (int i = 0; i < measurementTypes.length(); i++) {
                Log.e("User Profile", "Measurement type" + measurementTypes.getInt(i));
                measurementTypesAllowed.add(MeasurementType.values()[measurementTypes.getInt(i)]);
            }

            importProjectAllowed = obj.getBoolean("import_project_allowed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one boolean per listed approach, keyed by the approach's toString(): true if this
     * profile allows it, otherwise false.
     */
    private void registerPreferenceDefaults(){
        ArrayList<MeasurementApproach> allApproaches = new ArrayList<MeasurementApproach>();
        allApproaches.add(MeasurementApproach.INPUT);
        allApproaches.add(MeasurementApproach.MULTIPLE_INPUTS);
        allApproaches.add(MeasurementApproach.PRO_RATA_TO_ANOTHER_DIM);
        allApproaches.add(MeasurementApproach.PRO_RATE_TO_REFERENCE_OBJECT);
        allApproaches.add(MeasurementApproach.POPULAR_SIZES);
        allApproaches.add(MeasurementApproach.PRO_RATA_TO_DISTANCE);
        allApproaches.add(MeasurementApproach.BRICK_COUNT);
        for (int i = 0; i < allApproaches.size(); i++){
            if (isMeasurementApproachAllowed(allApproaches.get(i))){
                AppPreferences.setBoolean(allApproaches.get(i).toString(), true);
            } else {
                AppPreferences.setBoolean(allApproaches.get(i).toString(), false);
            }
        }

        // Set only after every per-approach value has been written.
        AppPreferences.setBoolean(AppPreferences.KEY_DEFAULTS_REGISTERED, true);

        // These two approaches are always switched off, whatever the profile allows.
        AppPreferences.setBoolean("pref_key_prorata_to_reference_obj", false);
        AppPreferences.setBoolean("pref_key_prorata_to_Distance", false);
    }

    public int getId() {
        return profileIndex;
    }

    public UserProfileEnum getType() {
        return type;
    }

    /**
     * Enum constants are singletons, so == is enough; an empty list gives false for every
     * argument.
     */
    public boolean isMeasurementApproachAllowed(MeasurementApproach measurementApproach) {
        for (int i = 0; i < measurementApproachesAllowed.size(); i++) {
            if (measurementApproachesAllowed.get(i) == measurementApproach)
                return true;
        }
        return false;
    }

    public boolean isMeasurementTypeAllowed(MeasurementType measurementType) {
        for (int i = 0; i < measurementTypesAllowed.size(); i++) {
            if (measurementTypesAllowed.get(i) == measurementType)
                return true;
        }
        return false;
    }

    public boolean isDocumentAllowed(Document document) {
        for (int i = 0; i < documentsAllowed.size(); i++) {
            if (documentsAllowed.get(i) == document)
                return true;
        }
        return false;
    }

    /**
     * Returns the internal list itself, so a caller that changes it also changes what
     * isMeasurementApproachAllowed reports.
     */
    public ArrayList<MeasurementApproach> getMeasurementApproachAllowed() {
        return this.measurementApproachesAllowed;
    }

    public ArrayList<MeasurementType> getMeasurementTypeAllowed() {
        return this.measurementTypesAllowed;
    }

    public ArrayList<Document> getDocumentsAllowed() {
        return this.documentsAllowed;
    }

    public boolean isPricingAllowed() {
        return pricingAllowed;
    }

    /**
     * Changes only the in-memory flag; nothing here writes it to preferences or the asset.
     */
    public void setPricingAllowed(boolean pricingAllowed) {
        this.pricingAllowed = pricingAllowed;
    }

    public boolean isPerformanceSpecAllowed() {
        return performanceSpecAllowed;
    }

    public boolean isPerformanceRequirementAllowed() {
        return performanceRequirementAllowed;
    }

    public boolean isImportProjectAllowed() {
        return importProjectAllowed;
    }
}
