package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import databinding.MeasureFormBinding
import app.model.ClearanceOption
import app.model.MeasurementType
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

/**
 * Edit screen for one item's dimensions. It acts as the listener for its own inputs, adapters and
 * text changes.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener,
    TextWatcher {
    private lateinit var binding: MeasureFormBinding
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    /**
     * Overwritten on every setupEditFields call. It decides whether the left, top and right
     * clearance fields are configured as height inputs.
     */
    private var isHeightFocused = true

    /**
     * Configures the clearance and dimension inputs with their listeners, limits and ranges.
     */
    private fun setupEditFields() {
        // The clearance flag is only set for clearance solutions other than slab size and plaster line
        if (
            modifyDimensionViewModel.solution.option == ClearanceOption.Clearance.id
            && (modifyDimensionViewModel.dimensionPair.first.toInt() != MeasurementType.SlabSize.typeId)
            && (modifyDimensionViewModel.dimensionPair.first.toInt() != MeasurementType.PlasterLine.typeId)
        ) {
            // Only clearance solutions that are neither slab size nor plaster line treat the side
            // and top clearances as height inputs.
            isHeightFocused = true
            binding.tetBottomClearance.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
            binding.tetBottomClearanceOutside.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        } else {
            // Bottom clearance stays a height input in this branch too. Only the left, top and
            // right fields below follow this false value.
            isHeightFocused = false
            binding.tetBottomClearance.configure(isHeight = true, readOnly = false, validate = true, listener = this)
            binding.tetBottomClearanceOutside.configure(isHeight = true, readOnly = false, validate = true, listener = this)
        }

        // These six fields take the flag chosen above, so they must be configured after the branch
        // has set it.
        binding.tetLeftClearance.configure(isHeight = isHeightFocused, validate = true, listener = this)
        binding.tetTopClearance.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.tetRightClearance.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.tetLeftClearanceOutside.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.tetTopClearanceOutside.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.tetRightClearanceOutside.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        // Clearances are bounded from 0 to 100, passed through formatMeasurementValue so the shown
        // limits follow the app's measurement formatting.
        binding.tetLeftClearance.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.tetLeftClearanceOutside.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.tetRightClearance.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.tetRightClearanceOutside.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.tetTopClearance.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.tetTopClearanceOutside.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.tetWidth.configure(validate = true, listener = this)
        binding.tetWidthOutside.configure(validate = true, listener = this)
        binding.tetHeight.configure(validate = true, listener = this)
        binding.tetHeightOutside.configure(validate = true, listener = this)

        binding.tetFrameSizeWidth.configure(validate = true, listener = this)
        // The frame size fields also report raw text edits through this activity's TextWatcher
        // callbacks, in addition to the value listener.
        binding.tetFrameSizeWidth.addTextChangedListener(this)

        binding.tetFrameSizeheight.configure(validate = true, listener = this)
        binding.tetFrameSizeheight.addTextChangedListener(this)

        binding.tetPopularHeight.configure(listener = this)
        binding.tetPopularWidth.configure(listener = this)

        // A brick count is a whole number. Validation is off here and the bounds come from
        // setRange and setLimits below.
        binding.tetBrickCount.configure(validate = false, listener = this, allowDecimal = false)
        binding.tetBrickCount.setRange(1f, 9999f)
        // These limits are literal strings rather than formatted values, because a count has no
        // measurement unit.
        binding.tetBrickCount.setLimits("1.0", "9999.0")

        binding.tetBrickHeight.configure(listener = this)
        // A brick must be at least 1 high, up to 100.
        binding.tetBrickHeight.setRange(1f, 100f)
        binding.tetBrickHeight.setLimits(
            AppUtilities.instance.formatMeasurementValue(1f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )

        binding.tetMortarHeight.configure(listener = this)
        // Mortar may be 0, unlike brick height, up to 20.
        binding.tetMortarHeight.setRange(0f, 20f)
        binding.tetMortarHeight.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(20f, false)
        )


        binding.tetDiagonalLeft.configure(validate = true, listener = this)
        binding.tetDiagonalRight.configure(validate = true, listener = this)

        binding.tetWidthTop.configure(validate = true, listener = this)
        binding.tetWidthTopOutside.configure(validate = true, listener = this)

        binding.tetWidthMiddle.configure(validate = true, listener = this)
        binding.tetWidthMiddleOutside.configure(validate = true, listener = this)

        binding.tetWidthBottom.configure(validate = true, listener = this)
        binding.tetWidthBottomOutside.configure(validate = true, listener = this)


        binding.tetHeightLeft.configure(validate = true, listener = this)
        binding.tetHeightLeftOutside.configure(validate = true, listener = this)

        binding.tetHeightMiddle.configure(validate = true, listener = this)
        binding.tetHeightMiddleOutside.configure(validate = true, listener = this)

        binding.tetHeightRight.configure(validate = true, listener = this)
        binding.tetHeightRightOutside.configure(validate = true, listener = this)

        binding.tetDRTHeight.configure(validate = true, listener = this)
        binding.tetDRTHeightOutside.configure(validate = true, listener = this)

        binding.tetDRTWidth.configure(validate = true, listener = this)
        binding.tetDRTWidthOutside.configure(validate = true, listener = this)

        binding.tetDLTHeight.configure(validate = true, listener = this)
        binding.tetDLTHeightOutside.configure(validate = true, listener = this)

        binding.tetDLTWidth.configure(validate = true, listener = this)
        binding.tetDLTWidthOutside.configure(validate = true, listener = this)

        // Diagonal limits of 100 to 14500 are shown in formatted form. setRange below applies the
        // same raw bounds, so the two must be changed together.
        binding.tetDiagonalLeft.setLimits(
            AppUtilities.instance.formatMeasurementValue(100f, false),
            AppUtilities.instance.formatMeasurementValue(14500f, false)
        )
        binding.tetDiagonalRight.setLimits(
            AppUtilities.instance.formatMeasurementValue(100f, false),
            AppUtilities.instance.formatMeasurementValue(14500f, false)
        )
        binding.tetDiagonalLeft.setRange(100f, 14500f)
        binding.tetDiagonalRight.setRange(100f, 14500f)
    }

    companion object
}
