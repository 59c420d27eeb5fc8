package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import binding.MeasureFormBinding
import app.measure.MmaModel
import app.measure.Size
import app.model.DimensionAxis
import app.model.MeasureAccuracy
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide
import app.units.UnitConvert
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

/**
 * Form screen for editing one design solution's dimensions. It listens to clicks, list picks,
 * popular-size picks and the validated inputs, and writes the entered values back through the view
 * model.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener, TextWatcher {

    companion object

    /**
     * Both lateinit fields must be assigned before applyDimensionChanges runs. Reading either one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: MeasureFormBinding
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    // Pushes the form's accuracy choice and entered sizes into the view model, the solution
    // and the design solution's size, brick and opening models.
    private fun applyDimensionChanges() {
        with(binding) {
            // Accuracy is ESTIMATED only while radioButton2 is checked. Any other radio state,
            // including none checked, stores ACCURATE.
            modifyDimensionViewModel.measureAccuracy =
                if (radioButton2.isChecked) {
                    MeasureAccuracy.ESTIMATED.typeId
                } else {
                    MeasureAccuracy.ACCURATE.typeId
                }
            // Only INSIDE writes the inside values. Every other position id, not just OUTSIDE,
            // falls through to the outside values.
            when (modifyDimensionViewModel.position) {
                ViewSide.INSIDE.id -> {
                    modifyDimensionViewModel.designSolution.measuredValuesInside?.measurement =
                        modifyDimensionViewModel.dimensionPair.first
                    modifyDimensionViewModel.designSolution.measuredValuesInside?.noMeasurement =
                        modifyDimensionViewModel.dimensionPair.second
                    // WIDTH or HEIGHT sets the accuracy for that axis alone. Any other
                    // dimensionType sets both axes and may also clear the aspect flags.
                    when (modifyDimensionViewModel.dimensionType) {
                        DimensionAxis.WIDTH.ordinal ->
                            modifyDimensionViewModel.designSolution.measuredValuesInside?.measuredTypeWidth =
                            modifyDimensionViewModel.measureAccuracy
                        DimensionAxis.HEIGHT.ordinal ->
                            modifyDimensionViewModel.designSolution.measuredValuesInside?.measuredTypeHeight =
                            modifyDimensionViewModel.measureAccuracy
                        else -> {
                            modifyDimensionViewModel.designSolution.measuredValuesInside?.measuredTypeHeight =
                                modifyDimensionViewModel.measureAccuracy
                            modifyDimensionViewModel.designSolution.measuredValuesInside?.measuredTypeWidth =
                                modifyDimensionViewModel.measureAccuracy
                            modifyDimensionViewModel.designSolution.measuredValuesInside?.apply {
                                // The aspect flags are cleared only for an accurate measure in the
                                // both-axes case. An estimated measure leaves them as they were.
                                if (modifyDimensionViewModel.measureAccuracy == MeasureAccuracy.ACCURATE.typeId) {
                                    aspectWidth = false
                                    aspectHeight = false
                                }
                            }
                        }
                    }
                }
                else -> {
                    modifyDimensionViewModel.designSolution.measuredValuesOutside?.measurement =
                        modifyDimensionViewModel.dimensionPair.first
                    modifyDimensionViewModel.designSolution.measuredValuesOutside?.noMeasurement =
                        modifyDimensionViewModel.dimensionPair.second
                    when (modifyDimensionViewModel.dimensionType) {
                        DimensionAxis.WIDTH.ordinal ->
                            modifyDimensionViewModel.designSolution.measuredValuesOutside?.measuredTypeWidth =
                            modifyDimensionViewModel.measureAccuracy
                        DimensionAxis.HEIGHT.ordinal ->
                            modifyDimensionViewModel.designSolution.measuredValuesOutside?.measuredTypeHeight =
                            modifyDimensionViewModel.measureAccuracy
                        else -> {
                            modifyDimensionViewModel.designSolution.measuredValuesOutside?.measuredTypeHeight =
                                modifyDimensionViewModel.measureAccuracy
                            modifyDimensionViewModel.designSolution.measuredValuesOutside?.measuredTypeWidth =
                                modifyDimensionViewModel.measureAccuracy
                            modifyDimensionViewModel.designSolution.measuredValuesOutside?.apply {
                                if (modifyDimensionViewModel.measureAccuracy == MeasureAccuracy.ACCURATE.typeId) {
                                    aspectWidth = false
                                    aspectHeight = false
                                }
                            }
                        }
                    }
                }
            }
            // The solution's width and height always come from inputs 15 and 16, whatever the
            // measurement type. The current values are set before the area call because it reads
            // them.
            modifyDimensionViewModel.solution.height = dimensionInput16.value
            modifyDimensionViewModel.solution.width = dimensionInput15.value
            modifyDimensionViewModel.currentWidth = dimensionInput15.value
            modifyDimensionViewModel.currentHeight = dimensionInput16.value
            val areaPerimeter =
                UnitConvert.areaAndPerimeter(
                    modifyDimensionViewModel.currentWidth,
                    modifyDimensionViewModel.currentHeight
                )
            // areaAndPerimeter returns area at index 0 and perimeter at index 1.
            modifyDimensionViewModel.solution.area = areaPerimeter[0]
            modifyDimensionViewModel.solution.perimeter = areaPerimeter[1]
            // Pair is a data class, so each branch matches on both components. Rough opening and
            // plaster line share one field layout for each size count.
            with(modifyDimensionViewModel.dimensionPair) {
                when (this) {
                    Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._1_size.typeId
                    ),
                    Pair(
                        MeasurementType.PlasterLine.typeId,
                        MeasureSize._1_size.typeId
                    ) -> {
                        // Each write below goes through ?., so a missing opening model or a
                        // missing dimension entry is skipped without error.
                        when (modifyDimensionViewModel.position) {
                            ViewSide.INSIDE.id -> {
                                modifyDimensionViewModel.designSolution.mmaInside?.apply {
                                    // The single-size layout reads its own inputs, 27/17 inside
                                    // and 32/22 outside, not the ones shared by the multi-size
                                    // layouts.
                                    dimension1Ref?.width = dimensionInput27.value
                                    dimension1Ref?.height = dimensionInput17.value
                                }
                            }
                            else -> {
                                modifyDimensionViewModel.designSolution.mmaOutside?.apply {
                                    dimension1Ref?.width = dimensionInput32.value
                                    dimension1Ref?.height = dimensionInput22.value
                                }
                            }
                        }
                    }
                    // With two sizes only dimension1Ref and dimension3 are written. dimension2
                    // keeps its earlier value.
                    Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._2_sizes.typeId
                    ),
                    Pair(
                        MeasurementType.PlasterLine.typeId,
                        MeasureSize._2_sizes.typeId
                    ) -> {
                        when (modifyDimensionViewModel.position) {
                            ViewSide.INSIDE.id -> {
                                modifyDimensionViewModel.designSolution.mmaInside?.apply {
                                    dimension1Ref?.width = dimensionInput33.value
                                    dimension3?.width = dimensionInput28.value
                                    dimension1Ref?.height = dimensionInput18.value
                                    dimension3?.height = dimensionInput23.value
                                }
                            }
                            else -> {
                                modifyDimensionViewModel.designSolution.mmaOutside?.apply {
                                    dimension1Ref?.width = dimensionInput34.value
                                    dimension3?.width = dimensionInput29.value
                                    dimension1Ref?.height = dimensionInput19.value
                                    dimension3?.height = dimensionInput24.value
                                }
                            }
                        }
                    }
                    // Three sizes add dimension2 to the two-size fields. The input ids for each
                    // field stay the same.
                    Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._3_sizes.typeId
                    ),
                    Pair(
                        MeasurementType.PlasterLine.typeId,
                        MeasureSize._3_sizes.typeId
                    ) -> {
                        when (modifyDimensionViewModel.position) {
                            ViewSide.INSIDE.id -> {
                                modifyDimensionViewModel.designSolution.mmaInside?.apply {
                                    dimension1Ref?.width = dimensionInput33.value
                                    dimension2?.width = dimensionInput30.value
                                    dimension3?.width = dimensionInput28.value
                                    dimension1Ref?.height = dimensionInput18.value
                                    dimension2?.height = dimensionInput20.value
                                    dimension3?.height = dimensionInput23.value
                                }
                            }
                            else -> {
                                modifyDimensionViewModel.designSolution.mmaOutside?.apply {
                                    dimension1Ref?.width = dimensionInput34.value
                                    dimension2?.width = dimensionInput31.value
                                    dimension3?.width = dimensionInput29.value
                                    dimension1Ref?.height = dimensionInput19.value
                                    dimension2?.height = dimensionInput21.value
                                    dimension3?.height = dimensionInput24.value
                                }
                            }
                        }
                    }
                    // This layout adds dimension4, dimension5 and both diagonals to the three-size
                    // fields.
                    Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._3_sizes_2_diagonals.typeId
                    ),
                    Pair(
                        MeasurementType.PlasterLine.typeId,
                        MeasureSize._3_sizes_2_diagonals.typeId
                    ) -> {
                        when (modifyDimensionViewModel.position) {
                            ViewSide.INSIDE.id -> {
                                modifyDimensionViewModel.designSolution.mmaInside?.apply {
                                    dimension1Ref?.width = dimensionInput33.value
                                    dimension2?.width = dimensionInput30.value
                                    dimension3?.width = dimensionInput28.value
                                    dimension4?.width = dimensionInput7.value
                                    dimension5?.width = dimensionInput11.value
                                    // Both sides read the diagonals from inputs 13 and 14. Only
                                    // the size fields differ between inside and outside.
                                    diagonal1 = dimensionInput13.value
                                    diagonal2 = dimensionInput14.value

                                    dimension1Ref?.height = dimensionInput18.value
                                    dimension2?.height = dimensionInput20.value
                                    dimension3?.height = dimensionInput23.value
                                    dimension4?.height = dimensionInput5.value
                                    dimension5?.height = dimensionInput9.value
                                }
                            }
                            else -> {
                                modifyDimensionViewModel.designSolution.mmaOutside?.apply {
                                    dimension1Ref?.width = dimensionInput34.value
                                    dimension2?.width = dimensionInput31.value
                                    dimension3?.width = dimensionInput29.value
                                    dimension4?.width = dimensionInput8.value
                                    dimension5?.width = dimensionInput12.value
                                    diagonal1 = dimensionInput13.value
                                    diagonal2 = dimensionInput14.value

                                    dimension1Ref?.height = dimensionInput19.value
                                    dimension2?.height = dimensionInput21.value
                                    dimension3?.height = dimensionInput24.value
                                    dimension4?.height = dimensionInput6.value
                                    dimension5?.height = dimensionInput10.value
                                }
                            }
                        }
                    }
                    else -> {
                        // Types other than popular size and brick count write nothing here. The
                        // same is true of a rough opening or plaster line paired with a size count
                        // not listed above.
                        if (first == MeasurementType.PopularSize.typeId) {
                            modifyDimensionViewModel.designSolution.popularSize?.apply {
                                width = dimensionInput26.value
                                height = dimensionInput25.value
                            }
                        } else if (first == MeasurementType.BrickCount.typeId) {
                            modifyDimensionViewModel.designSolution.brickCount?.apply {
                                // The brick count is stored as an Int, while brick and mortar
                                // heights keep the input's value type. Mortar height is read from
                                // clearanceInput5.
                                count = brickCountInput.value.toInt()
                                brickHeight = brickHeightInput.value
                                mortarHeight = clearanceInput5.value
                            }
                        }
                    }
                }
            }
            // A single measured size replaces an existing opening model with one built from that size.
            when (modifyDimensionViewModel.position) {
                ViewSide.INSIDE.id -> {
                    modifyDimensionViewModel.designSolution.measuredValuesInside?.apply {
                        if (measurement == MeasureSize._1_size.typeId) {
                            // A new model is built only when one already exists, so a null model
                            // stays null. This runs after the writes above, so dimension fields
                            // just set on the old model are discarded.
                            modifyDimensionViewModel.designSolution.mmaInside?.let {
                                modifyDimensionViewModel.designSolution.mmaInside =
                                    MmaModel(
                                        Size(
                                            width,
                                            height
                                        )
                                    )
                            }
                        }
                    }
                }
                // Unlike the earlier branch, only INSIDE and OUTSIDE are handled here. Any other
                // position id skips the rebuild.
                ViewSide.OUTSIDE.id -> {
                    modifyDimensionViewModel.designSolution.measuredValuesOutside?.apply {
                        if (measurement == MeasureSize._1_size.typeId) {
                            modifyDimensionViewModel.designSolution.mmaOutside?.let {
                                modifyDimensionViewModel.designSolution.mmaOutside =
                                    MmaModel(
                                        Size(
                                            width,
                                            height
                                        )
                                    )
                            }
                        }
                    }
                }
            }
        }
    }
}
