package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.binding.MeasureFormBinding2
import app.measure.MeasuredValues
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

class ModifyDimensionsActivity2: BaseActivity(), View.OnClickListener,
        TextListAdapter.TextItemListener,
        PopularSizeAdapter.PopularSizeListener,
        ValidatedEditText.OnValueChangedListener,
        ValidatedEditText.OnValidityListener,
        TextWatcher {

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
   /**
    * When true, the next applyDimensionState clears the aspect flags of the edited axis and then
    * resets this to false.
    */
   private var deviceConnected: Boolean = false
    private lateinit var binding: MeasureFormBinding2
    /**
     * Set once the stored preferences have been applied, so the user's later choices are not
     * overwritten.
     */
    private var defaultsApplied = false

    companion object {
        /**
         * Shows the rows for the current side, adjusts the requested type/size pair to what that
         * side and axis allow, applies stored defaults once, refreshes the fields and focuses the
         * first input. Keep the order: the aspect flags are cleared before the fields are
         * refreshed, and the focus runs last.
         */
        private fun applyDimensionState(activity: ModifyDimensionsActivity2, pair: Pair<Int, Int>) {
            val binding = activity.binding
            binding.progressBar.visibility = View.GONE
            var dimPair = pair
            // Inside and outside use different rows.
            if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                binding.rowLayout44.visibility = View.VISIBLE
                binding.rowLayout36.visibility = View.VISIBLE
                binding.rowLayout45.visibility = View.GONE
                binding.rowLayout37.visibility = View.GONE
                // On the inside, brick count always becomes a single rough opening size.
                if (pair.first == MeasurementType.BrickCount.typeId) {
                    dimPair = Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._1_size.typeId
                    )
                }
            } else {
                binding.rowLayout44.visibility = View.GONE
                binding.rowLayout36.visibility = View.GONE
                binding.rowLayout45.visibility = View.VISIBLE
                binding.rowLayout37.visibility = View.VISIBLE
                // On the outside, brick count becomes rough opening only for width or both; a
                // height-only edit keeps brick count.
                if (pair.first == MeasurementType.BrickCount.typeId) {
                    if (activity.modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal || activity.modifyDimensionViewModel.dimensionType == DimensionAxis.BOTH.ordinal) {
                        dimPair = Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._1_size.typeId
                        )
                    }
                }
            }
            // Two diagonals need both axes. A width-only or height-only edit drops to three sizes.
            // For example, rough opening with 3 sizes and 2 diagonals on width becomes rough
            // opening with 3 sizes.
            if (dimPair == Pair(
                    MeasurementType.RoughOpening.typeId,
                    MeasureSize._3_sizes_2_diagonals.typeId
                )
            ) {
                if (activity.modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal || activity.modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                    dimPair = Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._3_sizes.typeId
                    )
                }
            }
            if (dimPair == Pair(
                    MeasurementType.PlasterLine.typeId,
                    MeasureSize._3_sizes_2_diagonals.typeId
                )
            ) {
                if (activity.modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal || activity.modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                    dimPair = Pair(
                        MeasurementType.PlasterLine.typeId,
                        MeasureSize._3_sizes.typeId
                    )
                }
            }

            var designViewValues: MeasuredValues?
            designViewValues =
                if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    activity.modifyDimensionViewModel.designSolution.inside
                } else {
                    activity.modifyDimensionViewModel.designSolution.outside
                }


            // Preference defaults are applied only on the first call. Later calls keep the pair
            // passed in, after the side and axis adjustments above.
            if (!activity.defaultsApplied) {
                // The defaults run only when neither axis has a saved type. A null
                // designViewValues also passes, because both safe calls give null.
                if (designViewValues?.measuredTypeWidth == null && designViewValues?.measuredTypeHeight == null) {
                    // toInt() throws NumberFormatException if the stored string is not an integer.
                    var dimensionType = PreferenceHelper.getString(
                        "pref_key_dimension_type",
                        MeasurementType.RoughOpening.typeId.toString()
                    ).toInt()
                    var measureSize = PreferenceHelper.getString(
                        "pref_key_no_measurement",
                        MeasureSize._1_size.typeId.toString()
                    ).toInt()
                    // Two diagonals need both axes, so a single axis falls back to three sizes.
                    if (measureSize == MeasureSize._3_sizes_2_diagonals.typeId) {
                        if (activity.modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal) {
                            measureSize = MeasureSize._3_sizes.typeId
                        }
                    }
                    // Plaster line stays only inside with an overlap; otherwise frame size for n/a, else rough opening.
                    if (dimensionType == MeasurementType.PlasterLine.typeId) {
                        if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id && activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.Overlap.id) {
                            dimensionType = MeasurementType.PlasterLine.typeId
                        } else if (activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.NotApplicable.id) {
                            dimensionType = MeasurementType.FrameSize.typeId
                            measureSize = MeasureSize._1_size.typeId
                        } else {
                            dimensionType = MeasurementType.RoughOpening.typeId
                        }
                    }
                    // With clearance or overlap, rough opening and plaster line keep the preferred
                    // size. Brick count and aspect ratio are forced to one size. Any other type
                    // becomes rough opening with the preferred size.
                    if (activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.Clearance.id || activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.Overlap.id) {
                        if (dimensionType == MeasurementType.RoughOpening.typeId || dimensionType == MeasurementType.BrickCount.typeId || dimensionType == MeasurementType.AspectRatio.typeId || dimensionType == MeasurementType.PlasterLine.typeId) {
                            if (dimensionType == MeasurementType.RoughOpening.typeId || dimensionType == MeasurementType.PlasterLine.typeId) {
                                dimPair = Pair(dimensionType, measureSize)
                                binding.inputLayout5.visibility = View.VISIBLE
                            } else {
                                dimPair = Pair(dimensionType, MeasureSize._1_size.typeId)
                                binding.inputLayout5.visibility = View.GONE
                            }
                        } else {
                            dimPair = Pair(
                                MeasurementType.RoughOpening.typeId,
                                measureSize
                            )
                            binding.inputLayout5.visibility = View.VISIBLE
                        }
                    } else {
                        // A clearance that is neither clearance, overlap nor n/a leaves the pair
                        // unchanged.
                        if (activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.NotApplicable.id) {
                            // For n/a only frame, slab or popular size can be shown.
                            if (dimensionType == MeasurementType.FrameSize.typeId || dimensionType == MeasurementType.SlabSize.typeId || dimensionType == MeasurementType.PopularSize.typeId) {
                                dimPair =
                                    Pair(dimensionType, MeasureSize._1_size.typeId)
                            } else {
                                dimPair = Pair(
                                    MeasurementType.FrameSize.typeId,
                                    MeasureSize._1_size.typeId
                                )
                            }
                            binding.inputLayout5.visibility = View.GONE
                        }
                    }
                }
                activity.defaultsApplied = true
            }
            activity.hideDimensionFields()
            activity.modifyDimensionViewModel.dimensionPair = dimPair
            // This overrides any visibility set in the defaults block, so the final state of
            // inputLayout5 depends only on the type in dimPair.
            if (dimPair.first == MeasurementType.RoughOpening.typeId || dimPair.first == MeasurementType.PlasterLine.typeId) {
                binding.inputLayout5.visibility = View.VISIBLE
            } else {
                binding.inputLayout5.visibility = View.GONE
            }
            // The pair returned here, not the one stored in the view model, drives the remaining
            // updates.
            dimPair = activity.updateDimensionDisplay()
            // Clear the aspect flags of the current axis.
            if (activity.deviceConnected && dimPair.first != MeasurementType.AspectRatio.typeId) {
                var loopValues: MeasuredValues? =
                    MeasuredValues(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._1_size.typeId
                    )
                if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    loopValues = activity.modifyDimensionViewModel.designSolution.inside
                } else if (activity.modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                    loopValues = activity.modifyDimensionViewModel.designSolution.outside
                }
                // A null inside or outside value skips the reset.
                loopValues?.let {
                    when (activity.modifyDimensionViewModel.dimensionType) {
                        DimensionAxis.WIDTH.ordinal -> it.setAspectWidth(false)
                        DimensionAxis.HEIGHT.ordinal -> it.setAspectHeight(false)
                        DimensionAxis.BOTH.ordinal -> {
                            it.setAspectWidth(false)
                            it.setAspectHeight(false)
                        }
                    }
                }
            }
            activity.updateDimensionFields(dimPair)
            // Reset after updateDimensionFields, so the next call does not clear the aspect flags
            // again unless the flag is set once more.
            activity.deviceConnected = false
            activity.updateDimensionLayout(dimPair)
            activity.resetEmptyDimensions()
            activity.updateAspectRatioButton(dimPair)
            activity.updateImeOptions()
            // Extra updates for rough opening or plaster line measured in several sizes.
            val designValue = activity.modifyDimensionViewModel.designSolution.inside
            if (designValue != null && (designValue.type == MeasurementType.RoughOpening.typeId || designValue.type == MeasurementType.PlasterLine.typeId) && (designValue.measurement == MeasureSize._2_sizes.typeId || designValue.measurement == MeasureSize._3_sizes.typeId || designValue.measurement == MeasureSize._3_sizes_2_diagonals.typeId)) {
                if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    // A null clearance counts as 0, so only a positive clearance triggers the
                    // update.
                    if ((activity.modifyDimensionViewModel.solution.widthClearance ?: 0f) > 0) {
                        activity.updateInsideWidth()
                    }
                    if ((activity.modifyDimensionViewModel.solution.heightClearance
                            ?: 0f) > 0
                    ) {
                        activity.updateInsideHeight()
                    }
                } else {
                    if ((activity.modifyDimensionViewModel.solution.widthClearance ?: 0f) > 0) {
                        activity.updateMinimumDimension()
                    }
                    if ((activity.modifyDimensionViewModel.solution.heightClearance
                            ?: 0f) > 0
                    ) {
                        activity.updateOutsideHeight()
                    }
                }
                // With two diagonals both axes are refreshed whatever the clearance, so an axis
                // may be updated twice.
                if (designValue.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                    if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        activity.updateInsideHeight()
                        activity.updateInsideWidth()
                    } else {
                        activity.updateOutsideHeight()
                        activity.updateMinimumDimension()
                    }
                }
            }
            // Focus the first field and show the keyboard.
            val input = activity.getEditDimensions(activity.modifyDimensionViewModel.dimensionPair)
            input[0].requestFocus()
            val keyboard =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.showSoftInput(input[0], 1)
        }
    }

}
