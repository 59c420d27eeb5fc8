package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import databinding.MeasureFormBinding
import kotlin.math.abs
import app.model.AnchorSide
import app.model.ClearanceOption
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener,
    TextWatcher {

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    private var isEditing = false
    private lateinit var binding: MeasureFormBinding
    /**
     * The default pair is a rough opening measured with a single size.
     */
    private var dimensionType = Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)

    companion object

    /**
     * Routes one edited field into the design solution and then refreshes the fields that depend
     * on it. An invalid value in a primary width or height field never reaches the model and only
     * refreshes the IME options.
     */
    private fun updateDimension(view: View, value: Float, isValid: Boolean) {
        // Defaults to "width". The height branches overwrite it before calling validateDimensions,
        // so each side is checked against the axis that was edited.
        var calculateFor = "width"

        when (view) {
            binding.dimensionInput32 -> when {
                isValid -> {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.apply {
                        this.width = value
                    }
                    modifyDimensionViewModel.designSolution.insideItem?.apply {
                        // The reference width is seeded only while it is still 0, so the first
                        // valid entry sticks and later edits change only the measurement.
                        if (dimension1Ref.width == 0F) dimension1Ref.width = value
                    }
                    validateDimensions(ViewSide.INSIDE.id, calculateFor)
                }
                else -> updateImeOptions()
            }
            binding.dimensionInput27 -> when {
                isValid -> {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.apply {
                        this.width = value
                    }
                    modifyDimensionViewModel.designSolution.outsideItem?.apply {
                        if (dimension1Ref.width == 0F) dimension1Ref.width = value
                    }
                    validateDimensions(ViewSide.OUTSIDE.id, calculateFor)
                }
                else -> updateImeOptions()
            }
            binding.dimensionInput17 -> {
                // Must be set before validateDimensions below, which reads it.
                calculateFor = "height"
                when {
                    isValid -> {
                        modifyDimensionViewModel.designSolution.insideMeasurement?.apply {
                            this.height = value
                        }
                        modifyDimensionViewModel.designSolution.insideItem?.apply {
                            if (dimension1Ref.height == 0F) dimension1Ref.height = value
                        }
                        validateDimensions(ViewSide.INSIDE.id, calculateFor)
                    }
                    else -> updateImeOptions()
                }
            }
            binding.dimensionInput21 -> {
                calculateFor = "height"
                when {
                    isValid -> {
                        modifyDimensionViewModel.designSolution.outsideMeasurement?.apply {
                            this.height = value
                        }
                        modifyDimensionViewModel.designSolution.outsideItem?.apply {
                            if (dimension1Ref.height == 0F) dimension1Ref.height = value
                        }
                        validateDimensions(ViewSide.OUTSIDE.id, calculateFor)
                    }
                    else -> updateImeOptions()
                }
            }
            binding.dimensionInput29, binding.dimensionInput30, binding.dimensionInput31,
            binding.diagonalInput1, binding.diagonalInput2 -> {
                // The dependent fields are refreshed both before and after recalculateFromEdits,
                // so they show the raw edit right away and then the recomputed values.
                updateInsideWidth()
                // Recalculation from the side and diagonal inputs runs only for the
                // three-sizes-two-diagonals layout of RoughOpening or PlasterLine, and only when
                // the edited value is valid.
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateInsideWidth()
                updateInsideHeight()
            }
            binding.dimensionInput28, binding.dimensionInput33, binding.dimensionInput34,
            binding.diagonalInput1, binding.diagonalInput2 -> {
                updateMinimumDimension()
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateMinimumDimension()
                updateOutsideHeight()
            }
            binding.dimensionInput20, binding.dimensionInput23, binding.dimensionInput26 -> {
                updateInsideHeight()
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateInsideHeight()
                updateInsideWidth()
            }
            binding.dimensionInput19, binding.dimensionInput22, binding.dimensionInput24 -> {
                updateOutsideHeight()
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateMinimumDimension()
                updateOutsideHeight()
            }
            binding.multiplierInput -> {
                // Every operand is checked first, so a half-typed unit size or spacing never
                // produces a combined size. Multiplier and unit size use the dimension rule, and
                // spacing uses the clearance rule.
                if (isValid
                    && binding.unitSizeInput.isValidDimension(binding.unitSizeInput.value)
                    && binding.spacingInput.isValidClearance(binding.spacingInput.value)) {
                    // Combined size: spacing + (spacing + unit size) * multiplier
                    binding.dimensionInput21.value = binding.spacingInput.value +
                        (binding.spacingInput.value + binding.unitSizeInput.value) * binding.multiplierInput.value
                    // dimensionInput16 gets the same combined value as dimensionInput21, so the
                    // two fields stay equal.
                    binding.dimensionInput16.value = binding.spacingInput.value +
                        (binding.spacingInput.value + binding.unitSizeInput.value) * binding.multiplierInput.value
                    // The model is updated only when the combined result is itself a valid
                    // dimension. The width comes unchanged from dimensionInput27.
                    if (binding.dimensionInput21.isValidDimension(binding.dimensionInput21.value)) {
                        modifyDimensionViewModel.applyOutsideSize(binding.dimensionInput27.value, binding.dimensionInput21.value)
                    }
                }
            }
            binding.unitSizeInput -> {
                if (isValid
                    && binding.multiplierInput.isValidDimension(binding.multiplierInput.value)
                    && binding.spacingInput.isValidClearance(binding.spacingInput.value)) {
                    // Same formula as the multiplier branch. Here the multiplier and spacing are
                    // the operands that must already be valid.
                    binding.dimensionInput21.value = binding.spacingInput.value +
                        (binding.spacingInput.value + binding.unitSizeInput.value) * binding.multiplierInput.value
                    binding.dimensionInput16.value = binding.spacingInput.value +
                        (binding.spacingInput.value + binding.unitSizeInput.value) * binding.multiplierInput.value
                    if (binding.dimensionInput21.isValidDimension(binding.dimensionInput21.value)) {
                        modifyDimensionViewModel.applyOutsideSize(binding.dimensionInput27.value, binding.dimensionInput21.value)
                    }
                }
            }
            binding.spacingInput -> {
                if (isValid
                    && binding.multiplierInput.isValidDimension(binding.multiplierInput.value)
                    && binding.unitSizeInput.isValidDimension(binding.unitSizeInput.value)) {
                    // Same formula as the multiplier branch. Here the multiplier and unit size are
                    // the operands that must already be valid.
                    binding.dimensionInput21.value = binding.spacingInput.value +
                        (binding.spacingInput.value + binding.unitSizeInput.value) * binding.multiplierInput.value
                    binding.dimensionInput16.value = binding.spacingInput.value +
                        (binding.spacingInput.value + binding.unitSizeInput.value) * binding.multiplierInput.value
                    if (binding.dimensionInput21.isValidDimension(binding.dimensionInput21.value)) {
                        modifyDimensionViewModel.applyOutsideSize(binding.dimensionInput27.value, binding.dimensionInput21.value)
                    }
                }
            }
            binding.insideLeftInput -> {
                // With the Clearance option the offset goes through toClearance. Otherwise it is
                // stored as a magnitude, so -5 is stored as 5.
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    // The offset is written even when the value is invalid. If the measurement or
                    // its offsets are null, the write is skipped with no error.
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.left = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.left = abs(value)
                }
                // Only the clearance recalculation waits for a valid value. It uses the current
                // inside width and height fields and the edited side's ordinal.
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput17.value, AnchorSide.LEFT.ordinal
                    )
                }
            }
            binding.insideRightInput -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.right = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.right = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput17.value, AnchorSide.RIGHT.ordinal
                    )
                }
            }
            binding.insideTopInput -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.top = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.top = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput17.value, AnchorSide.TOP.ordinal
                    )
                }
            }
            binding.insideBottomInput -> {
                // Unlike the other sides, the bottom offset depends on the measurement type, not
                // the clearance option. toClearance is used for every type except SlabSize and
                // PlasterLine, which store the magnitude.
                if (modifyDimensionViewModel.dimensionPair.first != MeasurementType.SlabSize.typeId
                    && modifyDimensionViewModel.dimensionPair.first != MeasurementType.PlasterLine.typeId) {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.bottom = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.bottom = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput17.value, AnchorSide.BOTTOM.ordinal
                    )
                }
            }
            binding.outsideLeftInput -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.left = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.left = abs(value)
                }
                // The outside recalculation uses the outside width and height fields
                // dimensionInput27 and dimensionInput21.
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput21.value, AnchorSide.LEFT.ordinal
                    )
                }
            }
            binding.outsideRightInput -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.right = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.right = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput21.value, AnchorSide.RIGHT.ordinal
                    )
                }
            }
            binding.outsideTopInput -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.top = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.top = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput21.value, AnchorSide.TOP.ordinal
                    )
                }
            }
            binding.outsideBottomInput -> {
                // Same type-based rule as the inside bottom offset.
                if (modifyDimensionViewModel.dimensionPair.first != MeasurementType.SlabSize.typeId
                    && modifyDimensionViewModel.dimensionPair.first != MeasurementType.PlasterLine.typeId) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.bottom = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.bottom = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput21.value, AnchorSide.BOTTOM.ordinal
                    )
                }
            }
        }

        // isEditing is consumed by one call and cleared whatever view fired. The model is applied
        // back to the form only when the event came from dimensionInput15 or dimensionInput16 with
        // a valid value.
        if (isEditing) {
            if (view == binding.dimensionInput15 && isValid || view == binding.dimensionInput16 && isValid) {
                applyDimensionsFromModel()
            }
            isEditing = false
        }
    }
}
