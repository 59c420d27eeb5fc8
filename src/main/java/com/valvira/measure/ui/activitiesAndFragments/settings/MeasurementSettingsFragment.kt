/*
 * Builds the measurement-approach settings screen from an XML resource and keeps its entries'
 * presence, enabled state, titles and summaries in step with stored values. onCreate inflates the
 * screen, takes its SharedPreferences and registers the fragment as change listener. It then calls
 * initPreferences, which looks up entries by key, and updateVisibilityFromPreferences, which
 * applies stored flags; that order matters because the flag step uses the fields the lookup fills.
 * setMultipleInputsVisible adds or removes a group of check boxes plus the laser device entry in
 * the approach category. Tapping the laser device entry opens a list dialog whose selection
 * returns through onItemClick, while edits to a few keys arrive in onSharedPreferenceChanged.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.valvira.measure.R
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.utilities.designstyle.newBuilderWith
import app.filters.DecimalDigitsFilter
import app.model.LaserDeviceType

/**
 * Serves as the settings fragment, as the listener for its own preference store, and as the item
 * callback of the laser device list dialog.
 */
class MeasurementSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    TextListAdapter.TextItemListener {
    /**
     * Assigned in onCreate from the preference screen; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * These entries are nullable because findPreference returns null when a key is absent from the
     * inflated XML; every use goes through ?. so a missing entry is skipped.
     */
    private var brickHeight: EditTextPreference? = null
    private var multipleInputs: SwitchPreference? = null
    private var prorataToBrickCount: SwitchPreference? = null
    private var prorataToAnotherDim: SwitchPreference? = null
    private var prorataToDistance: SwitchPreference? = null
    private var prorataToReferenceObj: SwitchPreference? = null
    /**
     * Kept as a field so the same instance can be detached from the category and re-added with a
     * new title.
     */
    private var laserDevice: Preference? = null
    private var popularSizes: SwitchPreference? = null
    private var measurementApproachCategory: PreferenceCategory? = null
    private var measurementApproachScreen: PreferenceScreen? = null
    /**
     * Set in initPreferences only when a context exists; both dialog paths below depend on it.
     */
    private lateinit var dialogHelper: DialogHelper

