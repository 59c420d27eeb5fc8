package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.IntentFilter
import android.text.TextWatcher
import android.view.View
import app.binding.MeasureFormBinding2
import app.device.MeasurementHelper
import app.measure.MeasuredValues
import app.measure.model.Item
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.MeasureAccuracy
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.MeasurementUnits
import app.model.WireSide
import app.savedstate.ViewModelLocator
import app.units.UnitConvert
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {
    companion object

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    private var measurementUnit: Int = 0
    private var isInitialized = false
    private var deviceConnected = false
    private lateinit var binding: MeasureFormBinding2
    private var dimensionType = Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
    private var activity = this
    private val firstObserver = DimensionObserver(this, 0)
    private val secondObserver = DimensionObserver(this, 1)
    private val bothObserver = DimensionObserver(this, 2)

    private fun initialize() {
        setSupportActionBar(binding.includedBinding.rowLayout28)
        binding.includedBinding.rowLayout28.apply {
            title = resources.getString(R.string.ab_full_dimension)
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }

        dialogHelper = DialogHelper(activity)
        modifyDimensionViewModel = ViewModelLocator(activity).get(ModifyDimensionViewModel::class.java)

        modifyDimensionViewModel.resultLiveData.observe(activity, firstObserver)

        // This cast throws if "ITEM" is absent or not an Item, so callers must always supply it.
        modifyDimensionViewModel.solution = intent.getSerializableExtra("ITEM") as Item
        modifyDimensionViewModel.setLabel(intent.getStringExtra("PROJECT_NUMBER") ?: "")
        modifyDimensionViewModel.currentWidth = modifyDimensionViewModel.solution.width ?: 0f
        modifyDimensionViewModel.currentHeight = modifyDimensionViewModel.solution.height ?: 0f
        // A missing width or height counts as 0 here, so a null in either sets isInitialized.
        isInitialized = modifyDimensionViewModel.currentWidth == 0f || modifyDimensionViewModel.currentHeight == 0f
        modifyDimensionViewModel.busy = intent.getBooleanExtra("IS_DEMO_PROJECT", false)
        modifyDimensionViewModel.modified = intent.getBooleanExtra("DEVICE_CONNECTED", false)
        modifyDimensionViewModel.position = intent.getIntExtra("VIEWED_FROM", WireSide.INSIDE.id)
        modifyDimensionViewModel.dimensionType = intent.getIntExtra("MMA_OPENED_FOR", DimensionAxis.WIDTH.ordinal)


        // Missing extras become null here, and later steps read them with safe calls.
        modifyDimensionViewModel.designSolution.outside = intent.getSerializableExtra("MEASURED_VALUES_OUTSIDE") as MeasuredValues?
        modifyDimensionViewModel.designSolution.inside = intent.getSerializableExtra("MEASURED_VALUES") as MeasuredValues?
        modifyDimensionViewModel.generateBitmaps(100, 100)
        // Only INSIDE and OUTSIDE set the manual-entry flag. Any other position leaves it as it
        // was.
        if (modifyDimensionViewModel.position == WireSide.INSIDE.id) {
            modifyDimensionViewModel.setManualEntry(modifyDimensionViewModel.designSolution.inside?.type != null)
        } else if (modifyDimensionViewModel.position == WireSide.OUTSIDE.id) {
            modifyDimensionViewModel.setManualEntry(modifyDimensionViewModel.designSolution.outside?.type != null)
        }
        setupEditFields()
        val preferenceHelper = PreferenceHelper
        // The unit is stored as a string. A non-numeric value makes toInt throw, and MM is the
        // default when the key is unset.
        measurementUnit = preferenceHelper.getString("pref_key_measurement_unit", MeasurementUnits.MM.typeId.toString()).toInt()

        modifyDimensionViewModel.pairLiveData.observe(activity, bothObserver)
        modifyDimensionViewModel.solutionLiveData.observe(activity, secondObserver)

        modifyDimensionViewModel.syncDimensionPairFromSolution()
        modifyDimensionViewModel.loadAllData()
        applyProrataRules()
        resetBrickCountIfMissing()
        updateDimensionTypeList(false)
        AnalyticsTracker.trackScreen("MULTIPLE_MEASUREMENTS_SCREEN")

        val measuredValues: MeasuredValues?
        if (modifyDimensionViewModel.position == WireSide.INSIDE.id) {
            // This replaces the title set at the top. It pairs the side label with the unit label
            // from UnitConvert.
            binding.includedBinding.rowLayout28.title =
                String.format(resources.getString(R.string.sizes_type_unit),
                    resources.getString(R.string.inside_value), UnitConvert.getUnitLabel(activity))
            measuredValues = modifyDimensionViewModel.designSolution.inside
        } else {
            binding.includedBinding.rowLayout28.title =
                String.format(resources.getString(R.string.sizes_type_unit),
                    resources.getString(R.string.outside_value), UnitConvert.getUnitLabel(activity))
            measuredValues = modifyDimensionViewModel.designSolution.outside
        }

        // For BOTH, the accuracy recorded for width is used only when height has the same one.
        // Differing values, or only one of the two recorded, give ESTIMATED. When neither is
        // recorded, the "pref_key_ma_inputs_accurate" preference picks ACCURATE or ESTIMATED. For
        // a single axis, that axis's recorded value is used, falling back to the value already
        // held.
        modifyDimensionViewModel.measureAccuracy = if (modifyDimensionViewModel.dimensionType == DimensionAxis.BOTH.ordinal) {
            if (measuredValues?.measuredTypeWidth != null && measuredValues.measuredTypeHeight != null) {
                if (measuredValues.measuredTypeWidth == measuredValues.measuredTypeHeight) {
                    measuredValues.measuredTypeWidth ?: modifyDimensionViewModel.measureAccuracy
                } else {
                    MeasureAccuracy.ESTIMATED.ordinal
                }
            } else if (measuredValues?.measuredTypeWidth == null && measuredValues?.measuredTypeHeight ==null) {
                if (preferenceHelper.getBoolean("pref_key_ma_inputs_accurate", false)) {
                    MeasureAccuracy.ACCURATE.ordinal
                } else {
                    MeasureAccuracy.ESTIMATED.ordinal
                }
            }
            else {
                MeasureAccuracy.ESTIMATED.ordinal
            }
        } else if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) {
            measuredValues?.measuredTypeWidth ?: modifyDimensionViewModel.measureAccuracy
        } else {
            measuredValues?.measuredTypeHeight ?: modifyDimensionViewModel.measureAccuracy
        }
        binding.textInput2.text = MeasureAccuracy.getLabelForTypeId(activity, modifyDimensionViewModel.measureAccuracy)
        // The two radio buttons are set as a pair so that exactly one is checked.
        if (modifyDimensionViewModel.measureAccuracy == MeasureAccuracy.ESTIMATED.typeId) {
            binding.radioButton2.isChecked = true
            binding.radioButton1.isChecked = false
        } else {
            binding.radioButton1.isChecked = true
            binding.radioButton2.isChecked = false
        }
        if (modifyDimensionViewModel.position == WireSide.OUTSIDE.id){
            updateImeOptions()
        }

        // A field with no measured values becomes 0 here rather than null.
        modifyDimensionViewModel.dimensionPair = Pair(
            measuredValues?.type ?: 0,
            measuredValues?.measurement ?: 0
        )
        // The local dimensionType is kept equal to the view model's pair.
        dimensionType = modifyDimensionViewModel.dimensionPair
        // Other clearance ids leave textView1 with its layout text.
        if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Clearance.id) {
            binding.textView1.text = getString(R.string.rough_opening) + " (" + getString(R.string.clearance) + ")"
        } else if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Overlap.id) {
            binding.textView1.text = getString(R.string.rough_opening) + " (" + getString(R.string.overlap) + ")"
        }

        if (modifyDimensionViewModel.isModified) {
            // The measurement receiver is registered only on this path, so anything that
            // unregisters it must check the same condition.
            val filter = IntentFilter(MeasurementHelper.MEASUREMENT_UPDATE.action)
            activity.registerReceiver(measurementReceiver, filter)

            // Focus the first input field that belongs to the current dimension type
            val pair = modifyDimensionViewModel.dimensionPair
            // Focus goes only to RoughOpening and PlasterLine types. One size focuses
            // dimensionInput27 on the inside or dimensionInput32 otherwise, and two or three sizes
            // focus dimensionInput13.
            if (pair.first == MeasurementType.RoughOpening.typeId ||
                    pair.first == MeasurementType.PlasterLine.typeId) {
                if (pair.second == MeasureSize._1_size.typeId) {
                    if (modifyDimensionViewModel.position == WireSide.INSIDE.ordinal) {
                        binding.dimensionInput27.requestFocus()
                    }
                    else {
                        binding.dimensionInput32.requestFocus()
                    }
                }
                else if (pair.second == MeasureSize._2_sizes.typeId ||
                        pair.second == MeasureSize._3_sizes.typeId ||
                        pair.second == MeasureSize._3_sizes_2_diagonals.typeId) {
                    binding.dimensionInput13.requestFocus()
                }
            }
        }
    }
}
