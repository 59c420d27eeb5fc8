/*
 * Turns one entry of the bundled asset UserProfilesDetails.JSON into stored boolean preferences.
 * configure sets the context and the 1-based profile index, then applyProfileSettings reads that
 * entry, fills three enum lists from ordinal arrays and writes four feature flags. The three save
 * methods then write true or false for each of a fixed set of enum values, according to list
 * membership. The lists are only appended to, so on a reused instance, values from an earlier
 * configure call still count as allowed.
 */
package com.valvira.measure.utilities

import android.content.Context
import app.model.DocumentType
import app.model.MeasureAccuracy
import app.model.MeasureMode
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset

class UserProfileSettings {

    /**
     * 1-based: loadProfile reads element profileIndex - 1, so the default 0 asks for element -1,
     * whose JSONException loadProfile turns into null.
     */
    var profileIndex = 0
    lateinit var context : Context
    /**
     * Filled by applyProfileSettings and read through containsApproach by
     * saveMeasurementApproachPermissions.
     */
    private val measurementApproaches : ArrayList<MeasureMode> = arrayListOf()
    private val measurementTypes : ArrayList<MeasureAccuracy> = arrayListOf()
    private val documentTypes : ArrayList<DocumentType> = arrayListOf()

    /**
     * Checks if the list of Document types contains [documentName].
     *
     * @param documentName The name of document to be searched
     * @return True if the list contains [documentName]
     */
    private fun containsDocument(documentName: DocumentType): Boolean {
        for (i in documentTypes.indices) {
            if (documentTypes[i] == documentName) return true
        }
        return false
    }

    /**
     * Checks if the list of Measurement approaches contains [measurementApproach].
     *
     * @param measurementApproach The approach to be searched
     * @return True if the list contains [measurementApproach]
     */
    private fun containsApproach(measurementApproach: MeasureMode): Boolean {
        for (i in measurementApproaches.indices) {
            if (measurementApproaches[i] == measurementApproach) return true
        }
        return false
    }

    /**
     * Checks if the list of Measurement types contains [measurementName].
     *
     * @param measurementName The name of accuracy to be searched
     * @return True if the list contains [measurementName]
     */
    private fun containsType(measurementName: MeasureAccuracy): Boolean {
        for (i in measurementTypes.indices) {
            if (measurementTypes[i] == measurementName) return true
        }
        return false
    }

    /**
     * Retrieves the stored JSONObject corresponding to the Profile index selected by user.
     *
     * @return JSONObject of the user profile selected
     */
    private fun loadProfile() : JSONObject? {
        var obj: JSONObject? = null
        try {
            // Load the user profiles JSON from Assets path
            val inputStream = context.assets.open("UserProfilesDetails.JSON")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val bytes : ByteArray = buffer
            val json = String(bytes, Charset.forName("UTF-8"))
            val jsonObject : JSONObject = JSONObject(json)
            // The asset must be an object holding a "UserProfiles" array; configure(2, ctx)
            // selects its second element, index 1.
            val array = jsonObject.getJSONArray("UserProfiles")
            obj = array.getJSONObject(profileIndex - 1)




        } catch (exp: IOException) {
            // Only I/O and JSON failures become null here; any other exception propagates out of
            // configure.
            exp.printStackTrace()
            obj = null
        }catch (exp: JSONException) {
            exp.printStackTrace()
            obj = null
        }
        return obj
    }

