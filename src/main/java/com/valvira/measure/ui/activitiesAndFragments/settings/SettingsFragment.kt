/*
 * Shows the app's settings screen from an XML preference resource and routes each entry tap either
 * to another settings activity, to a project-number dialog, or to a logout or delete-account flow.
 * In onCreate the fragment binds the preferences by key, attaches itself as the click listener and
 * sets their summaries. It then shows or hides the document-related entries according to the
 * stored user type. It also listens to SharedPreferences between onStart and onStop, so edits to
 * the project number, measurement unit and user type update the summaries and are passed on to
 * SettingsViewModel.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.screen.ScreenType
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectListActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.SettingsViewModel
import app.model.DocumentType
import app.model.MeasureUnit
import app.model.UserRole2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This Fragment Shows the Settings screen
 */

class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    Preference.OnPreferenceClickListener, DialogHelper.ProjectNumberListener {

    /**
     * The preference fields are nullable because findPreference returns null for a key missing
     * from the screen; every later use goes through a safe call.
     */
    private var userTypePreference: Preference? = null
    private var projectNumberPreference: Preference? = null
    private var designStylePreference: Preference? = null
    private var frameClearancePreference: Preference? = null
    private var itemTypePreference: Preference? = null
    private var measurementSheetPreference: Preference? = null
    private var measurementApproachPreference: Preference? = null
    private var pricingPreference: Preference? = null
    private var quotationLayoutPreference: Preference? = null
    private var suppliersDetailPreference: Preference? = null
    private var systemSettingsPreference: Preference? = null
    private var extraSettingsPreference: Preference? = null
    private var rfqLayoutPreference: Preference? = null
    private var measurementUnitPreference: ListPreference? = null
    private var dimensionTypePreference: Preference? = null
    private var materialsPreference: Preference? = null
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var settingViewModel: SettingsViewModel
    private lateinit var dialogHelper: DialogHelper
    /**
     * Registered in setupPreferenceListeners; only the user-type and delete-account entries launch
     * through it, so only those returns refresh the summaries.
     */
    private var activityLauncher: ActivityResultLauncher<Intent>?=null
    /**
     * Last project number read by refreshPreferences; onSharedPreferenceChanged writes it back
     * when a newly entered number is rejected.
     */
    private var currentProjectNumber: String = ""

    /**
     * Called from PreferenceFragmentCompat.onCreate, so preferenceScreen already exists when the
     * body of onCreate below runs.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        //Loads the XML preference file
        addPreferencesFromResource(R.xml.settings)
    }

    /**
     * The order matters: bindPreferences must fill the fields before listeners, summaries and the
     * role-based add/remove in updateSummaries can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // preferenceScreen is non-null here only because super.onCreate has already run
        // onCreatePreferences.
        sharedPreferences = preferenceScreen.sharedPreferences
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        settingViewModel =
            ViewModelProvider(this).get(SettingsViewModel::class.java)
        dialogHelper = DialogHelper(requireContext())
        bindPreferences()
        setupPreferenceListeners()
        //Updates preferences Summary
        refreshPreferences()
        // Shows or hides preferences for the user type
        updateSummaries()
    }

    /**
     * preferences finds by key
     */

    private fun bindPreferences() {
        userTypePreference = findPreference("pref_key_user_type")
        itemTypePreference = findPreference("pref_key_item_key_intent_key")
        designStylePreference = findPreference("pref_key_for_design_style_selection_intent_key")
        // The unsafe cast throws if the key is missing or the entry is not a ListPreference, so
        // the XML must declare this key as a list.
        measurementUnitPreference =
            findPreference<Preference>("pref_key_measurement_unit") as ListPreference
        dimensionTypePreference = findPreference("pref_key_dimension_type")
        materialsPreference = findPreference("pref_key_materials")
        measurementApproachPreference =
            findPreference("pref_key_measurement_approach_intent_key")
        frameClearancePreference = findPreference("pref_key_frame_clearance_intent_key")
        // The elvis fallback keeps the old reference when the entry has been removed from the
        // screen by updateSummaries, where findPreference no longer finds it. Without it, a second
        // call (as from onSharedPreferenceChanged) would null the field and the entry could never
        // be added back.
        pricingPreference = findPreference<Preference>("pref_key_for_pricing_intent_key") ?: pricingPreference
        suppliersDetailPreference = findPreference<Preference>("pref_key_for_suppliers_detail_intent_key") ?: suppliersDetailPreference
        systemSettingsPreference = findPreference("pref_key_for_system_settings_intent_key")
        extraSettingsPreference = findPreference("pref_key_for_extra_settings_intent_key")
        quotationLayoutPreference = findPreference<Preference>("pref_key_for_quotation_layout_intent_key") ?: quotationLayoutPreference
        rfqLayoutPreference = findPreference<Preference>("pref_key_for_rfq_layout_intent_key") ?: rfqLayoutPreference
        measurementSheetPreference =
            findPreference<Preference>("pref_key_for_measurement_sheet_layout_intent_key") ?: measurementSheetPreference
        projectNumberPreference = findPreference("pref_key_next_project_no")
        // These two entries stay bound and clickable but are hidden on every screen load.
        measurementApproachPreference?.isVisible = false
        systemSettingsPreference?.isVisible = false
    }

