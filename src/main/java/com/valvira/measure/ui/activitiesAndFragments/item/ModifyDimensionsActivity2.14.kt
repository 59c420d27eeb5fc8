package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import app.binding.MeasureFormBinding2
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasureUnit
import app.model.MeasurementType
import app.model.ViewSide
import app.units.UnitConvert
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

/**
 * Each item has an inside and an outside set of five dimension fields.
 * ModifyDimensionViewModel.position selects which set a call reads and colours.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener, TextWatcher {

    private lateinit var binding: MeasureFormBinding2
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    private var activity: ModifyDimensionsActivity2 = this

    companion object

    /**
     * this function coloured dimensions text for selected size & store dimensions in viewModel temporarily.
     *
     * @param widths dimension values
     */
    private fun updateDimensionValues(vararg widths: Float) {

        //for setting default text color from main dimension text fields
        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
            // Colours are reset first so that a highlight from an earlier call does not stay on a
            // field whose value no longer qualifies. Only the set for the current position is
            // reset.
            binding.insideDimension1.setTextColorPrimary()
            binding.insideDimension2.setTextColorPrimary()
            binding.insideDimension3.setTextColorPrimary()
            binding.insideDimension4.setTextColorPrimary()
            binding.insideDimension5.setTextColorPrimary()
        } else {
            binding.outsideDimension1.setTextColorPrimary()
            binding.outsideDimension2.setTextColorPrimary()
            binding.outsideDimension3.setTextColorPrimary()
            binding.outsideDimension4.setTextColorPrimary()
            binding.outsideDimension5.setTextColorPrimary()
        }

        // 9999 marks an empty value
        val sortedWidths = widths.toMutableList().filter { width -> width != 9999f }

        // Values stay in argument order, so bottomOffset is the first non-empty value and
        // leftOffset the last. With no values left, both become 0f, the difference is 0 and
        // nothing is coloured or locked.
        modifyDimensionViewModel.bottomOffset = sortedWidths.firstOrNull() ?: 0f
        modifyDimensionViewModel.leftOffset = sortedWidths.lastOrNull() ?: 0f

        // The difference is signed, last value minus first. 1200 then 1260 gives 60, which is
        // large. 1200 then 1230 gives 30, which is medium. If the last value is smaller than the
        // first, the difference is negative and neither branch runs.
        val isLargeDifference = (modifyDimensionViewModel.leftOffset - modifyDimensionViewModel.bottomOffset >= 50)
        val isMediumDifference = (modifyDimensionViewModel.leftOffset - modifyDimensionViewModel.bottomOffset >= 25)

        // Both locks are cleared on every call, so a lock from an earlier set of values never
        // outlives a smaller difference.
        modifyDimensionViewModel.lockedWidth = false
        modifyDimensionViewModel.lockedHeight = false

        /**
         * a difference of at least 50 locks the width, one of at least 25 the height,
         * unless the height is being measured
         */
        when {
            // Large is tested first, so a difference of 50 or more only ever locks the width and
            // never also the height.
            isLargeDifference && modifyDimensionViewModel.leftOffset != 9999f && sortedWidths.isNotEmpty() -> {
                when (modifyDimensionViewModel.position) {
                    ViewSide.INSIDE.id -> {
                        // Branches are tried in order and stop at the first equal value, so a
                        // repeated value colours its earliest field. leftOffset is the last
                        // element, so no index past it is read. With more than five values, a last
                        // value beyond the fifth colours nothing.
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.insideDimension1.setTextColorSecondary()
                            // For RoughOpening and PlasterLine with two sizes, the second value
                            // belongs to field 3, not field 2.
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.insideDimension3.setTextColorSecondary()
                                else binding.insideDimension2.setTextColorSecondary()
                            }
                            sortedWidths[2] -> binding.insideDimension3.setTextColorSecondary()
                            sortedWidths[3] -> binding.insideDimension4.setTextColorSecondary()
                            sortedWidths[4] -> binding.insideDimension5.setTextColorSecondary()
                        }

                        // When the height is being measured, the field is still coloured but
                        // neither lock is set.
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedWidth = true
                    }
                    else -> {
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.outsideDimension1.setTextColorSecondary()
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.outsideDimension3.setTextColorSecondary()
                                else binding.outsideDimension2.setTextColorSecondary()
                            }
                            sortedWidths[2] -> binding.outsideDimension3.setTextColorSecondary()
                            sortedWidths[3] -> binding.outsideDimension4.setTextColorSecondary()
                            sortedWidths[4] -> binding.outsideDimension5.setTextColorSecondary()
                        }

                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedWidth = true
                    }
                }
            }
            isMediumDifference && modifyDimensionViewModel.leftOffset != 9999f && sortedWidths.isNotEmpty() -> {
                when (modifyDimensionViewModel.position) {
                    ViewSide.INSIDE.id -> {
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.insideDimension1.setTextColorAccent()
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.insideDimension3.setTextColorAccent()
                                else binding.insideDimension2.setTextColorAccent()
                            }
                            sortedWidths[2] -> binding.insideDimension3.setTextColorAccent()
                            sortedWidths[3] -> binding.insideDimension4.setTextColorAccent()
                            sortedWidths[4] -> binding.insideDimension5.setTextColorAccent()
                        }
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedHeight = true
                    }
                    else -> {
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.outsideDimension1.setTextColorAccent()
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.outsideDimension3.setTextColorAccent()
                                else binding.outsideDimension2.setTextColorAccent()
                            }
                            sortedWidths[2] -> binding.outsideDimension3.setTextColorAccent()
                            sortedWidths[3] -> binding.outsideDimension4.setTextColorAccent()
                            sortedWidths[4] -> binding.outsideDimension5.setTextColorAccent()
                        }
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedHeight = true
                    }
                }
            }
            else -> {
            }
        }
        // bottomOffset is always sortedWidths[0], so this always colours field 1. It runs even
        // when no lock applies. It cannot overwrite the leftOffset colour, because a coloured
        // leftOffset differs from the first value by at least 25.
        if (sortedWidths.isNotEmpty()) {
            when (modifyDimensionViewModel.position) {
                ViewSide.INSIDE.id -> {
                    when (modifyDimensionViewModel.bottomOffset) {
                        sortedWidths[0] -> binding.insideDimension1.setTextColorTertiary()
                        sortedWidths[1] -> {
                            if (modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.RoughOpening.typeId,
                                    MeasureSize._2_sizes.typeId
                                ) || modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.PlasterLine.typeId,
                                    MeasureSize._2_sizes.typeId
                                )
                            ) binding.insideDimension3.setTextColorTertiary()
                            else binding.insideDimension2.setTextColorTertiary()
                        }
                        sortedWidths[2] -> binding.insideDimension3.setTextColorTertiary()
                        sortedWidths[3] -> binding.insideDimension4.setTextColorTertiary()
                        sortedWidths[4] -> binding.insideDimension5.setTextColorTertiary()
                    }
                }
                else -> {
                    when (modifyDimensionViewModel.bottomOffset) {
                        sortedWidths[0] -> binding.outsideDimension1.setTextColorTertiary()
                        sortedWidths[1] -> {
                            if (modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.RoughOpening.typeId,
                                    MeasureSize._2_sizes.typeId
                                ) || modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.PlasterLine.typeId,
                                    MeasureSize._2_sizes.typeId
                                )
                            ) binding.outsideDimension3.setTextColorTertiary()
                            else binding.outsideDimension2.setTextColorTertiary()
                        }
                        sortedWidths[2] -> binding.outsideDimension3.setTextColorTertiary()
                        sortedWidths[3] -> binding.outsideDimension4.setTextColorTertiary()
                        sortedWidths[4] -> binding.outsideDimension5.setTextColorTertiary()
                    }
                }
            }
        }
    }

    /**
     * Shows a warning about the difference between the diagonal measurements.
     */

    private fun showDiagonalDifferenceError(
        diagonalValues: Float,
        dimension: Float
    ) {

        val findDifferenceInDiagonals = (dimension - diagonalValues)

        // The unit is stored as a string and parsed to an Int. When the key is unset, it falls
        // back to millimetres. A non-numeric stored value makes toInt throw.
        val measurementUnitPref = PreferenceHelper.getString(
            "pref_key_measurement_unit", MeasureUnit.MM.typeId.toString()
        ).toInt()

        when (measurementUnitPref) {
            MeasureUnit.MM.typeId -> {
                // The difference is truncated toward zero before formatting: 12.8 becomes 12 and
                // -3.6 becomes -3. A unit id matching none of the three branches formats nothing.
                UnitConvert.formatDimensionForUnit(
                    findDifferenceInDiagonals.toInt(),
                    true,
                    MeasureUnit.MM.typeId
                )
            }
            MeasureUnit.CM.typeId -> {
                UnitConvert.formatDimensionForUnit(
                    findDifferenceInDiagonals.toInt(),
                    true,
                    MeasureUnit.CM.typeId
                )
            }
            MeasureUnit.INCHES.typeId -> {
                UnitConvert.formatDimensionForUnit(
                    findDifferenceInDiagonals.toInt(),
                    false,
                    MeasureUnit.INCHES.typeId
                )
            }
        }

        // The alert has only a positive button, and activity serves as the dialog's context.
        dialogHelper.showAlertWithDefaults(
            activity,
            resources.getString(R.string.warning),
            getString(R.string.error_msg_diagonal_difference),
            resources.getString(R.string.got_it),
            null,
            null,
            true,
            object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    // Only the positive button dismisses. Other button states leave the dialog as
                    // it is.
                    if (stateClicked == DialogHelper.DialogButton.POSITIVE)
                        dialogHelper.dismissIfShowing()
                }
            })
    }

}
