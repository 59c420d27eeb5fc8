package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.ViewSide
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import app.binding.MeasureFormBinding2

/**
 * Handles clicks, list picks, popular-size picks, edited values, validity changes and raw text
 * changes for the measure form itself.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {

    companion object

    /**
     * Both must be assigned before any update method runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    private lateinit var binding: MeasureFormBinding2

    /**
     * Reduces the inside height readings for the selected layout to the smallest filled one and
     * pushes it to the model and the form.
     */
    private fun updateInsideHeight() {
        val selectedDimensions = modifyDimensionViewModel.getDimensionPair()
        // Starts at the 9999 sentinel, so a dimension pair that matches none of the three layouts
        // leaves it unchanged and nothing below writes a height.
        var updatedInsideHeight = 9999f
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._2_sizes.typeId) /* Rough Opening - 2 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._2_sizes.typeId) /* PlasterLine - 2 Sizes */) {

            // A field reading zero or less counts as empty and becomes 9999, which loses every
            // Math.min against a real reading. For example, insideHeight1 = 80 and insideHeight3 =
            // 0 give h = 80 and k = 9999, so the minimum is 80.
            val h = if (binding.insideHeight1.getValue() > 0) binding.insideHeight1.getValue()
                    else 9999f
            val k = if (binding.insideHeight3.getValue() > 0) binding.insideHeight3.getValue()
                    else 9999f
            // Empty fields reach applyHeights and setHeights as 9999, not as zero.
            applyHeights(h, k)

            setHeights(h, k)
            updatedInsideHeight = Math.min(h, k)

        } else if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes.typeId) /* Rough Opening - 3 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes.typeId) /* PlasterLine- 3 Sizes */) {

            val h = if (binding.insideHeight1.getValue() > 0) binding.insideHeight1.getValue()
                    else 9999f
            val j = if (binding.insideHeight2.getValue() > 0) binding.insideHeight2.getValue()
                    else 9999f
            val k = if (binding.insideHeight3.getValue() > 0) binding.insideHeight3.getValue()
                    else 9999f
            applyHeights(h, j, k)

            setHeights(h, j, k)
            updatedInsideHeight = Math.min(h, Math.min(j, k))

        } else if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {

            val h = if (binding.insideHeight1.getValue() > 0) binding.insideHeight1.getValue()
                    else 9999f
            val j = if (binding.insideHeight2.getValue() > 0) binding.insideHeight2.getValue()
                    else 9999f
            val k = if (binding.insideHeight3.getValue() > 0) binding.insideHeight3.getValue()
                    else 9999f
            val p = if (binding.insideHeight4.getValue() > 0) binding.insideHeight4.getValue()
                    else 9999f
            val q = if (binding.insideHeight5.getValue() > 0) binding.insideHeight5.getValue()
                    else 9999f
            applyHeights(h, j, k, p)

            setHeights(h, j, k)
            // Only the first four height fields count toward the minimum. For example, 80, 0, 78
            // and 79 resolve to 78.
            updatedInsideHeight = Math.min(h, Math.min(j, Math.min(k, p)))
        }

        // A result still equal to 9999 means every counted field was empty, so the model, the
        // summary field and the recalculation are all left untouched. A real minimum of exactly
        // 9999 is also skipped here.
        if(updatedInsideHeight != 9999f){
            modifyDimensionViewModel.getDesignSolution().getHeight()?.
            setHeight(updatedInsideHeight)

            binding.insideHeight.setValue(updatedInsideHeight)
            // Runs only after both the design solution and insideHeight hold the new minimum.
            calculateDimensions(ViewSide.INSIDE.id, "height")
        }


        // Runs whether or not a minimum was found, so the diagonals are refreshed from the current
        // offsets even when every height field is empty.
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {


            // Both calls read the bottom and top offsets again, each at its own call.
            modifyDimensionViewModel.updateInsideDiagonal(modifyDimensionViewModel.getBottomOffset(),
                modifyDimensionViewModel.getTopOffset())

            modifyDimensionViewModel.updateDiagonalOffset(modifyDimensionViewModel.getBottomOffset(),
                modifyDimensionViewModel.getTopOffset())
        }

    }

    /**
     * Works like updateInsideHeight but reads the outside fields and writes the measured-type
     * height.
     */
    private fun updateOutsideHeight() {
        val selectedDimensions = modifyDimensionViewModel.getDimensionPair()

        var updatedOutsideHeight = 9999f
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._2_sizes.typeId) /* Rough Opening - 2 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._2_sizes.typeId) /* PlasterLine - 2 Sizes */) {

            // Zero or negative readings become 9999 so they never win the minimum.
            val h = if (binding.outsideHeight1.getValue()> 0) binding.outsideHeight1.getValue()
                    else 9999f
            val k = if (binding.outsideHeight3.getValue() > 0) binding.outsideHeight3.getValue()
                    else 9999f
            applyHeights(h, k)

            setHeights(h, k)
            updatedOutsideHeight = Math.min(h, k)

        } else if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes.typeId) /* Rough Opening - 3 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes.typeId) /* PlasterLine- 3 Sizes */) {

            val h = if (binding.outsideHeight1.getValue() > 0) binding.outsideHeight1.getValue()
                    else 9999f
            val j = if (binding.outsideHeight2.getValue()> 0) binding.outsideHeight2.getValue()
                    else 9999f
            val k = if (binding.outsideHeight3.getValue() > 0) binding.outsideHeight3.getValue()
                    else 9999f
            applyHeights(h, j, k)

            setHeights(h, j, k)
            updatedOutsideHeight = Math.min(h, Math.min(j, k))

        } else if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {

            val h = if (binding.outsideHeight1.getValue() > 0) binding.outsideHeight1.getValue()
                    else 9999f
            val j = if (binding.outsideHeight2.getValue() > 0) binding.outsideHeight2.getValue()
                    else 9999f
            val k = if (binding.outsideHeight3.getValue() > 0) binding.outsideHeight3.getValue()
                    else 9999f
            val p = if (binding.outsideHeight4.getValue() > 0) binding.outsideHeight4.getValue()
                    else 9999f
            val q = if (binding.outsideHeight5.getValue() > 0) binding.outsideHeight5.getValue()
                    else 9999f
            applyHeights(h, j, k, p)

            setHeights(h, j, k)
            updatedOutsideHeight = Math.min(h, Math.min(j, Math.min(k, p)))
        }

        // 9999 here means no outside height field was filled, and nothing is written.
        if(updatedOutsideHeight != 9999f){
            modifyDimensionViewModel.getDesignSolution().getMeasuredTypeHeight()?.
            setHeight(updatedOutsideHeight)

            binding.outsideHeight.setValue(updatedOutsideHeight)
            calculateDimensions(ViewSide.OUTSIDE.id, "height")
        }


        // Refreshes both diagonal values for the diagonal layouts even when no outside height was
        // found.
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {

            modifyDimensionViewModel.updateInsideDiagonal(modifyDimensionViewModel.getBottomOffset(),
                modifyDimensionViewModel.getTopOffset())

            modifyDimensionViewModel.updateDiagonalOffset(modifyDimensionViewModel.getBottomOffset(),
                modifyDimensionViewModel.getTopOffset())
        }
    }

    /**
     * Reduces the inside width readings for the selected layout to the smallest filled one. For
     * example, w1 = 120, w2 = 0 and w3 = 118 give 118.
     */
    private fun updateInsideWidth() {
        val selectedDimensions = modifyDimensionViewModel.getDimensionPair()

        var updatedInsideWidth = 9999F
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._2_sizes.typeId) /* Rough Opening - 2 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._2_sizes.typeId) /* PlasterLine - 2 Sizes */) {

            // Empty or non-positive widths become 9999 so Math.min skips them.
            val w1 = if (binding.insideWidth1.getValue() > 0) binding.insideWidth1.getValue()
                    else 9999f
            val w3 = if (binding.insideWidth3.getValue() > 0) binding.insideWidth3.getValue()
                    else 9999f
            updateDimensionValues(w1, w3)

            setWidths(w1, w3)
            updatedInsideWidth = Math.min(w1, w3)

        } else if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes.typeId) /* Rough Opening - 3 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes.typeId) /* PlasterLine- 3 Sizes */) {

            val w1 = if (binding.insideWidth1.getValue() > 0) binding.insideWidth1.getValue()
                    else 9999f
            val w2 = if (binding.insideWidth2.getValue() > 0) binding.insideWidth2.getValue()
                    else 9999f
            val w3 = if (binding.insideWidth3.getValue() > 0) binding.insideWidth3.getValue()
                    else 9999f
            updateDimensionValues(w1, w2, w3)

            setWidths(w1, w2, w3)
            updatedInsideWidth = Math.min(w1, Math.min(w2, w3))

        } else if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {

            val w1 = if (binding.insideWidth1.getValue() > 0) binding.insideWidth1.getValue()
                    else 9999f
            val w2 = if (binding.insideWidth2.getValue() > 0) binding.insideWidth2.getValue()
                    else 9999f
            val w3 = if (binding.insideWidth3.getValue() > 0) binding.insideWidth3.getValue()
                    else 9999f
            val w4 = if (binding.insideWidth4.getValue() > 0) binding.insideWidth4.getValue()
                    else 9999f
            val w5 = if (binding.insideWidth5.getValue() > 0) binding.insideWidth5.getValue()
                    else 9999f
            updateDimensionValues(w1, w2, w3, w4)

            setWidths(w1, w2, w3)
            updatedInsideWidth = Math.min(w1, Math.min(w2, Math.min(w3, w4)))
        }

        // The form field is set first, then the model, and the recalculation runs last. All three
        // are skipped when every counted width is empty.
        if(updatedInsideWidth != 9999f){

            binding.insideWidth.setValue(updatedInsideWidth)

            modifyDimensionViewModel.getDesignSolution().getHeight()?.
            setWidth(updatedInsideWidth)

            calculateDimensions(ViewSide.INSIDE.id, "width")
        }

        // Runs on every width update in the diagonal layouts, whatever the width result was.
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {

            modifyDimensionViewModel.updateInsideDiagonal(modifyDimensionViewModel.getBottomOffset(),
                modifyDimensionViewModel.getTopOffset())

            modifyDimensionViewModel.updateDiagonalOffset(modifyDimensionViewModel.getBottomOffset(),
                modifyDimensionViewModel.getTopOffset())
        }
    }

    /*
    * Store form values to viewModel
    * */
    private fun applyDimensionsFromModel(){
        // When validation fails, nothing is stored and the view model keeps its previous frame
        // size.
        if(validateDimensions()){
            val rough_opening = binding.roughOpening.getValue()
            val plaster_line = binding.plasterLine.getValue()

            modifyDimensionViewModel.applyFrameSize(rough_opening,plaster_line)
        }
    }

}
