package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import app.binding.MeasureFormBinding2
import app.model.MeasureSize
import app.model.MeasurementType
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener,
    TextWatcher, TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener {
    private var activity: ModifyDimensionsActivity2 = this
    private lateinit var binding: MeasureFormBinding2
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    /**
     * Syncs both fields with the view model's pair, correcting the stored pair when it does not
     * fit the settings, and returns the corrected pair.
     */
    private fun updateDimensionDisplay(): Pair<Int, Int> {
        // Clears any earlier error so it shows only if the type is still missing.
        binding.textInput1.error = null


        if (modifyDimensionViewModel.isManualEntry()) {
            binding.textInput1.text = MeasurementType.titleById(activity, modifyDimensionViewModel.dimensionPair.first)
        } else {

            // A type that cannot be selected is replaced by the first configured dimension,
            // keeping the current size.
            if (!modifyDimensionViewModel.isDimensionTypeSelectable(modifyDimensionViewModel.dimensionPair.first)) {
                if (modifyDimensionViewModel.settingDimensions.isNotEmpty()) {
                    binding.textInput1.text = modifyDimensionViewModel.settingDimensions[0]

                    val typeId = MeasurementType.idByTitle(activity, modifyDimensionViewModel.settingDimensions[0])
                    val dimensionPair = Pair(typeId, modifyDimensionViewModel.dimensionPair.second)
                    modifyDimensionViewModel.setDimensionPair(dimensionPair)
                } else {
                    binding.textInput1.text = ""
                    val dimensionPair = Pair(0, modifyDimensionViewModel.dimensionPair.second)
                    modifyDimensionViewModel.setDimensionPair(dimensionPair)
                }

            } else
                binding.textInput1.text =
                    MeasurementType.titleById(activity, modifyDimensionViewModel.dimensionPair.first)
        }

        // Zero means no type is set; it is also what the empty-settings branch stores, so this
        // reads the pair after any correction above. The size field is disabled and the actions
        // hidden until a type exists.
        if (modifyDimensionViewModel.dimensionPair.first == 0) {
            binding.textInput1.error = getString(R.string.error_enter_type)
            binding.textInput3.text = getString(R.string.error_enter_size)
            binding.textInput3.isEnabled = false
            binding.actionButton.visibility = View.GONE
            binding.relativeLayout.visibility = View.GONE
            binding.textView3.visibility = View.GONE
        } else {
            if (modifyDimensionViewModel.isManualEntry()) {
                binding.textInput3.text = MeasureSize.titleById(activity, modifyDimensionViewModel.dimensionPair.second)
            } else {

                if (!modifyDimensionViewModel.isNoMeasurementId(modifyDimensionViewModel.dimensionPair.second)) {
                    // Fall back to the default size stored in the preferences
                    val noMeasurement = PreferenceHelper.getString(
                        "pref_key_no_measurement",
                        MeasureSize.ONE_SIZE.typeId.toString()
                    ).toInt()
                    binding.textInput3.text = MeasureSize.titleById(activity, noMeasurement)
                    val dimensionPair = Pair(modifyDimensionViewModel.dimensionPair.first, noMeasurement)
                    modifyDimensionViewModel.setDimensionPair(dimensionPair)
                } else {
                    binding.textInput3.text =
                        MeasureSize.titleById(activity, modifyDimensionViewModel.dimensionPair.second)
                }

                // Only the non-manual path refreshes the layout here.
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                binding.textInput3.isEnabled = true
            }
        }

        return modifyDimensionViewModel.dimensionPair
    }


    companion object
}
