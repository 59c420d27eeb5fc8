/*
 * Runs a settings screen where the user picks which measurement types and measurement sizes are
 * enabled, a default of each, a laser device and several boolean options, all kept through
 * PreferenceHelper. initViews reads the stored values into the fields and builds the two check
 * lists, then setUpListeners wires the inputs; both lists must exist before any click or callback
 * arrives. The default pickers open through onClick, show a DialogHelper list of checked entries
 * only, and return through onItemClick, which stores the pick at once. Unchecking the current
 * default goes through onListItemSelected, which moves the default to a checked fallback or to -1.
 * The enabled sets are written only by validateInputsAndSave, which both back and the save button
 * run before finishing.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.SettingsBinding
import app.model.LaserDeviceType
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.SettingKey
import app.model2.CheckBoxItemWithDescription

import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.CustomCheckListAdapter2
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.SettingsViewModel

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own click listener and as the callback for both the dialogs and the check-list
 * adapters, so every user action ends in one of its overrides.
 */
class DimensionSelectionActivity : BaseActivity(),
    View.OnClickListener,
    TextListAdapter.TextItemListener,
    DialogHelper.ListItemCallback {

    /**
     * Set in onCreate; the companion's laser-device delegate reads it too, so it needs an activity
     * whose onCreate has run.
     */
    private lateinit var binding: SettingsBinding
    /**
     * Always this same instance; passed wherever a Context or a listener of this class is needed.
     */
    private var activityRef: DimensionSelectionActivity = this@DimensionSelectionActivity

    /**
     * Row models for the two check lists: built in the setUp...List methods, handed to the
     * adapters, rewritten by onItemClick and read by validateInputsAndSave to learn which ids are
     * checked.
     */
    private lateinit var dimensionTypeCheckList: MutableList<CheckBoxItemWithDescription>
    private lateinit var noOfMeasurementCheckList: MutableList<CheckBoxItemWithDescription>

    /**
     * The ordinal each adapter is built with is the listType later compared in onListItemSelected.
     */
    private lateinit var dimensionTypeCheckListAdapter: CustomCheckListAdapter2
    private lateinit var noMeasurementCheckListAdapter: CustomCheckListAdapter2

    /**
     * Current defaults as type ids; -1 means no usable default, set when the fallback in
     * onListItemSelected finds no checked entry, and it blocks validateInputsAndSave.
     */
    private var selectedDimensionType = -1
    private var selectedNoOfMeasurement = -1
    private lateinit var settingViewModel: SettingsViewModel

    /**
     * Views and stored values come first and listeners after, so setting the stored values in
     * initViews does not fire the change and focus listeners and write back to preferences.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps a touch outside a floating window from finishing the activity, which would skip
        // validateInputsAndSave.
        setFinishOnTouchOutside(false)
        initViews()
        setUpListeners()
    }

    private fun initViews() {
        // Must be set before setUpListeners, since every picker and onItemClick go through
        // dialogHelper.
        dialogHelper = DialogHelper(activityRef)

        // Scoped to this activity; used only for saveSetting in onItemClick.
        settingViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

        setSupportActionBar(binding.includedHeader.toolbar)
        binding.includedHeader.toolbar.apply {
            setNavigationIcon(R.drawable.ic_back_arrow)
            title = getString(R.string.title_dimension_settings)
        }

        // The layout's fields are relabelled for this screen: nameInput holds the default type,
        // emailInput the default size and phoneInput the laser device.
        binding.labelThree.text = getString(R.string.text_dimensionType)
        binding.nameInput.hint = getString(R.string.hint_dimension_type)
        binding.emailInput.hint = getString(R.string.hint_no_of_measurement)
        binding.labelOne.text = getString(R.string.label_settings_section)

        // The stored default is a numeric string, with RoughOpening's id when none is stored;
        // toInt throws on a value that is not a whole number.
        val type =
            PreferenceHelper.getString(
                "pref_key_dimension_type",
                MeasurementType.RoughOpening.typeId.toString()
            )
        selectedDimensionType = type.toInt()
        // Shows the title for the id; the dialogs are filled from the same describeById, so
        // onItemClick can turn a picked title back into an id with idByTitle.
        binding.nameInput.setText(
            MeasurementType.describeById(
                activityRef,
                selectedDimensionType
            )
        )

        // Same pattern for the default size, falling back to MeasureSize._1_size.
        val noOfMeasurement =
            PreferenceHelper.getString(
                "pref_key_no_measurement",
                MeasureSize._1_size.typeId.toString()
            )
        selectedNoOfMeasurement = noOfMeasurement.toInt()
        binding.emailInput.setText(
            MeasureSize.describeById(
                activityRef,
                selectedNoOfMeasurement
            )
        )

        // Focus is taken before setUpListeners attaches the focus listener, so no picker opens at
        // start-up.
        binding.nameInput.requestFocus()

        // Both lists must be built before setUpListeners, because onClick and the callbacks read
        // these lateinit lists without checks.
        setUpDimensionTypeList()
        setUpNoOfMeasurementList()

        // With no key listener the field cannot be typed into; it changes only through the
        // laser-device dialog.
        binding.phoneInput.keyListener = null

        // Matched against three known device ids; any other stored value leaves the field's text
        // unchanged.
        val deviceTypeValue = PreferenceHelper.getString(
            "pref_key_ma_measuring_using_laser_device", LaserDeviceType.None.typeId.toString()
        )

        if (deviceTypeValue == LaserDeviceType.None.typeId.toString()) {
            binding.phoneInput.setText(resources.getString(R.string.laser_device_none))
        } else if (deviceTypeValue == LaserDeviceType.Bosch_GLM_50C.typeId.toString()) {
            binding.phoneInput.setText(resources.getString(R.string.laser_device_bosch_glm_50c))
        } else if (deviceTypeValue == LaserDeviceType.Bosch_GLM_100C.typeId.toString()) {
            binding.phoneInput.setText(resources.getString(R.string.laser_device_bosch_glm_100c))
        }

        // Defaults are the inputs-accurate box off and both switches on; each is written back by
        // its own listener as soon as it changes.
        binding.checkBox.isChecked =
            PreferenceHelper.getBoolean("pref_key_ma_inputs_accurate", false)

        binding.secondSwitch.isChecked =
            PreferenceHelper.getBoolean("pref_key_hafl_always_show", true)
        binding.firstSwitch.isChecked =
            PreferenceHelper.getBoolean("pref_key_diagonal_always_show", true)
    }

    private fun setUpDimensionTypeList() {
        val dimensionList = MeasurementType.listTypeIds()
        val filteredDimensionTypes = ArrayList<Int>()

        // ExteriorRoughOpening is left out, so it gets no row and is never written to the enabled
        // set by validateInputsAndSave.
        for (i in dimensionList.indices) {
            if (dimensionList[i] != MeasurementType.ExteriorRoughOpening.typeId) {
                filteredDimensionTypes.add(dimensionList[i])
            }
        }

        // Every row starts unchecked; the stored set decides below which become checked.
        dimensionTypeCheckList = ArrayList()

        for (i in filteredDimensionTypes.indices) {
            dimensionTypeCheckList.add(
                CheckBoxItemWithDescription(
                    MeasurementType.describeById(activityRef, filteredDimensionTypes[i]),
                    MeasurementType.descriptionById(activityRef, filteredDimensionTypes[i]),
                    filteredDimensionTypes[i],
                    false
                )
            )
        }

        // Null means the set was never stored; every row then stays unchecked and the default
        // picker shows an error until a type is checked.
        val newDimensionSelectList =
            PreferenceHelper.getStringSet(
                "pref_key_setting_dimension_list",
                null
            )

        // Only membership is tested later, so the order does not change the result; the strings
        // sort as text, so "10" comes before "2".
        val sortedList: List<String>? = newDimensionSelectList?.toSortedSet()?.toList()

        if (sortedList != null) {
            val tempIndexList = ArrayList<Int>()
            // Each stored string is parsed with toInt, which throws on a non-numeric entry.
            for (i in sortedList.indices) {
                tempIndexList.add(sortedList[i].toInt())
            }
            // A stored id with no row here, such as ExteriorRoughOpening's, is simply ignored.
            for (i in dimensionTypeCheckList.indices) {
                if (tempIndexList.contains(dimensionTypeCheckList[i].idValue)) {
                    val tempObject =
                        dimensionTypeCheckList[i].apply {
                            isCheckedValue = true
                        }
                    dimensionTypeCheckList[i] = tempObject
                }
            }
        }

        binding.firstList.layoutManager = LinearLayoutManager(this@DimensionSelectionActivity)
        // The activity is passed both as context and as listener; the DIMENSION_TYPE ordinal lets
        // onListItemSelected tell this list from the size list.
        dimensionTypeCheckListAdapter =
            CustomCheckListAdapter2(
                this@DimensionSelectionActivity,
                SettingKey.DIMENSION_TYPE.ordinal,
                dimensionTypeCheckList,
                this@DimensionSelectionActivity
            )
        binding.firstList.adapter = dimensionTypeCheckListAdapter
    }

    private fun setUpNoOfMeasurementList() {
        // Unlike the type list nothing is filtered, so row i holds MeasureSize.listTypeIds()[i];
        // onItemClick relies on that index match.
        val noOfMeasurementList = MeasureSize.listTypeIds()

        noOfMeasurementCheckList = ArrayList()

        for (i in noOfMeasurementList.indices) {
            noOfMeasurementCheckList.add(
                CheckBoxItemWithDescription(
                    MeasureSize.describeById(activityRef, noOfMeasurementList[i]),
                    MeasureSize.descriptionById(activityRef, noOfMeasurementList[i]),
                    noOfMeasurementList[i], false
                )
            )
        }

        // Same restore as the type list, from the stored size set.
        val newNoMeasurementSelectList =
            PreferenceHelper.getStringSet(
                "pref_key_no_measurement_list",
                null
            )

        val sortedList: List<String>? = newNoMeasurementSelectList?.toSortedSet()?.toList()

        if (sortedList != null) {
            val tempIndexList = ArrayList<Int>()
            for (i in sortedList.indices) {
                tempIndexList.add(sortedList[i].toInt())
            }
            for (i in noOfMeasurementCheckList.indices) {
                if (tempIndexList.contains(noOfMeasurementCheckList[i].idValue)) {
                    val tempObject =
                        noOfMeasurementCheckList[i].apply {
                            isCheckedValue = true
                        }
                    noOfMeasurementCheckList[i] = tempObject
                }
            }
        }

        binding.secondList.layoutManager = LinearLayoutManager(this@DimensionSelectionActivity)
        noMeasurementCheckListAdapter =
            CustomCheckListAdapter2(
                this@DimensionSelectionActivity,
                SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal,
                noOfMeasurementCheckList,
                this@DimensionSelectionActivity
            )
        binding.secondList.adapter = noMeasurementCheckListAdapter
    }

    private fun setUpListeners() {
        // Back
        binding.includedHeader.toolbar.setNavigationOnClickListener {
            // The toolbar arrow goes through onBackPressed, so it is held back by the same
            // validation as system back.
            onBackPressed()
        }

        // Dimension
        binding.nameInput.setOnClickListener(activityRef)
        // Without a key listener the field is only a tap target; focus is forwarded to
        // performClick so reaching it by focus opens the same picker as a tap.
        binding.nameInput.keyListener = null
        binding.nameInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.nameInput.performClick()
            }
        }

        // No of measurements
        binding.emailInput.setOnClickListener(activityRef)
        binding.emailInput.keyListener = null
        binding.emailInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.emailInput.performClick()
            }
        }

        // Stored on each change rather than in validateInputsAndSave.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                PreferenceHelper.putBoolean("pref_key_ma_inputs_accurate", true)
            } else {
                PreferenceHelper.putBoolean("pref_key_ma_inputs_accurate", false)
            }
        }

        // Gaining focus opens the laser-device dialog; the LaserDeviceType ordinal given as
        // listType is what onItemClick matches to route the pick to its laser branch.
        binding.phoneInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                dialogHelper.showCustomListDialog(
                    activityRef, resources.getString(R.string.measuring_using_laser_device),
                    LaserDeviceType.listTitles(activityRef), LaserDeviceType.Bosch_GLM_50C.ordinal,
                    activityRef
                )
            }
        }

        binding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The event is logged only when switched on, while the preference is written for
                // both states.
                AnalyticsTracker.logEvent("SETTINGS_HAFFL_ENABLED")
            }
            PreferenceHelper.putBoolean("pref_key_hafl_always_show", isChecked)
        }

        binding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceHelper.putBoolean("pref_key_diagonal_always_show", isChecked)
        }

        // Laser devices
        binding.phoneInput.setOnClickListener(activityRef)

        binding.cancelButton.setOnClickListener(activityRef)

        binding.saveButton.setOnClickListener(activityRef)

    }



    override fun onBackPressed() {
        // The activity finishes only when validateInputsAndSave returns true; otherwise it stays
        // open.
        if (validateInputsAndSave()) {
            finish()
        }
    }

    private fun validateInputsAndSave(): Boolean {
        // -1 comes from the fallback in onListItemSelected when no default can be chosen; the
        // scroll brings the section into view with the message.
        if (selectedDimensionType == -1) {
            AppUtilities.showSnackbarMessage(
                binding.root, resources
                    .getString(
                        R.string.err_pls_select_valid_default
                    )
            )
            binding.scrollView.scrollTo(0, binding.labelThree.top)
            return false
        } else if (selectedNoOfMeasurement == -1) {
            AppUtilities.showSnackbarMessage(
                binding.root, resources
                    .getString(
                        R.string.err_pls_select_valid_default
                    )
            )
            binding.scrollView.scrollTo(0, binding.secondList.top)
            return false
        } else if (dimensionTypeCheckListAdapter.updateErrorState()) {
            return false
        } else {
            // The enabled set is rebuilt from the rows checked now, replacing the stored set
            // rather than adding to it.
            val newCheckedItemList = dimensionTypeCheckList.filter { it.isCheckedValue }
            val newDimensionSelectList = HashSet<String>()
            // The stored default, not selectedDimensionType, is tested: onItemClick stores each
            // pick at once, but the fallback in onListItemSelected only changes the field, so this
            // is where a fallback default gets stored.
            val dimensionTypeId =
                PreferenceHelper.getString(
                    "pref_key_dimension_type",
                    MeasurementType.RoughOpening.typeId.toString()
                )
                    .toInt()
            var checkedItem = false
            for (i in newCheckedItemList.indices) {
                newDimensionSelectList.add(newCheckedItemList[i].idValue.toString())
                if (newCheckedItemList[i].idValue == dimensionTypeId) {
                    checkedItem = true
                }
            }

            // Example: stored default PlasterLine, the user unchecks PlasterLine and the fallback
            // picks FrameSize; PlasterLine is not in the checked set, so FrameSize is written as
            // the new default.
            if (!checkedItem) {
                PreferenceHelper.putString(
                    "pref_key_dimension_type", selectedDimensionType
                        .toString()
                )
            }
            // Written as a sorted set; the readers of this key in this class only test membership.
            PreferenceHelper.putStringSet(
                "pref_key_setting_dimension_list",
                newDimensionSelectList.toSortedSet()
            )

            // Same steps for the size list and its default.
            val newCheckedNoItemList =
                noOfMeasurementCheckList.filter { it.isCheckedValue }

            val newNoMeasurementSelectList = HashSet<String>()
            val noMeasurementId =
                PreferenceHelper.getString(
                    "pref_key_no_measurement",
                    MeasureSize._1_size.typeId.toString()
                )
                    .toInt()

            checkedItem = false
            for (i in newCheckedNoItemList.indices) {
                newNoMeasurementSelectList.add(newCheckedNoItemList[i].idValue.toString())
                if (newCheckedNoItemList[i].idValue == noMeasurementId) {
                    checkedItem = true
                }
            }

            if (!checkedItem) {
                PreferenceHelper.putString(
                    "pref_key_no_measurement", selectedNoOfMeasurement.toString()
                )
            }

            PreferenceHelper.putStringSet(
                "pref_key_no_measurement_list",
                newNoMeasurementSelectList.toSortedSet()
            )
        }
        // Reached only after the else branch has written both sets and any changed defaults.
        return true
    }

    override fun onClick(view: View?) {
        // View identity picks the action; a null view or a view with no branch here does nothing.
        if (view != null) {
            if (view == binding.nameInput) {
                // Only checked rows of RoughOpening, PlasterLine and FrameSize are offered, so
                // other enabled types can never become the default.
                val dimensionSelectTitleList = ArrayList<String>()
                for (i in dimensionTypeCheckList.indices) {
                    if (dimensionTypeCheckList[i].isCheckedValue &&
                        (dimensionTypeCheckList[i].idValue == MeasurementType.RoughOpening.typeId
                                || dimensionTypeCheckList[i].idValue == MeasurementType.PlasterLine.typeId
                                || dimensionTypeCheckList[i].idValue == MeasurementType.FrameSize.typeId)
                    ) {

                        dimensionSelectTitleList.add(
                            MeasurementType.describeById
                                (activityRef, dimensionTypeCheckList[i].idValue)
                        )
                    }
                }

                // With none of those three checked, a snackbar is shown instead of an empty
                // dialog.
                if (dimensionSelectTitleList.isNotEmpty()) {
                    dialogHelper.showCustomListDialog(
                        activityRef, resources.getString(R.string.text_dimensionType),
                        dimensionSelectTitleList,
                        SettingKey.DIMENSION_TYPE.ordinal, activityRef
                    )
                } else {
                    AppUtilities.showSnackbarMessage(
                        view,
                        getString(R.string.err_pls_select_valid_default)
                    )
                }
            } else if (view == binding.emailInput) {
                // Every checked size is offered; with none checked the same error snackbar
                // appears.
                val noMeasurementSelectTitleList = ArrayList<String>()
                for (i in noOfMeasurementCheckList.indices) {
                    if (noOfMeasurementCheckList[i].isCheckedValue) {
                        noMeasurementSelectTitleList.add(
                            MeasureSize.describeById
                                (activityRef, noOfMeasurementCheckList[i].idValue)
                        )
                    }
                }

                if (noMeasurementSelectTitleList.isNotEmpty()) {
                    dialogHelper.showCustomListDialog(
                        activityRef, resources.getString(R.string.measurements),
                        noMeasurementSelectTitleList,
                        SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal, activityRef
                    )
                } else {
                    AppUtilities.showSnackbarMessage(
                        view,
                        getString(R.string.err_pls_select_valid_default)
                    )
                }
            } else if (view == binding.phoneInput) {
                // Same dialog the focus listener opens, so tapping and focusing the field both
                // reach it.
                dialogHelper.showCustomListDialog(
                    activityRef, resources.getString(R.string.measuring_using_laser_device),
                    LaserDeviceType.listTitles(activityRef), LaserDeviceType.Bosch_GLM_50C.ordinal,
                    activityRef
                )
            } else if (view == binding.saveButton) {
                // Save runs the same validation as back.
                if (validateInputsAndSave()) {
                    finish()
                }
            }
        }
    }

    /**
     * Receives the picked title; the dialog is closed first, then listType picks the branch,
     * tested in this order.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        dialogHelper.dismissIfShowing()
        if (listType == SettingKey.DIMENSION_TYPE.ordinal) {
            // The id is recovered from the title, so describeById and idByTitle must agree on the
            // title of each type.
            selectedDimensionType = MeasurementType.idByTitle(
                activityRef, title
            )
            binding.nameInput.setText(
                MeasurementType.describeById(
                    activityRef, selectedDimensionType
                )
            )
            // Stored at once, both in preferences and through the view model; the coroutine runs
            // saveSetting with key 4 on the main dispatcher in a new scope not tied to this
            // activity's lifecycle.
            PreferenceHelper.putString(
                "pref_key_dimension_type", selectedDimensionType
                    .toString()
            )
            CoroutineScope(Dispatchers.Main).launch {
                settingViewModel
                    .saveSetting(
                        4,
                        selectedDimensionType.toString()
                    )
            }

            // The picked default is forced checked by replacing its row with a new checked row at
            // the same index; the ids are copied first, and removeAt plus add at i leave every
            // other index unchanged.
            val list = dimensionTypeCheckList.map { it.idValue }
            for (i in list.indices) {
                if (list[i] == selectedDimensionType) {
                    dimensionTypeCheckList.removeAt(i)
                    dimensionTypeCheckList.add(
                        i, CheckBoxItemWithDescription(
                            MeasurementType.describeById
                                (activityRef, list[i]),
                            MeasurementType.descriptionById
                                (activityRef, list[i]),
                            list[i],
                            true
                        )
                    )
                }
            }
            // The list is handed to the adapter again so the newly checked row is shown.
            dimensionTypeCheckListAdapter.setCustomCheckList(dimensionTypeCheckList)
        } else if (listType == LaserDeviceType.Bosch_GLM_50C.ordinal) {
            // The title is compared with each device's describeById text; a title matching none
            // changes neither the field nor the preference.
            if (title ==
                LaserDeviceType.describeById
                    (activityRef, LaserDeviceType.None.typeId)
            ) {
                binding.phoneInput.setText(resources.getString(R.string.laser_device_none))
                PreferenceHelper.putString(
                    "pref_key_ma_measuring_using_laser_device",
                    LaserDeviceType.None.typeId.toString()
                )
            } else if (title ==
                LaserDeviceType.describeById
                    (activityRef, LaserDeviceType.Bosch_GLM_50C.typeId)
            ) {
                binding.phoneInput.setText(resources.getString(R.string.laser_device_bosch_glm_50c))
                PreferenceHelper.putString(
                    "pref_key_ma_measuring_using_laser_device",
                    LaserDeviceType.Bosch_GLM_50C.typeId.toString()
                )
            } else if (title ==
                LaserDeviceType.describeById
                    (activityRef, LaserDeviceType.Bosch_GLM_100C.typeId)
            ) {
                binding.phoneInput.setText(resources.getString(R.string.laser_device_bosch_glm_100c))
                PreferenceHelper.putString(
                    "pref_key_ma_measuring_using_laser_device",
                    LaserDeviceType.Bosch_GLM_100C.typeId.toString()
                )
            }
        } else if (listType == SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal) {
            // Same flow for the default size, with key 15 for saveSetting.
            selectedNoOfMeasurement = MeasureSize.idByTitle(
                activityRef, title
            )
            binding.emailInput.setText(
                MeasureSize.describeById(
                    activityRef, selectedNoOfMeasurement
                )
            )

            PreferenceHelper.putString(
                "pref_key_no_measurement",
                selectedNoOfMeasurement.toString()
            )

            // The event name ends with the size title in upper case under the default locale; a
            // title "abc" gives SETTINGS_NO_MEASUREMENT_ABC.
            AnalyticsTracker.logEvent(
                "SETTINGS_NO_MEASUREMENT_" + MeasureSize.describeById
                    (activityRef, selectedNoOfMeasurement).uppercase(Locale.getDefault())
            )

            CoroutineScope(Dispatchers.Main).launch {
                settingViewModel
                    .saveSetting(
                        15,
                        selectedNoOfMeasurement.toString()
                    )
            }

            // Indexes noOfMeasurementCheckList by positions in MeasureSize.listTypeIds(), which
            // holds because setUpNoOfMeasurementList builds the rows from that list in order
            // without filtering.
            val list = MeasureSize.listTypeIds()
            for (i in list.indices) {
                if (list[i] == selectedNoOfMeasurement) {
                    noOfMeasurementCheckList.removeAt(i)
                    noOfMeasurementCheckList.add(
                        i, CheckBoxItemWithDescription(
                            MeasureSize.describeById
                                (activityRef, list[i]),
                            MeasureSize.descriptionById
                                (activityRef, list[i]),
                            list[i],
                            true
                        )
                    )
                }
            }
            noMeasurementCheckListAdapter.setCustomCheckList(noOfMeasurementCheckList)
        }
    }

    /**
     * Called after a row is toggled; isCheckedValue is read as the new state, so unchecked and
     * equal to the current default means the default was just removed.
     */
    override fun onListItemSelected(
        listType: Int, list: List<CheckBoxItemWithDescription>,
        position: Int
    ) {
        if (listType == SettingKey.DIMENSION_TYPE.ordinal) {
            // Only these three types can be the default, so only they need a fallback.
            if (list[position].idValue == MeasurementType.RoughOpening.typeId
                || list[position].idValue == MeasurementType.PlasterLine.typeId
                || list[position].idValue == MeasurementType.FrameSize.typeId
            ) {

                if (!list[position].isCheckedValue &&
                    selectedDimensionType == list[position].idValue
                ) {
                    // The default was unchecked: fall back to the first still checked type, in this order
                    var fallbackIds = arrayOf<Int>()
                    // Each order starts after the removed type and wraps round RoughOpening,
                    // PlasterLine, FrameSize.
                    if (list[position].idValue == MeasurementType.RoughOpening.typeId) {
                        fallbackIds = arrayOf(
                            MeasurementType.PlasterLine.typeId,
                            MeasurementType.FrameSize.typeId
                        )
                    } else if (list[position].idValue == MeasurementType.PlasterLine.typeId) {
                        fallbackIds = arrayOf(
                            MeasurementType.FrameSize.typeId,
                            MeasurementType.RoughOpening.typeId
                        )
                    } else if (list[position].idValue == MeasurementType.FrameSize.typeId) {
                        fallbackIds = arrayOf(
                            MeasurementType.RoughOpening.typeId,
                            MeasurementType.PlasterLine.typeId
                        )
                    }
                    // Cannot be empty here, since the outer test admits only the three ids listed.
                    if (fallbackIds.isEmpty()) {
                        return
                    }

                    // Example: default PlasterLine unchecked, FrameSize unchecked, RoughOpening
                    // checked; the first filter is empty, the second finds RoughOpening, which
                    // becomes the default in the field only until validateInputsAndSave stores it.
                    var availableDimensions =
                        list.filter { it.isCheckedValue && it.idValue == fallbackIds[0] }
                    if (availableDimensions.isNotEmpty()) {
                        selectedDimensionType = availableDimensions[0].idValue
                        binding.nameInput.setText(
                            MeasurementType.describeById
                                (activityRef, availableDimensions[0].idValue)
                        )
                        return
                    }
                    availableDimensions =
                        list.filter { it.isCheckedValue && it.idValue == fallbackIds[1] }
                    if (availableDimensions.isNotEmpty()) {
                        selectedDimensionType = availableDimensions[0].idValue
                        binding.nameInput.setText(
                            MeasurementType.describeById
                                (activityRef, availableDimensions[0].idValue)
                        )
                        return
                    }
                    // No checked candidate: -1 and an empty field, which validateInputsAndSave
                    // then rejects.
                    selectedDimensionType = -1
                    binding.nameInput.setText("")
                }
            } else if (list[position].idValue ==
                MeasurementType.AspectRatio.typeId
            ) {
                // Stored at once with the row's checked state.
                PreferenceHelper
                    .putBoolean("pref_key_ma_prorata_to_another_dim", list[position].isCheckedValue)
            } else if (list[position].idValue ==
                MeasurementType.BrickCount.typeId
            ) {
                // Logged only when the row is turned on.
                if (list[position].isCheckedValue) {
                    AnalyticsTracker.logEvent("SETTINGS_BRICK_COUNT_ENABLED")
                }
            }
        } else if (listType == SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal) {
            // Same fallback for sizes, with three candidates each, wrapping round _1_size,
            // _2_sizes, _3_sizes, _3_sizes_2_diagonals.
            if (!list[position].isCheckedValue && selectedNoOfMeasurement ==
                list[position].idValue
            ) {

                // The default was unchecked: fall back to the first still checked size, in this order
                var fallbackIds = arrayOf<Int>()
                if (list[position].idValue == MeasureSize._1_size.typeId) {
                    fallbackIds = arrayOf(
                        MeasureSize._2_sizes.typeId,
                        MeasureSize._3_sizes.typeId,
                        MeasureSize._3_sizes_2_diagonals.typeId
                    )
                } else if (list[position].idValue == MeasureSize._2_sizes.typeId) {
                    fallbackIds = arrayOf(
                        MeasureSize._3_sizes.typeId,
                        MeasureSize._3_sizes_2_diagonals.typeId,
                        MeasureSize._1_size.typeId
                    )
                } else if (list[position].idValue == MeasureSize._3_sizes.typeId) {
                    fallbackIds = arrayOf(
                        MeasureSize._3_sizes_2_diagonals.typeId,
                        MeasureSize._1_size.typeId,
                        MeasureSize._2_sizes.typeId
                    )
                } else if (list[position].idValue ==
                    MeasureSize._3_sizes_2_diagonals.typeId
                ) {
                    fallbackIds = arrayOf(
                        MeasureSize._1_size.typeId,
                        MeasureSize._2_sizes.typeId,
                        MeasureSize._3_sizes.typeId
                    )
                }
                // Reached only when the unchecked id is none of the four sizes listed; the default
                // is then left as it is.
                if (fallbackIds.isEmpty()) {
                    return
                }

                // Example: default _3_sizes unchecked, _3_sizes_2_diagonals unchecked, _1_size
                // checked; the first filter is empty and the second makes _1_size the default.
                var availableNo =
                    list.filter { it.isCheckedValue && it.idValue == fallbackIds[0] }
                if (availableNo.isNotEmpty()) {
                    selectedNoOfMeasurement = availableNo[0].idValue
                    binding.emailInput.setText(
                        MeasureSize.describeById
                            (activityRef, availableNo[0].idValue)
                    )
                    return
                }
                availableNo =
                    list.filter { it.isCheckedValue && it.idValue == fallbackIds[1] }
                if (availableNo.isNotEmpty()) {
                    selectedNoOfMeasurement = availableNo[0].idValue
                    binding.emailInput.setText(
                        MeasureSize.describeById
                            (activityRef, availableNo[0].idValue)
                    )
                    return
                }
                availableNo =
                    list.filter { it.isCheckedValue && it.idValue == fallbackIds[2] }
                if (availableNo.isNotEmpty()) {
                    selectedNoOfMeasurement = availableNo[0].idValue
                    binding.emailInput.setText(
                        MeasureSize.describeById
                            (activityRef, availableNo[0].idValue)
                    )
                    return
                }

                // No checked size left: -1 and a blank field make validateInputsAndSave refuse to
                // save.
                selectedNoOfMeasurement = -1
                binding.emailInput.setText("")
            }
        }
    }

    /**
     * Static forms of the listener bodies; apart from the laser-device one, which calls the
     * attached listener, each repeats the logic of the matching lambda in setUpListeners, so a
     * change to one belongs in both.
     */
    companion object {
        /** Focus on the laser-device field, for FocusDispatchListener: runs that field's listener. */
        @JvmStatic
        fun delegateLaserDeviceFocusChanged(activity: DimensionSelectionActivity, view: View, hasFocus: Boolean) {
            // The ?. call does nothing if no focus listener is attached yet; binding must already
            // be initialised, so this activity's onCreate must have run.
            activity.binding.phoneInput.onFocusChangeListener?.onFocusChange(view, hasFocus)
        }

        /** The accurate-inputs box, for DimensionCheckListener. */
        @JvmStatic
        fun delegateInputsAccurateChanged(button: android.widget.CompoundButton, isChecked: Boolean) =
            PreferenceHelper.putBoolean("pref_key_ma_inputs_accurate", isChecked)

        /** The half-light switch, for DimensionCheckListener: logged when turned on, stored both ways. */
        @JvmStatic
        fun delegateHaflAlwaysShowChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
            // Logs only on turning on, but stores the value for both states, as the switch's own
            // listener does.
            if (isChecked) AnalyticsTracker.logEvent("SETTINGS_HAFFL_ENABLED")
            PreferenceHelper.putBoolean("pref_key_hafl_always_show", isChecked)
        }

        /** The diagonal switch, for DimensionCheckListener. */
        @JvmStatic
        fun delegateDiagonalAlwaysShowChanged(button: android.widget.CompoundButton, isChecked: Boolean) =
            PreferenceHelper.putBoolean("pref_key_diagonal_always_show", isChecked)

        /** Focus on the dimension field opens its picker, for DimensionFocusListener. */
        @JvmStatic
        fun delegateDimensionFocus(host: SettingsBinding, view: View, hasFocus: Boolean) {
            // performClick reaches onClick only if the click listener from setUpListeners is set
            // on that view.
            if (hasFocus) host.nameInput.performClick()
        }

        /** Focus on the number-of-measurements field opens its picker, for DimensionFocusListener. */
        @JvmStatic
        fun delegateNoOfMeasurementFocus(host: SettingsBinding, view: View, hasFocus: Boolean) {
            // Same as the dimension delegate, for the size field and its picker.
            if (hasFocus) host.emailInput.performClick()
        }
    }
}
