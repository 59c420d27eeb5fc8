package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import app.binding.MeasureFormBinding2
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.MeasureAccuracy
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ProductType
import app.model.SettingKey
import app.model.ViewSide
import app.units.UnitConvert

// Activity for modifying an item's dimensions.
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    private lateinit var binding: MeasureFormBinding2
    /**
     * The default is the single rough opening size, the same pair used as the fallback when aspect
     * ratio is removed.
     */
    var dimensionType = Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
    private var activity: ModifyDimensionsActivity2 = this

    private fun updateMinimumDimension() {
        val dimensionPair = modifyDimensionViewModel.dimensionPair
        // 9999 stands in for an empty input so it never becomes the minimum
        var minDimension = 9999F
        when (dimensionPair) {
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> {
                val widthRoughOpening = if (binding.dimensionInput34.getValue() > 0) {
                    binding.dimensionInput34.getValue()
                } else {
                    9999F
                }

                val widthPlasterLine = if (binding.dimensionInput29.getValue() > 0) {
                    binding.dimensionInput29.getValue()
                } else {
                    9999F
                }
                updateDimensionValues(widthRoughOpening, widthPlasterLine)
                setWidths(widthRoughOpening, widthPlasterLine)
                // Example: inputs 34 = 36, 29 = 0 gives 36 and 9999, so the minimum written to
                // dimensionInput32 is 36.
                minDimension = minOf(widthRoughOpening, widthPlasterLine)
            }
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId) -> {
                val widthRoughOpening = if (binding.dimensionInput34.getValue() > 0) {
                    binding.dimensionInput34.getValue()
                } else {
                    9999F
                }

                val widthWidth = if (binding.dimensionInput31.getValue() > 0) {
                    binding.dimensionInput31.getValue()
                } else {
                    9999F
                }

                val widthPlasterLine = if (binding.dimensionInput29.getValue() > 0) {
                    binding.dimensionInput29.getValue()
                } else {
                    9999F
                }

                updateDimensionValues(widthRoughOpening, widthWidth, widthPlasterLine)
                setWidths(widthRoughOpening, widthWidth, widthPlasterLine)
                minDimension = minOf(widthRoughOpening, widthWidth, widthPlasterLine)
            }

            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId) -> {
                val width1 = if (binding.dimensionInput34.getValue() > 0) {
                    binding.dimensionInput34.getValue()
                } else {
                    9999F
                }

                val width2 = if (binding.dimensionInput31.getValue() > 0) {
                    binding.dimensionInput31.getValue()
                } else {
                    9999F
                }

                val width3 = if (binding.dimensionInput29.getValue() > 0) {
                    binding.dimensionInput29.getValue()
                } else {
                    9999F
                }

                val diagonal1 = if (binding.dimensionInput8.getValue() > 0) {
                    binding.dimensionInput8.getValue()
                } else {
                    9999F
                }

                val diagonal2 = if (binding.dimensionInput12.getValue() > 0) {
                    binding.dimensionInput12.getValue()
                } else {
                    9999F
                }
                updateDimensionValues(width1, width2, width3, diagonal1)
                setWidths(width1, width2, width3)
                // Only the first diagonal enters the minimum; diagonal2 is read here but takes
                // part in neither call nor minimum.
                minDimension = minOf(width1, width2, width3, diagonal1)
            }

            else -> {}
        }

        // Nothing is written while every input is empty or zero, so a blank form never overwrites
        // the outside width. A real entry of exactly 9999 is treated as empty.
        if (minDimension != 9999F) {
            binding.dimensionInput32.setValue(minDimension)
            modifyDimensionViewModel.designSolution.measuredTypeHeight?.setWidth(minDimension)
            validateDimensions(ViewSide.OUTSIDE.id, "width")
        }

        // Diagonal offsets are recomputed only for the two-diagonal layouts, and only after the
        // new width has been stored.
        if (dimensionPair == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId
            )
            || dimensionPair == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId
            )
        ) {
            modifyDimensionViewModel.updateInsideDiagonal(
                modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset
            )

            modifyDimensionViewModel.updateDiagonalOffset(
                modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset
            )
        }
    }

    private fun updateDimensionTypeList(showDialog: Boolean = true) {
        // Taken before the list is filtered, so it keeps the pair as it was before any fallback
        // below.
        dimensionType = modifyDimensionViewModel.dimensionPair

        modifyDimensionViewModel.settingDimensions =
            modifyDimensionViewModel.getDimensionOptions(activity)

        // With Clearance or Overlap, frame, slab and popular sizes are dropped. PlasterLine goes
        // always for Clearance, but for Overlap only on the outside view.
        when {
            modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Clearance.id ||
                    modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Overlap.id -> {
                // contains, indexOf and removeAt remove only the first matching title, and nothing
                // happens when the title is absent.
                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.FrameSize.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.FrameSize.titleRes)
                        )
                    )
                }
                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.SlabSize.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.SlabSize.titleRes)
                        )
                    )
                }
                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.PopularSize.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.PopularSize.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Clearance.id ||
                    (modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Overlap.id
                            && modifyDimensionViewModel.position == ViewSide.OUTSIDE.id)
                ) {
                    if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.PlasterLine.titleRes))) {
                        modifyDimensionViewModel.settingDimensions.removeAt(
                            modifyDimensionViewModel.settingDimensions.indexOf(
                                getString(MeasurementType.PlasterLine.titleRes)
                            )
                        )
                    }
                }
            }

            // With NotApplicable, rough opening, brick count, aspect ratio and plaster line are
            // dropped.
            modifyDimensionViewModel.solution.dimensionType == ClearanceOption.NotApplicable.id -> {

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.RoughOpening.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.RoughOpening.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.BrickCount.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.BrickCount.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.AspectRatio.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.AspectRatio.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.PlasterLine.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.PlasterLine.titleRes)
                        )
                    )
                }
            }
        }

        val hideRatio =
            if (PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", true)) {
                when {
                    // The ratio entry survives only when the axis is not BOTH, the current side
                    // has its bitmap, exactly one of depthValue and areaValue is positive, that
                    // one is not excluded by the axis rows below, and clearance is applicable.
                    // When the preference is off, or the axis is BOTH, it is always hidden.
                    modifyDimensionViewModel.getDimensionType() != DimensionAxis.BOTH.ordinal -> {
                        when {
                            modifyDimensionViewModel.position == ViewSide.INSIDE.id && modifyDimensionViewModel.firstBitmap == null -> true
                            modifyDimensionViewModel.position == ViewSide.OUTSIDE.id && modifyDimensionViewModel.secondBitmap == null -> true
                            // Elvis binds tighter than the comparison, so a null depthValue or
                            // areaValue counts as 0.
                            modifyDimensionViewModel.solution.depthValue ?: 0f == 0f && modifyDimensionViewModel.solution.areaValue ?: 0f == 0f -> true
                            modifyDimensionViewModel.solution.depthValue ?: 0f > 0f && modifyDimensionViewModel.getDimensionType() == DimensionAxis.WIDTH.ordinal -> true
                            modifyDimensionViewModel.solution.areaValue ?: 0f > 0f && modifyDimensionViewModel.getDimensionType() == DimensionAxis.HEIGHT.ordinal -> true
                            modifyDimensionViewModel.solution.areaValue ?: 0f > 0f && modifyDimensionViewModel.solution.depthValue ?: 0f > 0f -> true
                            modifyDimensionViewModel.solution.dimensionType == ClearanceOption.NotApplicable.id -> true
                            else -> false
                        }
                    }
                    else -> true
                }
            } else true

        // Window products never offer the slab size option.
        val isWindow = modifyDimensionViewModel.solution.measureUnit == ProductType.WINDOW.id

        if (hideRatio) {
            for (i in 0 until modifyDimensionViewModel.settingDimensions.size) {
                if (MeasurementType.findTypeId(
                        activity,
                        modifyDimensionViewModel.settingDimensions[i]
                    ) == MeasurementType.AspectRatio.typeId && hideRatio
                ) {
                    // Removing by index shifts the rest of the list, so the loop must stop right
                    // after this removal.
                    modifyDimensionViewModel.settingDimensions.removeAt(i)

                    // If the removed ratio type was the current selection, fall back to the single
                    // rough opening size so the selection stays among the offered options.
                    if (modifyDimensionViewModel.dimensionPair.first == MeasurementType.AspectRatio.typeId) {
                        modifyDimensionViewModel.dimensionPair = Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._1_size.typeId
                        )
                    }
                    break // Exit the loop after removing the first match
                }
            }
        }

        if (isWindow) {
            for (i in 0 until modifyDimensionViewModel.settingDimensions.size) {
                if (MeasurementType.findTypeId(
                        activity,
                        modifyDimensionViewModel.settingDimensions[i]
                    ) == MeasurementType.SlabSize.typeId && isWindow
                ) {
                    modifyDimensionViewModel.settingDimensions.removeAt(i)
                    break // Exit the loop after removing the first match
                }
            }
        }


        // Passing false refreshes settingDimensions and the stored dimension pair without opening
        // the dialog.
        if (showDialog) {
            // The DIMENSION_TYPE key tells the shared list callback which setting the picked entry
            // belongs to.
            dialogHelper.showCustomListDialog(
                activity,
                resources.getString(R.string.text_dimensionType),
                modifyDimensionViewModel.settingDimensions,
                SettingKey.DIMENSION_TYPE.ordinal,
                activity
            )
        }

    }

    private fun recalculateFromEdits() {
        // Recalculation runs only when both inputs validate and dimensionInput14 is positive.
        // dimensionInput13 may be zero as long as it validates.
        if (binding.dimensionInput13.validate(binding.dimensionInput13.getValue()) &&
            binding.dimensionInput14.getValue() > 0 &&
            binding.dimensionInput14.validate(binding.dimensionInput14.getValue())
        ) {
            // The smaller of the two inputs is used as the base for both derived values.
            val widthOrHeight =
                minOf(binding.dimensionInput13.getValue(), binding.dimensionInput14.getValue())
            // Each derived value is computed only when its offset or clearance is positive, so a
            // zero setting leaves the stored field unchanged.
            if (modifyDimensionViewModel.rightOffset > 0) {
                updateDimensionFromDiagonal(modifyDimensionViewModel.rightOffset, widthOrHeight)
            }
            if (modifyDimensionViewModel.rightClearance > 0) {
                setDerivedDimension(modifyDimensionViewModel.rightClearance, widthOrHeight)
            }
            updateInsideWidth()

            updateInsideHeight()

            updateMinimumDimension()

            updateOutsideHeight()
        }
    }

    /**
     * The inside view writes to dimensionInput7 and every other position writes to
     * dimensionInput8.
     */
    private fun setDerivedDimension(height: Float, diagonal: Float) {
        val dimensionToUpdate =
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                binding.dimensionInput7
            } else {
                binding.dimensionInput8
            }
        val derivedDimension = UnitConvert.widthFromDiagonal(height, diagonal)
        // The result is snapped with floorToMultiple to the app's measurement step before display,
        // so it matches values the user can enter.
        dimensionToUpdate.setValue(
            UnitConvert.floorToMultiple(
                derivedDimension,
                AppUtilities.getRoundedMeasurement(application)
            )
        )
    }

    /**
     * The activity itself receives the selection, tagged with the MEASURED_TYPE key.
     */
    private fun showMeasureTypeDialog(){
        dialogHelper.showCustomListDialog(
            activity,
            resources.getString(R.string.text_measureType),
            MeasureAccuracy.Companion.listLabels(this@ModifyDimensionsActivity2),
            SettingKey.MEASURED_TYPE.ordinal,
            this
        )
    }

    companion object
}