    private fun setupPreferenceListeners() {
        userTypePreference?.onPreferenceClickListener = this
        itemTypePreference?.onPreferenceClickListener = this
        designStylePreference?.onPreferenceClickListener = this
        dimensionTypePreference?.onPreferenceClickListener = this
        materialsPreference?.onPreferenceClickListener = this
        measurementApproachPreference?.onPreferenceClickListener = this
        frameClearancePreference?.onPreferenceClickListener = this
        pricingPreference?.onPreferenceClickListener = this
        suppliersDetailPreference?.onPreferenceClickListener = this
        systemSettingsPreference?.onPreferenceClickListener = this
        extraSettingsPreference?.onPreferenceClickListener = this
        quotationLayoutPreference?.onPreferenceClickListener = this
        rfqLayoutPreference?.onPreferenceClickListener = this
        measurementSheetPreference?.onPreferenceClickListener = this
        projectNumberPreference?.onPreferenceClickListener = this
        // The account entries, which onPreferenceClick handles (delete account, log out).
        findPreference<Preference>("pref_key_for_delete_account_intent_key")?.onPreferenceClickListener = this
        findPreference<Preference>("pref_key_for_logout_intent_key")?.onPreferenceClickListener = this
        // registerForActivityResult must be called before the fragment is created past CREATED,
        // which this call does by running from onCreate. The result code is ignored, so summaries refresh
        // even when the launched screen is cancelled.
        activityLauncher = registerForActivityResult(StartActivityForResult()) { result ->
            //updates the summaries on completion
            userTypePreference?.summary = getUserTypeLabel()
            updateSummaries()
        }
    }

