package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import app.binding.MeasureFormBinding2
import app.measure.Clearance
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener, TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    private lateinit var binding: MeasureFormBinding2

    private fun clearErrors(edtArray: Array<EditDimension>) {
        edtArray.forEach {
            it.error = null
        }
    }

    /**
     * The filtered list below reuses the vararg's name, which is why shadowing is suppressed.
     */
    @Suppress("NAME_SHADOWING")
    private fun applyHeights(vararg heights: Float) {
        // Entries equal to this marker are dropped before any offset is taken, so (10, 9999, 70)
        // becomes [10, 70].
        val heightToBeRemoved = 9999.0f
        // Every field on the current side goes back to the primary colour first, so no mark from
        // an earlier call survives. The when yields the fifth field, which the trailing call
        // resets.
        run {
            when {
                modifyDimensionViewModel.position == ViewSide.INSIDE.id -> {
                    binding.dimensionInput18.setTextColorPrimary()
                    binding.dimensionInput20.setTextColorPrimary()
                    binding.dimensionInput23.setTextColorPrimary()
                    binding.dimensionInput5.setTextColorPrimary()
                    binding.dimensionInput9
                }
                else -> {
                    binding.dimensionInput19.setTextColorPrimary()
                    binding.dimensionInput21.setTextColorPrimary()
                    binding.dimensionInput24.setTextColorPrimary()
                    binding.dimensionInput6.setTextColorPrimary()
                    binding.dimensionInput10
                }
            }
        }.setTextColorPrimary()

        // filter out the 9999 value from the heights
        val heights = heights
            .toMutableList()
            .let { list -> ArrayList<Float>().apply { list.forEach { if (it != heightToBeRemoved) add(it) } } }

        // With no heights left, both values become 0. The difference is then 0 and neither
        // colouring branch below runs.
        modifyDimensionViewModel.topOffset = heights.firstOrNull() ?: 0f
        modifyDimensionViewModel.leftClearance = heights.lastOrNull() ?: 0f

        // a clearance of at least 50 marks the matching field and may fix the width
        val has50 = modifyDimensionViewModel.leftClearance - modifyDimensionViewModel.topOffset >= 50f
        // otherwise a clearance of at least 25 marks the matching field and may fix the height
        val has25 = modifyDimensionViewModel.leftClearance - modifyDimensionViewModel.topOffset >= 25f
        // Both flags are cleared on each call. At most one is set again, because the 50 branch is
        // checked before the 25 branch.
        modifyDimensionViewModel.fixedWidth = false
        modifyDimensionViewModel.fixedHeight = false

        if (has50 && modifyDimensionViewModel.leftClearance != heightToBeRemoved && heights.isNotEmpty()) {
            // leftClearance is the last entry, so the indexed lookups stop at or before the last
            // valid index and never run past the list. With duplicate values, the lowest matching
            // index wins. For example, [10, 70] gives a difference of 60, so the second field
            // turns secondary.
            when (modifyDimensionViewModel.leftClearance) {
                heights[0] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput18.setTextColorSecondary()
                } else {
                    binding.dimensionInput19.setTextColorSecondary()
                }
                // For two-size rough opening or plaster line measurements, index 1 maps to the
                // same 23/24 field that index 2 uses otherwise.
                heights[1] -> {
                    if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId)) {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput23.setTextColorSecondary()
                        } else {
                            binding.dimensionInput24.setTextColorSecondary()
                        }
                    } else {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput20.setTextColorSecondary()
                        } else {
                            binding.dimensionInput21.setTextColorSecondary()
                        }
                    }
                }
                heights[2] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput23.setTextColorSecondary()
                } else {
                    binding.dimensionInput24.setTextColorSecondary()
                }
                heights[3] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput5.setTextColorSecondary()
                } else {
                    binding.dimensionInput6.setTextColorSecondary()
                }
                heights[4] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput9.setTextColorSecondary()
                } else {
                    binding.dimensionInput10.setTextColorSecondary()
                }
            }

            // fixedWidth is set only when the dimension being edited is not the width axis.
            if (modifyDimensionViewModel.dimensionType != DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.fixedWidth = true
            }
        } else if (has25 && (modifyDimensionViewModel.leftClearance != heightToBeRemoved) && heights.isNotEmpty()) {
            // A difference from 25 up to below 50 lands here. For example, [10, 45] colours the
            // second field with the accent and may set fixedHeight.
            when (modifyDimensionViewModel.leftClearance) {
                heights[0] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput18.setTextColorAccent()
                } else {
                    binding.dimensionInput19.setTextColorAccent()
                }
                heights[1] -> {
                    if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId)) {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput23.setTextColorAccent()
                        } else {
                            binding.dimensionInput24.setTextColorAccent()
                        }
                    } else {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput20.setTextColorAccent()
                        } else {
                            binding.dimensionInput21.setTextColorAccent()
                        }
                    }
                }
                heights[2] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput23.setTextColorAccent()
                } else {
                    binding.dimensionInput24.setTextColorAccent()
                }
                heights[3] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput5.setTextColorAccent()
                } else {
                    binding.dimensionInput6.setTextColorAccent()
                }
                heights[4] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput9.setTextColorAccent()
                } else {
                    binding.dimensionInput10.setTextColorAccent()
                }
            }

            if (modifyDimensionViewModel.dimensionType != DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.fixedHeight = true
            }
        }

        // topOffset is taken from heights[0], so the first branch matches for any non-NaN value.
        // This step runs after the clearance marks, so if a duplicate value marked the first
        // field, that field is recoloured tertiary.
        if (heights.isNotEmpty()) {
            when {
                modifyDimensionViewModel.position == ViewSide.INSIDE.id -> {
                    when (modifyDimensionViewModel.topOffset) {
                        heights[0] -> binding.dimensionInput18
                        heights[1] -> when {
                            modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> binding.dimensionInput23
                            else -> binding.dimensionInput20
                        }
                        heights[2] -> binding.dimensionInput23
                        heights[3] -> binding.dimensionInput5
                        heights[4] -> binding.dimensionInput9
                        else -> return
                    }
                }
                else -> {
                    when (modifyDimensionViewModel.topOffset) {
                        heights[0] -> binding.dimensionInput19
                        heights[1] -> when {
                            modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> binding.dimensionInput24
                            else -> binding.dimensionInput21
                        }
                        heights[2] -> binding.dimensionInput24
                        heights[3] -> binding.dimensionInput6
                        heights[4] -> binding.dimensionInput10
                        else -> return
                    }
                }
            }.setTextColorTertiary()
        }
    }

    companion object {
        private fun onViewModelChanged(mainActivity: ModifyDimensionsActivity2, it: Clearance) {
            mainActivity.modifyDimensionViewModel.position == ViewSide.INSIDE.id
            mainActivity.updateImeOptions()
            mainActivity.updateClearances()
        }
    }
}