    private fun applyProfileSettings(){

        // With a null profile every block below is skipped and the lists stay empty, so the save
        // methods then write false for every listed value.
        val profileObject = loadProfile()
        profileObject?.getInt("type")


        // getJSONArray throws an uncaught JSONException if the key is absent, so the null check
        // covers only a failed load.
        val approachSupported = if (profileObject != null) profileObject.getJSONArray("measurement_approaches_supported") else null
        if(approachSupported != null) {
            for (index in 0 until approachSupported.length()) {
                // Numbers are enum ordinals: [0, 2] adds MeasureMode.values()[0] and [2]; an
                // out-of-range number throws ArrayIndexOutOfBoundsException, and reordering the
                // enum changes what stored profiles mean.
                measurementApproaches.add(MeasureMode.values()[approachSupported.getInt(index)])
            }
        }
        val documentsAllowed = if (profileObject != null) profileObject.getJSONArray("documents_allowed") else null
        if(documentsAllowed != null) {
            for (index in 0 until documentsAllowed.length()) {
                documentTypes.add(DocumentType.values()[documentsAllowed.getInt(index)])
            }
        }

        val measurementType = if (profileObject != null) profileObject.getJSONArray("measurement_type") else null
        if(measurementType != null) {
            for (index in 0 until measurementType.length()) {
                measurementTypes.add(MeasureAccuracy.values()[measurementType.getInt(index)])
            }
        }

        // Non-null whenever a profile loaded; if the profile is null, nothing is written and the
        // previously stored flag stays.
        val pricingAllowed = if (profileObject != null) profileObject.getBoolean("pricing_allowed") else null
        if(pricingAllowed != null) {
            PreferenceHelper.putBoolean("pref_key_pricing_allowed", pricingAllowed)
        }
        val performanceSpecificationAllowed = if (profileObject != null) profileObject.getBoolean("performance_specification_allowed") else null
        if(performanceSpecificationAllowed != null) {
            PreferenceHelper.putBoolean("pref_key_performance_specs_allowed", performanceSpecificationAllowed)
        }
        val performanceRequirementAllowed = if (profileObject != null) profileObject.getBoolean("performance_requirement_allowed") else null
        if(performanceRequirementAllowed != null) {
            PreferenceHelper.putBoolean("pref_key_performance_requirement_allowed", performanceRequirementAllowed)
        }
        val importProjectAllowed = if (profileObject != null) profileObject.getBoolean("import_project_allowed") else null
        if(importProjectAllowed != null) {
            PreferenceHelper.putBoolean("pref_key_import_project_allowed", importProjectAllowed)
        }
    }

    private fun saveDocumentPermissions(){

        // Only these four types get a preference, each keyed by its enum name.
        val documentsType = ArrayList<DocumentType>()
        documentsType.add(DocumentType.REQUEST_FOR_QUOTE)
        documentsType.add(DocumentType.QUOTATION)
        documentsType.add(DocumentType.MEASUREMENT_SHEET)
        documentsType.add(DocumentType.COMPACT_MEASUREMENT_SHEET)

        // An absent type is explicitly set to false, overwriting any earlier true.
        for(index in documentsType.indices){
            if(containsDocument(documentsType[index])){
                PreferenceHelper.putBoolean(documentsType[index].name, true)
            }else{
                PreferenceHelper.putBoolean( documentsType[index].name, false)
            }
        }

    }

    private fun saveMeasurementApproachPermissions(){

        val measurementApproachList = ArrayList<MeasureMode>()
        measurementApproachList.add(MeasureMode.INPUT)
        measurementApproachList.add(MeasureMode.MULTIPLE_INPUTS)
        measurementApproachList.add(MeasureMode.PRO_RATA_TO_ANOTHER_DIM)
        measurementApproachList.add(MeasureMode.PRO_RATE_TO_REFERENCE_OBJECT)
        measurementApproachList.add(MeasureMode.POPULAR_SIZES)
        measurementApproachList.add(MeasureMode.PRO_RATA_TO_DISTANCE)
        measurementApproachList.add(MeasureMode.BRICK_COUNT)

        for(i in measurementApproachList.indices){
            if(containsApproach(measurementApproachList[i])){
                // Keyed by prefKey, while the document and accuracy permissions are keyed by enum
                // name.
                PreferenceHelper.putBoolean(measurementApproachList[i].prefKey, true)
            }else{
                PreferenceHelper.putBoolean(measurementApproachList[i].prefKey, false)
            }
        }

    }

    private fun saveMeasurementTypePermissions(){

        val measurementTypeList = ArrayList<MeasureAccuracy>()
        measurementTypeList.add(MeasureAccuracy.ACCURATE)
        measurementTypeList.add(MeasureAccuracy.ESTIMATED)

        for(i in measurementTypeList.indices){
            if(containsType(measurementTypeList[i])){
                PreferenceHelper.putBoolean(measurementTypeList[i].name, true)
            }else{
                PreferenceHelper.putBoolean(measurementTypeList[i].name, false)
            }
        }

    }

    /**
     * applyProfileSettings must run first, because the three save methods read the lists it fills.
     */
    fun configure(enumId: Int, userTypeActivity: Context) {
        this.context = userTypeActivity
        profileIndex = enumId
        applyProfileSettings()
        saveMeasurementApproachPermissions()
        saveDocumentPermissions()
        saveMeasurementTypePermissions()

    }

}