    /** Registers the sharedPreferences listener to check if any change occurs **/
    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so change events are handled only while the
        // fragment is started.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    private fun getUserTypeLabel(): String {
        // Falls back to 1 when no user type is stored; the label comes from UserRole2 for that id.
        val userType = sharedPreferences.getInt("pref_key_user_type", 1)
        // Returns an empty string when the fragment has no context, so summaries never receive
        // null here.
        return context?.let { UserRole2.getTitleById(it, userType) }
            ?: ""
    }

    private fun showLogoutDialog() {
        // Only the positive button acts; cancelling leaves the user signed in and the screen
        // unchanged.
        dialogHelper.showAlertWithDefaults(
                requireActivity(),
                title = resources.getString(R.string.warning),
                message = resources.getString(R.string.logout_message),
                positiveButtonTitle = resources.getString(R.string.logout),
                negativeButtonTitle = resources.getString(R.string.cancel),
                actionCallBack = object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                            // The view-model reload is launched on the main dispatcher and is not
                            // awaited before the user data reset and the activity switch below.
                            CoroutineScope(Dispatchers.Main).launch {
                                settingViewModel.loadSettings()
                            }
                            PreferenceHelper.resetUserData()

                            // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK starts ProjectListActivity as
                            // the root of a fresh task, so Back cannot return to settings after
                            // logout.
                            val intent = Intent(context, ProjectListActivity::class.java)
                            // set the new task and clear flags
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            // The double-bang throws if the fragment is no longer attached when
                            // the button is pressed.
                            activity!!.finish()
                        }
                    }
                }
        )
    }

    private fun refreshPreferences() {
        // Defaults to "0001" when no next project number is stored; the same default is used in
        // onSharedPreferenceChanged.
        currentProjectNumber = PreferenceHelper.getString("pref_key_next_project_no", "0001")
        projectNumberPreference?.summary = currentProjectNumber
        userTypePreference?.summary = getUserTypeLabel()
        measurementUnitPreference?.apply {
                // entry is the display label matching the list's current value, so the summary
                // shows the chosen unit's name rather than its stored id.
                summary = entry
            }
    }

    /**
     * Shows or hides the preferences that depend on the user type
     */
    private fun updateSummaries() {
        // The default here is DEALER, which shows all five document entries, while
        // getUserTypeLabel defaults to id 1.
        val userType = sharedPreferences.getInt(
            "pref_key_user_type",
            UserRole2.DEALER.id
        )

        // Each role decides which of the five document entries (pricing, quotation layout, RFQ
        // layout, suppliers, measurement sheet) are on the screen. For example SURVEYOR removes
        // four and keeps only the measurement sheet, and SALES_PERSON drops suppliers and RFQ. An
        // id matching no branch leaves the screen as it is.
        when (userType) {

            UserRole2.HOMEOWNER.id,
            UserRole2.BUILDER.id -> {
                preferenceScreen.removePreference(pricingPreference)
                preferenceScreen.removePreference(quotationLayoutPreference)
                preferenceScreen.addPreference(measurementSheetPreference)
                preferenceScreen.addPreference(rfqLayoutPreference)
                preferenceScreen.addPreference(suppliersDetailPreference)
            }

            // Because roles can change at runtime, each branch re-adds entries that an earlier
            // role removed, which relies on bindPreferences keeping the removed references.
            UserRole2.DEALER.id -> {
                preferenceScreen.addPreference(pricingPreference)
                preferenceScreen.addPreference(quotationLayoutPreference)
                preferenceScreen.addPreference(rfqLayoutPreference)
                preferenceScreen.addPreference(suppliersDetailPreference)
                preferenceScreen.addPreference(measurementSheetPreference)
            }

            UserRole2.SURVEYOR.id -> {
                preferenceScreen.removePreference(pricingPreference)
                preferenceScreen.removePreference(quotationLayoutPreference)
                preferenceScreen.removePreference(rfqLayoutPreference)
                preferenceScreen.removePreference(suppliersDetailPreference)
                preferenceScreen.addPreference(measurementSheetPreference)
            }

            UserRole2.ARCHITECT.id -> {
                preferenceScreen.removePreference(pricingPreference)
                preferenceScreen.removePreference(quotationLayoutPreference)
                preferenceScreen.addPreference(measurementSheetPreference)
                preferenceScreen.addPreference(rfqLayoutPreference)
                preferenceScreen.addPreference(suppliersDetailPreference)
            }

            UserRole2.SALES_PERSON.id -> {
                preferenceScreen.removePreference(suppliersDetailPreference)
                preferenceScreen.removePreference(rfqLayoutPreference)
                preferenceScreen.addPreference(pricingPreference)
                preferenceScreen.addPreference(quotationLayoutPreference)
                preferenceScreen.addPreference(measurementSheetPreference)
            }

        }
    }

    /**
     * Triggers when the choices are clicked
     * Then it passes to respective activity
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        // Here we handle the click preference events for these choices
        // Define the intent for the given click
        val intent = when (preference?.key) {

            "pref_key_user_type" -> {
                // The user-type screen goes through the launcher so its return refreshes the
                // summaries; the click is reported handled even when the launcher is null.
                return activityLauncher?.let {
                    val intent2 = Intent(context, UserTypeActivity::class.java)
                    it.launch(intent2)
                    true
                }?:true
            }

            "pref_key_item_key_intent_key" -> {
                Intent(context, ItemTypeActivity::class.java)
            }

            "pref_key_for_design_style_selection_intent_key" -> {
                Intent(context, DesignPagerActivity::class.java)
            }

            "pref_key_materials" -> {
                Intent(context, MaterialSelectionActivity::class.java).apply {
                    // The SELECTION_TYPE extra is passed to MaterialSelectionActivity as the
                    // string "MATERIAL_SELECTION".
                    putExtra("SELECTION_TYPE", "MATERIAL_SELECTION")
                }
            }

            "pref_key_measurement_approach_intent_key" -> {
                Intent(context, MeasurementApproachActivity::class.java)
            }

            "pref_key_frame_clearance_intent_key" -> {
                Intent(context, FrameSizeActivity::class.java)
            }

            "pref_key_for_pricing_intent_key" -> {
                Intent(context, PriceTaxActivity::class.java)
            }

            "pref_key_dimension_type" -> {
                Intent(context, DimensionSelectionActivity::class.java)
            }

            "pref_key_for_suppliers_detail_intent_key" -> {
                Intent(context, SupplierDetailsActivity::class.java)
            }

            "pref_key_for_system_settings_intent_key" -> {
                Intent(context, ProductSettingListActivity::class.java)
            }


            "pref_key_for_extra_settings_intent_key" -> {
                Intent(context, ExtraListActivity::class.java)
            }


            "pref_key_next_project_no" -> {
                // The dialog is given this fragment as its listener, so confirming it calls
                // onProjectNumberConfirmed; no activity is started for this key.
                AnalyticsTracker.trackScreen(ScreenType.NEXT_PROJECT_NUMBER_SETTING_DIALOG.toString())
                dialogHelper.showProjectNumberDialog(requireActivity(), resources.getString(R.string.Setting_NextProjectNo), this)
                return true
            }

            "pref_key_for_quotation_layout_intent_key" -> {
                Intent(context, DocumentLayoutActivity::class.java).apply {
                    // The three layout entries share DocumentLayoutActivity and differ only in the
                    // DOCUMENT_TYPE extra.
                    putExtra("DOCUMENT_TYPE", DocumentType.QUOTATION.id)
                }
            }

            "pref_key_for_rfq_layout_intent_key" -> {
                Intent(context, DocumentLayoutActivity::class.java).apply {
                    putExtra("DOCUMENT_TYPE", DocumentType.REQUEST_FOR_QUOTE.id)
                }
            }

            "pref_key_for_measurement_sheet_layout_intent_key" -> {
                Intent(context, DocumentLayoutActivity::class.java).apply {
                    putExtra("DOCUMENT_TYPE", DocumentType.MEASUREMENT_SHEET.id)
                }
            }

            "pref_key_for_delete_account_intent_key"->{
                // Launched like the user-type screen, so summaries and role entries refresh when
                // the delete-account screen returns.
                return activityLauncher?.let {
                    val intent2 = Intent(context, DeleteAccountActivity::class.java)
                    it.launch(intent2)
                    true
                }?:true
            }

            //For Signout of the Previous logged In account during Google SSO
            "pref_key_for_logout_intent_key" -> {

                // The client is built with the server client id and email scope so signOut acts on
                // the same Google account configuration used at sign-in.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.server_client_id))
                    .requestEmail()
                    .build()

                val googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)

                // When pref_key_provider is true, the Google session is signed out first and the
                // confirmation dialog opens only after that task completes; otherwise the dialog
                // opens at once.
                if (PreferenceHelper.getBoolean("pref_key_provider", false)) {

                    googleSignInClient.signOut().addOnCompleteListener(requireActivity()) {
                        // Logout received callback
                        showLogoutDialog()
                    }
                } else {
                    showLogoutDialog()
                }
                return true
            }
            else -> {
                // Any other key, including a null preference, is consumed without starting
                // anything.
                return true
            }
        }

        // Start our new activity
        startActivity(intent)
        return true
    }

    /**
     * When isProjectValid is true, the dialog stays open with an error on the input field.
     * Otherwise the dialog is dismissed and the number is saved through PreferenceHelper.
     */
    override fun onProjectNumberConfirmed(projectNumber: String, textInputLayout: TextInputLayout) {
           CoroutineScope(Dispatchers.Main).launch {
               if(settingViewModel.isProjectValid(projectNumber)){
                   textInputLayout.error = textInputLayout.context.getString(R.string.project_already_present)
               }else{
                   dialogHelper.dismissIfShowing()
                   PreferenceHelper.putString("pref_key_next_project_no", projectNumber)
               }
           }
    }

    /**
     * isAdded stops the handler from touching resources or the view model after the fragment is
     * detached.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (isAdded) {
            if (key == "pref_key_next_project_no" && sharedPreferences != null) {
                // The new number is checked against existing projects. If isProjectValid is true,
                // a toast is shown, the previous value from currentProjectNumber is written back
                // and the preferences are rebound. If it is false, the summary is updated and the
                // value is saved to the view model as setting 12.
                sharedPreferences.getString(key, "0001")?.let {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (settingViewModel.isProjectValid(it)) {
                            context?.let { ctx ->
                                Toast.makeText(
                                    ctx,
                                    ctx.getString(R.string.project_number_exists),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // Writing the old value back changes this key again, so this handler
                            // runs once more with currentProjectNumber.
                            PreferenceHelper.putString(
                                "pref_key_next_project_no", currentProjectNumber
                            )
                            bindPreferences()
                        } else {
                            // The value is read again from the preferences rather than reused from
                            // it, with the same "0001" default.
                            projectNumberPreference?.summary = sharedPreferences.getString(key, "0001")
                            settingViewModel.saveSetting(
                                12,
                                sharedPreferences.getString(key, "0001").toString()
                            )
                        }
                    }
                }
            }

            // The summary is updated first from the list's own value, then that value is logged
            // and saved to the view model as setting 3.
            if (key == "pref_key_measurement_unit") {
                measurementUnitPreference?.apply {
                    summary = entry
                }
                val value = measurementUnitPreference?.value
                if (value != null) {
                    // value.toInt() throws if the list's stored value is not numeric; the event
                    // name ends with the unit label that MeasureUnit gives for that id.
                    AnalyticsTracker.logEvent("SETTINGS_MEASUREMENT_UNIT_" + MeasureUnit.getLabelForTypeId(requireContext(), value.toInt()))
                    CoroutineScope(Dispatchers.Main).launch {
                        settingViewModel.saveSetting(3, value)
                    }
                }
            }

            // Only the label changes here; showing or hiding the role-based entries happens in the
            // launcher callback when UserTypeActivity returns.
            if(key == "pref_key_user_type"){
                userTypePreference?.summary = getUserTypeLabel()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // After unregistering, changes made while the fragment is stopped are not handled.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }
}
