package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.binding.MeasureFormBinding2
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

/**
 * Screen for editing a measurement's dimensions. It listens to clicks, list and popular-size
 * selections, value and validity changes of the dimension fields, and raw text edits.
 */
class ModifyDimensionsActivity2 : BaseActivity(),
    View.OnClickListener,
    TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {

    companion object {
        const val TAG = "ModifyDimensions"
    }

    private lateinit var binding: MeasureFormBinding2
    /**
     * The first value is a MeasurementType id and the second a MeasureSize id. Pair equality
     * compares both, so a rough opening key only matches the size it was built with.
     */
    private var dimensionType = Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
    private var measurementUnit: Int = 0
    private var isInitialized: Boolean = false
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    /**
     * Both observers refresh the same three widgets. They differ only in the index, 0 or 1, handed
     * to handleModifyDimensionImages.
     */
    private val firstObserver = object : Observer<Any> {
        override fun onChanged(data: Any?) {
            // Images are handled before the adapters are refreshed, so the adapters are handed the
            // view model's state as it stands after that call.
            handleModifyDimensionImages(data, 0)
            dimensionTypesAdapter?.updateData(mutableListOf(), modifyDimensionViewModel.getCurrentDimensionTypeState())
            positionTypesAdapter?.updateData(mutableListOf(), modifyDimensionViewModel.positionIndex)
            axisToolbar?.updateData(modifyDimensionViewModel.getAxisState(), mutableListOf())
        }
    }

    /**
     * Same refresh as firstObserver, but with index 1.
     */
    private val secondObserver = object : Observer<Any> {
        override fun onChanged(data: Any?) {
            handleModifyDimensionImages(data, 1)
            dimensionTypesAdapter?.updateData(mutableListOf(), modifyDimensionViewModel.getCurrentDimensionTypeState())
            positionTypesAdapter?.updateData(mutableListOf(), modifyDimensionViewModel.positionIndex)
            axisToolbar?.updateData(modifyDimensionViewModel.getAxisState(), mutableListOf())
        }
    }


    /**
     * The parameter shadows the dimensionType property, so branches read the caller's (type id,
     * size id) pair, while axis and position come from the view model. Any combination that no
     * branch matches falls through to an empty array.
     */
    private fun getEditDimensions(dimensionType: Pair<Int, Int>): Array<out EditDimension?> {
        // For frame size and popular size - the width field, the height field or both, depending on the chosen axis
        if (dimensionType.first == MeasurementType.FrameSize.typeId || dimensionType.first == MeasurementType.PopularSize.typeId) {
            // The axis is compared against DimensionAxis ordinals. Any value other than the WIDTH
            // or HEIGHT ordinal returns both axes' fields.
            if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) return arrayOf(binding.tetFrameSizeWidth)
            else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) return arrayOf(binding.tetFrameSizeheight)
            else return arrayOf(binding.tetFrameSizeWidth, binding.tetFrameSizeheight)
        }

        // Slab, 1 size rough opening or 1 size plaster line - fields depend on the chosen position and axis
        else if (dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId) ||
                  dimensionType.first == MeasurementType.SlabSize.typeId ||
                  dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._1_size.typeId)) {
            // Position is compared against ViewSide ids. The frame size width/height fields are
            // shared by both sides, so they appear in every inside and outside list.
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.tetWidth, binding.tetLeftClearance, binding.tetRightClearance, binding.tetFrameSizeWidth)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.tetHeight, binding.tetTopClearance, binding.tetBottomClearance, binding.tetFrameSizeheight)
                else
                    return arrayOf(binding.tetWidth, binding.tetHeight, binding.tetLeftClearance, binding.tetRightClearance,
                        binding.tetTopClearance, binding.tetBottomClearance, binding.tetFrameSizeWidth, binding.tetFrameSizeheight)
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.tetWidthOutside, binding.tetLeftClearanceOutside, binding.tetRightClearanceOutside, binding.tetFrameSizeWidth)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.tetHeightOutside, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeheight)
                else
                    return arrayOf(binding.tetWidthOutside, binding.tetLeftClearanceOutside, binding.tetRightClearanceOutside, binding.tetFrameSizeWidth,
                        binding.tetHeightOutside, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeheight)
            }
        }
        // 2 sizes rough opening or plaster line
        else if (dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId)) {
            // Two sizes add a top and bottom width or a left and right height per axis. With both
            // axes selected that makes 10 fields, clearances and frame sizes included.
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.tetWidthTop, binding.tetWidthBottom, binding.tetLeftClearance, binding.tetRightClearance, binding.tetFrameSizeWidth)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.tetHeightLeft, binding.tetHeightRight, binding.tetTopClearance, binding.tetBottomClearance, binding.tetFrameSizeheight)
                else
                    return arrayOf(binding.tetWidthTop, binding.tetWidthBottom, binding.tetHeightLeft, binding.tetHeightRight,
                        binding.tetLeftClearance, binding.tetRightClearance, binding.tetTopClearance, binding.tetBottomClearance, binding.tetFrameSizeWidth, binding.tetFrameSizeheight)
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.tetWidthTopOutside, binding.tetWidthBottomOutside, binding.tetLeftClearanceOutside, binding.tetRightClearanceOutside, binding.tetFrameSizeWidth)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.tetHeightLeftOutside, binding.tetHeightRightOutside, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeheight)
                else
                    return arrayOf(binding.tetWidthTopOutside, binding.tetWidthBottomOutside, binding.tetHeightLeftOutside, binding.tetHeightRightOutside,
                        binding.tetLeftClearanceOutside, binding.tetRightClearanceOutside, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeWidth, binding.tetFrameSizeheight)
            }
        }
        // 3 sizes rough opening or plaster line
        else if (dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId) ||
                 dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId)) {
            // Three sizes add a middle reading per axis. Inside with both axes gives 12 fields: 3
            // widths, 2 side clearances and the frame width, then 3 heights, 2 top/bottom
            // clearances and the frame height.
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.tetWidthTop, binding.tetWidthMiddle, binding.tetWidthBottom, binding.tetLeftClearance, binding.tetRightClearance, binding.tetFrameSizeWidth)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.tetHeightLeft, binding.tetHeightMiddle, binding.tetHeightRight, binding.tetTopClearance, binding.tetBottomClearance, binding.tetFrameSizeheight)
                else
                    return arrayOf(binding.tetWidthTop, binding.tetWidthMiddle, binding.tetWidthBottom, binding.tetLeftClearance, binding.tetRightClearance, binding.tetFrameSizeWidth,
                    binding.tetHeightLeft, binding.tetHeightMiddle, binding.tetHeightRight, binding.tetTopClearance, binding.tetBottomClearance, binding.tetFrameSizeheight)
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.tetWidthTopOutside, binding.tetWidthMiddleOutside, binding.tetWidthBottomOutside, binding.tetLeftClearanceOutside, binding.tetRightClearanceOutside, binding.tetFrameSizeWidth)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.tetHeightLeftOutside, binding.tetHeightMiddleOutside, binding.tetHeightRightOutside, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeheight)
                else
                    return arrayOf(binding.tetWidthTopOutside, binding.tetWidthMiddleOutside, binding.tetWidthBottomOutside, binding.tetLeftClearanceOutside, binding.tetRightClearanceOutside, binding.tetFrameSizeWidth,
                    binding.tetHeightLeftOutside, binding.tetHeightMiddleOutside, binding.tetHeightRightOutside, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeheight)
            }
        }
        // 3 sizes with 2 diagonals rough opening or plaster line
        else if(dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId) ||
                dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                // The diagonal layout does not consult the axis, so all 18 fields are returned for
                // this side.
                return arrayOf(binding.tetDiagonalLeft, binding.tetDiagonalRight, binding.tetWidthTop, binding.tetWidthMiddle, binding.tetWidthBottom,
                    binding.tetHeightLeft, binding.tetHeightMiddle, binding.tetHeightRight, binding.tetDLTWidth, binding.tetDRTWidth, binding.tetDLTHeight, binding.tetDRTHeight,
                    binding.tetLeftClearance, binding.tetRightClearance, binding.tetTopClearance, binding.tetBottomClearance, binding.tetFrameSizeWidth, binding.tetFrameSizeheight
                )
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                // The two diagonal fields have no Outside variant and are shared with the inside
                // list. Only the widths, heights, corner fields and clearances switch to their
                // Outside versions.
                return arrayOf(binding.tetDiagonalLeft, binding.tetDiagonalRight, binding.tetWidthTopOutside, binding.tetWidthMiddleOutside, binding.tetWidthBottomOutside,
                    binding.tetHeightLeftOutside, binding.tetHeightMiddleOutside, binding.tetHeightRightOutside, binding.tetDLTWidthOutside, binding.tetDRTWidthOutside, binding.tetDLTHeightOutside, binding.tetDRTHeightOutside,
                    binding.tetLeftClearanceOutside, binding.tetRightClearanceOutside, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeWidth, binding.tetFrameSizeheight
                )
            }
        }
        // Brick count
        else if(dimensionType.first == MeasurementType.BrickCount.typeId){
            // Brick count ignores both position and axis. Its clearance fields are always the
            // Outside variants, even when the inside position is selected.
            return arrayOf(binding.tetBrickCount, binding.tetBrickHeight, binding.tetMortarHeight, binding.tetTopClearanceOutside, binding.tetBottomClearanceOutside, binding.tetFrameSizeheight)
        }
        // Reached when the type matches no branch, or when the view model position is neither the
        // INSIDE nor the OUTSIDE id. Callers then get zero fields.
        return arrayOf<EditDimension>()
    }

}
