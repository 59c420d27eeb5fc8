package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import app.binding.MeasureFormBinding2
import app.model.ClearanceOption.Clearance
import app.model.ClearanceOption.Overlap
import app.model.MeasureSize._1_size
import app.model.MeasureSize._2_sizes
import app.model.MeasureSize._3_sizes
import app.model.MeasureSize._3_sizes_2_diagonals
import app.model.MeasurementType.PlasterLine
import app.model.MeasurementType.RoughOpening
import app.model.MeasurementType.SlabSize
import app.model.ViewSide.INSIDE

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener,
    TextWatcher {
    private lateinit var binding: MeasureFormBinding2
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    /**
     * Checks the opening sizes against the product sizes for the chosen clearance or overlap
     * and shows an error on each product size that does not fit.
     */
    private fun validateDimensions2(): Boolean {
        var isValid = true
        // Any position other than INSIDE is checked against the outside fields.
        if (modifyDimensionViewModel.getPosition() == INSIDE.id) { /*Inside*/
            // SlabSize and PlasterLine always use the overlap rule, even when Clearance is
            // selected.
            if (modifyDimensionViewModel.solution.clearanceId == Clearance.id
                && (modifyDimensionViewModel.dimensionPair.first != SlabSize.typeId
                                && modifyDimensionViewModel.dimensionPair.first != PlasterLine.typeId)
            ) {
                if (binding.insideWidth.value < binding.productWidth.value) {
                    // The fit error is set only when both fields pass their own validate, so an
                    // entry that is invalid by itself is not reported as a size mismatch.
                    if (binding.insideWidth.validate(binding.insideWidth.value)) {
                        if (binding.productWidth.validate(binding.productWidth.value)) {
                            binding.productWidth.error =
                                getString(R.string.error_clearance_size)
                            // Width only clears isValid and does not return, so a height mismatch
                            // can still be flagged in the same pass and both errors show together.
                            isValid = false
                        }
                    }
                }
                if (binding.insideHeight.value < binding.productHeight.value) {
                    if (binding.insideHeight.validate(binding.insideHeight.value)) {
                        if (binding.productHeight.validate(binding.productHeight.value)) {
                            binding.productHeight.error =
                                getString(R.string.error_clearance_size)
                            // Height is the last check in this branch, so returning here gives the
                            // same result as clearing isValid.
                            return false
                        }
                    }
                }
            } else if (modifyDimensionViewModel.solution.clearanceId == Overlap.id ||
                (modifyDimensionViewModel.dimensionPair.first == SlabSize.typeId
                        || modifyDimensionViewModel.dimensionPair.first == PlasterLine.typeId)
            ) {
                if (binding.insideWidth.value > binding.productWidth.value) {
                    if (binding.insideWidth.validate(binding.insideWidth.value)) {
                        if (binding.productWidth.validate(binding.productWidth.value)) {
                            binding.productWidth.error =
                                getString(R.string.error_overlap_size)
                            isValid = false
                        }
                    }
                }
                if (binding.insideHeight.value > binding.productHeight.value) {
                    if (binding.insideHeight.validate(binding.insideHeight.value)) {
                        if (binding.productHeight.validate(binding.productHeight.value)) {
                            binding.productHeight.error =
                                getString(R.string.error_overlap_size)
                            return false
                        }
                    }
                }
            }
        } else { /*Outside*/
            if (modifyDimensionViewModel.solution.clearanceId == Clearance.id
                && modifyDimensionViewModel.dimensionPair.first != SlabSize.typeId
                && modifyDimensionViewModel.dimensionPair.first != PlasterLine.typeId
            ) {
                if (binding.outsideWidth.value < binding.productWidth.value) {
                    if (binding.outsideWidth.validate(binding.outsideWidth.value)) {
                        if (binding.productWidth.validate(binding.productWidth.value)) {
                            binding.productWidth.error =
                                getString(R.string.error_clearance_size)
                            isValid = false
                        }
                    }
                }
                if (binding.outsideHeight.value < binding.productHeight.value) {
                    if (binding.outsideHeight.validate(binding.outsideHeight.value)) {
                        if (binding.productHeight.validate(binding.productHeight.value)) {
                            binding.productHeight.error =
                                getString(R.string.error_clearance_size)
                            return false
                        }
                    }
                }
            } else if (modifyDimensionViewModel.solution.clearanceId == Overlap.id ||
                modifyDimensionViewModel.dimensionPair.first == SlabSize.typeId
                || modifyDimensionViewModel.dimensionPair.first == PlasterLine.typeId
            ) {
                if (binding.outsideWidth.value > binding.productWidth.value) {
                    if (binding.outsideWidth.validate(binding.outsideWidth.value)) {
                        if (binding.productWidth.validate(binding.productWidth.value)) {
                            binding.productWidth.error =
                                getString(R.string.error_overlap_size)
                            isValid = false
                        }
                    }
                }
                if (binding.outsideHeight.value > binding.productHeight.value) {
                    if (binding.outsideHeight.validate(binding.outsideHeight.value)) {
                        if (binding.productHeight.validate(binding.productHeight.value)) {
                            binding.productHeight.error =
                                getString(R.string.error_overlap_size)
                            return false
                        }
                    }
                }
            }
        }
        return isValid
    }


    /**
     * Enables the controls that depend on an entered size and puts the "next" keyboard action
     * on the last size field of the current layout.
     */
    private fun updateImeOptions() {
        // The first value of the pair is a measurement type id and the second is a MeasureSize id.
        val dimensionPair: Pair<Int, Int> = modifyDimensionViewModel.dimensionPair
        if (modifyDimensionViewModel.getPosition() == INSIDE.id) { /*Inside*/
            // Only a positive size enables the option and action controls; zero or less disables
            // them.
            if (binding.insideWidth.value > 0) {
                binding.insideWidthOption.isEnabled = true
                binding.insideWidthAction.isEnabled = true
                // The layout is refreshed for the current pair before the field that ends that
                // layout gets the IME option.
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                // Single-size layouts, and every SlabSize layout, end on this field, so it gets
                // the next action. Multi-size layouts put the next action on the Last field
                // instead.
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId ||
                    dimensionPair == (Pair(PlasterLine.typeId, _1_size.id))
                ) {
                    binding.insideWidth.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    )) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        PlasterLine.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    // A pair matching neither branch leaves all IME options unchanged. Options are
                    // only ever set to the next action here and never reset.
                    binding.insideWidthLast.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.insideWidthOption.isEnabled = false
                binding.insideWidthAction.isEnabled = false
            }
            if (binding.insideHeight.value > 0) {
                binding.insideHeightOption.isEnabled = true
                binding.insideHeightAction.isEnabled = true
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId ||
                    dimensionPair == (Pair(PlasterLine.typeId, _1_size.id))
                ) {
                    binding.insideHeight.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    )) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        PlasterLine.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    binding.insideHeightLast.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.insideHeightOption.isEnabled = false
                binding.insideHeightAction.isEnabled = false
            }
        } else { /*Outside*/
            if (binding.outsideWidth.value > 0) {
                binding.outsideWidthOption.isEnabled = true
                binding.outsideWidthAction.isEnabled = true
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                // The outside checks list no PlasterLine pairs, so an outside PlasterLine layout
                // gets no IME option from this method.
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId
                ) {
                    binding.outsideWidth.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    binding.outsideWidthLast.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.outsideWidthOption.isEnabled = false
                binding.outsideWidthAction.isEnabled = false
            }
            if (binding.outsideHeight.value > 0) {
                binding.outsideHeightOption.isEnabled = true
                binding.outsideHeightAction.isEnabled = true
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId
                ) {
                    binding.outsideHeight.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    binding.outsideHeightLast.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.outsideHeightOption.isEnabled = false
                binding.outsideHeightAction.isEnabled = false
            }
        }
    }

    companion object {
        const val TAG = "ModifyDimensions"
    }
}
