package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.binding.MeasureFormBinding2
import app.measure.MeasuredValues
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide
import app.measure.model.MeasureSettings
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

// Fills the dimension inputs and clearance fields from the design solution and keeps them
// in step with the view model.
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {

    private var isInitialized: Boolean = false
    private lateinit var binding: MeasureFormBinding2
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    private var dimensionType =
        Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
    private var measurementUnit = 0

    // Shows the current width and height once the matching settings values are present
    private val firstObserver = Observer<MeasureSettings> { measureSettings ->
        measureSettings.depthValue?.let {
            // The settings values only gate the update. The shown numbers come from the view
            // model.
            binding.dimensionInput15.value = modifyDimensionViewModel.currentWidth
        }
        measureSettings.areaValue?.let {
            binding.dimensionInput16.value = modifyDimensionViewModel.currentHeight
        }
    }
    private val secondObserver = Observer<String> {
    }


    /**
     * Returns true for an empty array. equals compares like a boxed Float, so -0f and NaN count as
     * non-zero here, unlike ==.
     */
    private fun isAllZero(edtArray: Array<EditDimension>): Boolean {
        for (edt in edtArray) {
            if (!edt.value.equals(0f)) return false
        }
        return true
    }

    /**
     * The measured values for both sides are always applied. The ?: return branches below only
     * skip the per-size fields, and they leave every field already written in place.
     */
    private fun updateDimensionFields(dimensionType: Pair<Int, Int>) {
        var measuredValues: MeasuredValues? = null
        // Width and height are written to the inputs before updateClearances runs, because it
        // reads dimensionInput27 and dimensionInput17 to decide whether to fill clearances.
        measuredValues = modifyDimensionViewModel.designSolution.insideMeasuredValues
        if (measuredValues != null)
        {
            updateImeOptions()
            binding.dimensionInput27.value = measuredValues.width
            binding.dimensionInput17.value = measuredValues.height
            modifyDimensionViewModel.insideWidth = measuredValues.width
            modifyDimensionViewModel.insideHeight = measuredValues.height
            // Only the side matching the view model's position is refreshed here. The outside
            // block below makes the same call, so that side's clearances are written twice.
            updateClearances()
        }


        measuredValues = modifyDimensionViewModel.designSolution.outsideMeasuredValues
        if (measuredValues != null)
        {
            updateImeOptions()
            binding.dimensionInput32.value = measuredValues.width
            binding.dimensionInput22.value = measuredValues.height
            modifyDimensionViewModel.outsideWidth = measuredValues.width
            modifyDimensionViewModel.outsideHeight = measuredValues.height
            updateClearances()
        }


        // Pairs compare by value, so any type and size pair built elsewhere matches these cases.
        // Rough opening and plaster line share field layouts, with inside and outside using
        // different inputs.
        when (dimensionType) {
            Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._2_sizes.typeId
            ), Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._2_sizes.typeId
            ) -> {

                if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    val twoSizes =
                        modifyDimensionViewModel.designSolution.insideDimensions
                            ?: return
                    // dimension1Ref and dimension3 take the same inputs in all three size layouts,
                    // so switching layouts keeps those fields.
                    binding.dimensionInput33.value = twoSizes.dimension1Ref.widthValue
                    binding.dimensionInput28.value = twoSizes.dimension3.widthValue
                    binding.dimensionInput18.value = twoSizes.dimension1Ref.heightValue
                    binding.dimensionInput23.value = twoSizes.dimension3.heightValue

                } else {
                    val twoSizes =
                        modifyDimensionViewModel.designSolution.outsideDimensions
                            ?: return
                    binding.dimensionInput34.value = twoSizes.dimension1Ref.widthValue
                    binding.dimensionInput29.value = twoSizes.dimension3.widthValue
                    binding.dimensionInput19.value = twoSizes.dimension1Ref.heightValue
                    binding.dimensionInput24.value = twoSizes.dimension3.heightValue

                }
            }
            Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes.typeId
            ), Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes.typeId
            ) -> {

                if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    val threeSizes =
                        modifyDimensionViewModel.designSolution.insideDimensions
                            ?: return
                    binding.dimensionInput33.value = threeSizes.dimension1Ref.widthValue
                    binding.dimensionInput30.value = threeSizes.dimension2.widthValue
                    binding.dimensionInput28.value = threeSizes.dimension3.widthValue
                    binding.dimensionInput18.value = threeSizes.dimension1Ref.heightValue
                    binding.dimensionInput20.value = threeSizes.dimension2.heightValue
                    binding.dimensionInput23.value = threeSizes.dimension3.heightValue

                } else {
                    val threeSizes =
                        modifyDimensionViewModel.designSolution.outsideDimensions
                            ?: return
                    binding.dimensionInput34.value = threeSizes.dimension1Ref.widthValue
                    binding.dimensionInput31.value = threeSizes.dimension2.widthValue
                    binding.dimensionInput29.value = threeSizes.dimension3.widthValue
                    binding.dimensionInput19.value = threeSizes.dimension1Ref.heightValue
                    binding.dimensionInput21.value = threeSizes.dimension2.heightValue
                    binding.dimensionInput24.value = threeSizes.dimension3.heightValue

                }

            }
            Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId
            ), Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId
            ) -> {

                if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    val threeSizesTwoDiagonals =
                        modifyDimensionViewModel.designSolution.insideDimensions
                            ?: return
                    binding.dimensionInput33.value =
                        threeSizesTwoDiagonals.dimension1Ref.widthValue
                    binding.dimensionInput30.value = threeSizesTwoDiagonals.dimension2.widthValue
                    binding.dimensionInput28.value = threeSizesTwoDiagonals.dimension3.widthValue
                    binding.dimensionInput7.value = threeSizesTwoDiagonals.dimension4.widthValue
                    binding.dimensionInput11.value = threeSizesTwoDiagonals.dimension5.widthValue
                    binding.dimensionInput18.value = threeSizesTwoDiagonals.dimension1Ref.heightValue
                    binding.dimensionInput20.value = threeSizesTwoDiagonals.dimension2.heightValue
                    binding.dimensionInput23.value = threeSizesTwoDiagonals.dimension3.heightValue
                    binding.dimensionInput5.value = threeSizesTwoDiagonals.dimension4.heightValue
                    binding.dimensionInput9.value = threeSizesTwoDiagonals.dimension5.heightValue
                    // The two diagonal inputs are shared by inside and outside.
                    binding.dimensionInput13.value = threeSizesTwoDiagonals.diagonal1
                    binding.dimensionInput14.value = threeSizesTwoDiagonals.diagonal2

                } else {
                    val threeSizesTwoDiagonals =
                        modifyDimensionViewModel.designSolution.outsideDimensions
                            ?: return
                    binding.dimensionInput34.value =
                        threeSizesTwoDiagonals.dimension1Ref.widthValue
                    binding.dimensionInput31.value = threeSizesTwoDiagonals.dimension2.widthValue
                    binding.dimensionInput29.value = threeSizesTwoDiagonals.dimension3.widthValue
                    binding.dimensionInput8.value = threeSizesTwoDiagonals.dimension4.widthValue
                    binding.dimensionInput12.value = threeSizesTwoDiagonals.dimension5.widthValue
                    binding.dimensionInput19.value = threeSizesTwoDiagonals.dimension1Ref.heightValue
                    binding.dimensionInput21.value = threeSizesTwoDiagonals.dimension2.heightValue
                    binding.dimensionInput24.value = threeSizesTwoDiagonals.dimension3.heightValue
                    binding.dimensionInput6.value = threeSizesTwoDiagonals.dimension4.heightValue
                    binding.dimensionInput10.value = threeSizesTwoDiagonals.dimension5.heightValue
                    binding.dimensionInput13.value = threeSizesTwoDiagonals.diagonal1
                    binding.dimensionInput14.value = threeSizesTwoDiagonals.diagonal2

                }

            }
            else -> when (dimensionType.first) {
                MeasurementType.PopularSize.typeId -> {

                    val popularSize =
                        modifyDimensionViewModel.designSolution.popularSize
                            ?: return
                    binding.dimensionInput26.value = popularSize.widthValue
                    binding.dimensionInput25.value = popularSize.heightValue
                }
                MeasurementType.BrickCount.typeId -> {

                    val brickCount = modifyDimensionViewModel.designSolution.brickCount

                    // A missing brick count shows 0, which resetEmptyDimensions treats as empty.
                    binding.dimensionInput3.value = brickCount?.countAlt ?: 0f
                    // The fallback is parsed with toFloat, so a stored preference that is not a
                    // number throws NumberFormatException. An unset one gives 0.
                    binding.dimensionInput4.value = brickCount?.brickHeightAlt ?: PreferenceHelper.instance
                        .getString(
                            "pref_key_ma_brick_height",
                            "0"
                        )
                        .toFloat()
                    binding.clearanceInput5.value = brickCount?.mortarHeightAlt
                        ?: PreferenceHelper.instance
                            .getString(
                                "pref_key_ma_mortar_height",
                                "0"
                            )
                            .toFloat()

                }
            }
        }
    }

    /**
     * Brick count is judged only by its count input. Other types count as empty only when every
     * input of the current layout is zero.
     */
    private fun resetEmptyDimensions() {
        val emptyDimensions = if (dimensionType.first == MeasurementType.BrickCount.typeId) {
            binding.dimensionInput3.value.equals(0f)
        } else {
            isAllZero(getEditDimensions(dimensionType))
        }
        if (emptyDimensions) {
            // Errors are cleared on the fields of the view model's dimensionPair, not on those of
            // the local dimensionType.
            clearErrors(getEditDimensions(modifyDimensionViewModel.dimensionPair))
        }
    }

    /**
     * Updates only the side given by the view model's position. Nothing changes when that side has
     * no measured values or no clearance.
     */
    private fun updateClearances() {
        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
            // update inside clearances
            val clearancesInside =
                modifyDimensionViewModel.designSolution.insideMeasuredValues?.clearance ?: return
            // Left and right clearances follow the width, and top and bottom follow the height. A
            // width of 0 leaves the left and right inputs as they were.
            if (binding.dimensionInput27.value > 0) {
                // A missing clearance value shows as 0.
                binding.clearanceInput3.value = clearancesInside.leftAlt ?: 0f
                binding.clearanceInput6.value = clearancesInside.rightAlt ?: 0f
            }
            if (binding.dimensionInput17.value > 0) {
                binding.clearanceInput8.value = clearancesInside.topAlt ?: 0f
                binding.clearanceInput1.value = clearancesInside.bottomAlt ?: 0f
            }
        } else {
            // update outside clearances
            val clearancesOutside =
                modifyDimensionViewModel.designSolution.outsideMeasuredValues?.clearance ?: return
            if (binding.dimensionInput32.value > 0) {
                binding.clearanceInput4.value = clearancesOutside.leftAlt ?: 0f
                binding.clearanceInput7.value = clearancesOutside.rightAlt ?: 0f
            }
            if (binding.dimensionInput22.value > 0) {
                binding.clearanceInput9.value = clearancesOutside.topAlt ?: 0f
                binding.clearanceInput2.value = clearancesOutside.bottomAlt ?: 0f
            }
        }


    }

    companion object
}