    /**
     * With true, creates five new check boxes, sets the laser entry's title from the stored device
     * code, and appends that entry after them. With false, removes the same five keys and the
     * laser entry.
     */
    private fun setMultipleInputsVisible(visible: Boolean) {
        if (visible) {
            val diagonal = CheckBoxPreference(preferenceScreen.context)
            diagonal.key = "pref_key_ma_diagonal"
            diagonal.setIcon(R.drawable.ma_diagonal)
            measurementApproachCategory?.addPreference(diagonal)
            val middleHeightWidth = CheckBoxPreference(preferenceScreen.context)
            middleHeightWidth.key = "pref_key_ma_middle_height_width"
            middleHeightWidth.setIcon(R.drawable.ma_middle_height_width)
            measurementApproachCategory?.addPreference(middleHeightWidth)
            val sidesHeightWidth = CheckBoxPreference(preferenceScreen.context)
            sidesHeightWidth.key = "pref_key_ma_sides_height_width"
            sidesHeightWidth.setIcon(R.drawable.ma_sides_height_width)
            measurementApproachCategory?.addPreference(sidesHeightWidth)
            val mandateAllInputs = CheckBoxPreference(preferenceScreen.context)
            mandateAllInputs.key = "pref_key_ma_mandate_all_inputs"
            mandateAllInputs.title = mandateAllInputs.context.getString(R.string.ma_mandate_all_inputs)
            mandateAllInputs.isSingleLineTitle = false
            measurementApproachCategory?.addPreference(mandateAllInputs)
            val allInputsAccurate = CheckBoxPreference(preferenceScreen.context)
            allInputsAccurate.key = "pref_key_ma_inputs_accurate"
            allInputsAccurate.title = allInputsAccurate.context.getString(R.string.ma_inputs_accurate)
            allInputsAccurate.isSingleLineTitle = false
            measurementApproachCategory?.addPreference(allInputsAccurate)
            // The stored code is compared as text with each known device code; the default is
            // None's code, so an unset value gives the " (None)" suffix, and a code matching none
            // of the three leaves the title unchanged.
            if (Preferences.getString(
                    "pref_key_ma_measuring_using_laser_device",
                    LaserDeviceType.None.code().toString() + ""
                ).equals(LaserDeviceType.None.code().toString() + "")
            ) laserDevice?.setTitle(
                newBuilderWith(resources.getString(R.string.ma_measuring_using_laser_device)).append(" (None)")
                    .toString()
            ) else if (Preferences.getString(
                    "pref_key_ma_measuring_using_laser_device",
                    LaserDeviceType.None.code().toString() + ""
                ).equals(LaserDeviceType.Bosch_GLM_50C.code().toString() + "")
            ) laserDevice?.setTitle(
                newBuilderWith(resources.getString(R.string.ma_measuring_using_laser_device)).append(" (Bosch GLM 50C)")
                    .toString()
            ) else if (Preferences.getString(
                    "pref_key_ma_measuring_using_laser_device",
                    LaserDeviceType.None.code().toString() + ""
                ).equals(LaserDeviceType.Bosch_GLM_100C.code().toString() + "")
            ) laserDevice?.setTitle(
                newBuilderWith(resources.getString(R.string.ma_measuring_using_laser_device)).append(" (Bosch GLM 100C)")
                    .toString()
            )
            // Appended last so it sits below the check boxes.
            measurementApproachCategory?.addPreference(laserDevice)
        } else {
            // Removal is by key because the true branch builds fresh instances, so no references
            // to them are kept.
            measurementApproachCategory?.removePreference(findPreference("pref_key_ma_diagonal"))
            measurementApproachCategory?.removePreference(findPreference("pref_key_ma_middle_height_width"))
            measurementApproachCategory?.removePreference(findPreference("pref_key_ma_sides_height_width"))
            measurementApproachCategory?.removePreference(findPreference("pref_key_ma_mandate_all_inputs"))
            measurementApproachCategory?.removePreference(findPreference("pref_key_ma_inputs_accurate"))
            // Guards the !! on the next line.
            if (measurementApproachCategory == null) return
            measurementApproachCategory!!.removePreference(findPreference("pref_key_ma_measuring_using_laser_device"))
        }
    }

    /**
     * Must run after sharedPreferences is assigned, because the brick height summary reads from
     * it.
     */
    private fun initPreferences() {
        context?.let {
            dialogHelper = DialogHelper(it)
        }
        brickHeight =
            findPreference("pref_key_ma_brick_height")
        prorataToBrickCount =
            findPreference("pref_key_ma_prorata_to_brick_count")
        multipleInputs =
            findPreference("pref_key_ma_multiple_inputs")
        popularSizes =
            findPreference("pref_key_ma_popular_sizes")
        prorataToAnotherDim =
            findPreference("pref_key_ma_prorata_to_another_dim")
        prorataToDistance =
            findPreference("pref_key_ma_prorata_to_distance")
        prorataToReferenceObj =
            findPreference("pref_key_ma_prorata_to_reference_obj")
        laserDevice =
            findPreference("pref_key_ma_measuring_using_laser_device")
        brickHeight?.let {
            // The brick height editor accepts numbers only
            it.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                // Replaces any existing filters on the editor with this single one; the listener
                // runs each time the edit dialog binds its field.
                editText.filters = arrayOf<InputFilter>(DecimalDigitsFilter(6, 3))
            }
        }
        measurementApproachCategory = findPreference("pref_key_measurement_approach")
        measurementApproachScreen =
            findPreference("pref_key_measurement_approachScreen")
        // Shows the stored text, or "0" when nothing is stored yet.
        brickHeight?.summary = sharedPreferences.getString("pref_key_ma_brick_height", "0")
        // Starts with the multiple-input group hidden; updateVisibilityFromPreferences may show it
        // again.
        setMultipleInputsVisible(false)
    }

    /**
     * Passing this as the listener routes the dialog's selection to onItemClick. The super result
     * is returned so default handling, such as opening an EditTextPreference dialog, still runs.
     */
    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        when (preference?.key) {
            "pref_key_ma_brick_height" ->
                brickHeight?.summary =
                    sharedPreferences.getString("pref_key_ma_brick_height", "0")
            "pref_key_ma_measuring_using_laser_device" -> dialogHelper.showCustomListDialog(
                requireActivity(),
                resources.getString(R.string.ma_measuring_using_laser_device),
                LaserDeviceType.catalog.loadList(requireContext()),
                LaserDeviceType.Bosch_GLM_50C.ordinal,
                this
            )
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Positions are matched against enum ordinals, so the list from
     * LaserDeviceType.catalog.loadList must follow the enum's declaration order. The entry is
     * removed and re-added so it reappears with its new title at the end of the category. A
     * position matching none of the three stores nothing and re-adds the entry with its old title.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        dialogHelper.dismissIfShowing()
        measurementApproachCategory?.removePreference(laserDevice)
        if (position == LaserDeviceType.None.ordinal) {
            laserDevice?.setTitle(
                newBuilderWith(resources.getString(R.string.ma_measuring_using_laser_device)).append(" (None)")
                    .toString()
            )
            // Stored as the code's string form, the same format setMultipleInputsVisible compares
            // against.
            Preferences.putString(
                "pref_key_ma_measuring_using_laser_device",
                LaserDeviceType.None.code().toString() + ""
            )
        } else if (position == LaserDeviceType.Bosch_GLM_50C.ordinal) {
            laserDevice?.setTitle(
                newBuilderWith(resources.getString(R.string.ma_measuring_using_laser_device)).append(
                    " (Bosch GLM 50C)"
                ).toString()
            )
            Preferences.putString(
                "pref_key_ma_measuring_using_laser_device",
                LaserDeviceType.Bosch_GLM_50C.code().toString() + ""
            )
        } else if (position == LaserDeviceType.Bosch_GLM_100C.ordinal) {
            laserDevice?.setTitle(
                newBuilderWith(resources.getString(R.string.ma_measuring_using_laser_device)).append(
                    " (Bosch GLM 100C)"
                ).toString()
            )
            Preferences.putString(
                "pref_key_ma_measuring_using_laser_device",
                LaserDeviceType.Bosch_GLM_100C.code().toString() + ""
            )
        }
        measurementApproachCategory?.addPreference(laserDevice)
    }

    /**
     * Unset keys default to true. For example, with both multiple-input flags unset the group is
     * shown; if "pref_key_multiple_inputs" is false the group stays hidden whatever the second key
     * holds. The other checks only disable entries and never re-enable them.
     */
    private fun updateVisibilityFromPreferences() {
        if (!Preferences.getBoolean(
                "pref_key_multiple_inputs",
                true
            )
        ) setMultipleInputsVisible(false) else if (Preferences.getBoolean(
                "pref_key_ma_multiple_inputs",
                true
            )
        ) setMultipleInputsVisible(true)
        if (!Preferences.getBoolean(
                "pref_key_prorata_to_another_dim",
                true
            )
        ) prorataToAnotherDim?.setEnabled(false)
        if (!Preferences.getBoolean(
                "pref_key_prorata_to_reference_obj",
                true
            )
        ) prorataToReferenceObj?.setEnabled(false)
        if (!Preferences.getBoolean("pref_key_popular_sizes", true)) popularSizes?.setEnabled(false)
        if (!Preferences.getBoolean(
                "pref_key_prorata_to_distance",
                true
            )
        ) prorataToDistance?.setEnabled(false)
        // The brick count flag disables both the switch and the height editor.
        if (!Preferences.getBoolean(
                "pref_key_brick_count",
                true
            )
        ) {
            prorataToBrickCount?.setEnabled(false)
            brickHeight?.setEnabled(false)
        }
    }

    /**
     * The screen is inflated in onCreate with addPreferencesFromResource instead, so nothing
     * happens here.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.measurement_settings)
        // From here on sharedPreferences is available to initPreferences and the click handlers.
        sharedPreferences = preferenceScreen.sharedPreferences
        // After this, writes to this store call onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        initPreferences()
        updateVisibilityFromPreferences()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes can arrive while the fragment is detached; returning early avoids findPreference
        // and resource lookups then.
        if (!isAdded) return
        if (key == "pref_key_ma_multiple_inputs") {
            // If multiple inputs are enabled, display multiple input preferences
            if (sharedPreferences!!.getBoolean(key, true)) {
                setMultipleInputsVisible(true)
            } else {
                setMultipleInputsVisible(false)
            }
        }
        if (key == "pref_key_ma_prorata_to_brick_count") {
            // Shadows the field of the same name with a fresh lookup by key. Only enabling logs an
            // analytics event.
            val brickHeight = findPreference<EditTextPreference>("pref_key_ma_brick_height")
            if (sharedPreferences!!.getBoolean(key, true)) {
                AnalyticsTracker.logEvent("SETTINGS_BRICK_COUNT_ENABLED")
                brickHeight?.isEnabled = true
            } else {
                brickHeight?.isEnabled = false
            }
        }
        if (key == "pref_key_ma_brick_height") {
            // Refreshes the summary after the edit dialog saves a new value, defaulting to "0".
            brickHeight?.summary = sharedPreferences?.getString(key, "0")
        }
    }

    /**
     * Several of these hold the same key strings this class writes as literals, so renaming one
     * side requires renaming the other.
     */
    companion object {
        /** The earlier version's measurement approach setting, a string number (0 by default). */
        const val KEY_MEASUREMENT_APPROACH = "pref_key_measurement_approach"

        /** The earlier version's five measured values of the approach, as strings. */
        const val KEY_FIRST_VALUE = "pref_key_ma_first_value"
        /**
         * Same string format as KEY_FIRST_VALUE.
         */
        const val KEY_SECOND_VALUE = "pref_key_ma_second_value"
        const val KEY_THIRD_VALUE = "pref_key_ma_third_value"
        const val KEY_FOURTH_VALUE = "pref_key_ma_fourth_value"
        const val KEY_FIFTH_VALUE = "pref_key_ma_fifth_value"

        /** The switches of the approaches a user type may use (MeasurementApproach). */
        const val KEY_INPUT = "pref_key_ma_input"
        /**
         * Matches the key onSharedPreferenceChanged watches to show or hide the multiple-input
         * group.
         */
        const val KEY_MULTIPLE_INPUTS = "pref_key_ma_multiple_inputs"
        const val KEY_PRO_RATA_TO_ANOTHER_DIM = "pref_key_ma_prorata_to_another_dim"
        const val KEY_PRO_RATE_TO_REFERENCE_OBJECT = "pref_key_ma_prorata_to_reference_obj"
        const val KEY_POPULAR_SIZES = "pref_key_ma_popular_sizes"
        const val KEY_PRO_RATA_TO_DISTANCE = "pref_key_ma_prorata_to_distance"
        /**
         * Holds the pro-rata-to-brick-count switch key, not the "pref_key_brick_count" flag read
         * in updateVisibilityFromPreferences.
         */
        const val KEY_BRICK_COUNT = "pref_key_ma_prorata_to_brick_count"

        /** The camera tilt angle setting (degrees, as text) the measurement camera scales by. */
        const val KEY_TILT_ANGLE = "pref_key_tilt_angle"
    }
}
