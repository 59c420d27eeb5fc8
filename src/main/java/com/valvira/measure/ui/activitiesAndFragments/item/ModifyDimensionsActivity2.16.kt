package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import app.model.MeasurementType
import app.binding.MeasureFormBinding2
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener, TextWatcher {

    companion object {
        const val TAG = "ModifyDimensions"
    }

    /**
     * Its dimensionPair.first picks which field set isInDimensionFields checks against.
     */
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    private lateinit var binding: MeasureFormBinding2


    /**
     * Reports whether a field belongs to the current measurement type, so callers can ignore
     * fields of other types. Both binding and modifyDimensionViewModel must be set first, or the
     * lateinit access throws.
     */
    private fun isInDimensionFields(editDimension: EditDimension): Boolean {
        // Popular and frame sizes only use the two frame size fields
        return if (modifyDimensionViewModel.dimensionPair.first == MeasurementType.PopularSize.typeId
            || modifyDimensionViewModel.dimensionPair.first == MeasurementType.FrameSize.typeId
        ) {
            val editTexts = arrayListOf<EditDimension>(
                binding.tetFrameSizeWidth,
                binding.tetFrameSizeheight
            )
            editTexts.contains(editDimension)
        } else {
            // Any type other than popular or frame size, including an unrecognised typeId, falls
            // back to these eighteen width, height and diagonal fields. A field added to the
            // layout for such types must also be listed here, or it counts as outside the form.
            val editTexts = arrayListOf<EditDimension>(
                binding.tetDiagonalLeft,
                binding.tetDiagonalRight,
                binding.tetWidthTop,
                binding.tetWidthMiddle,
                binding.tetWidthTopOutside,
                binding.tetWidthMiddleOutside,
                binding.tetWidthBottom,
                binding.tetWidthBottomOutside,
                binding.tetHeightLeft,
                binding.tetHeightMiddle,
                binding.tetHeightLeftOutside,
                binding.tetHeightMiddleOutside,
                binding.tetHeightRight,
                binding.tetHeightRightOutside,
                binding.tetWidth,
                binding.tetHeight,
                binding.tetWidthOutside,
                binding.tetHeightOutside
            )
            editTexts.contains(editDimension)
        }
    }


    /**
     * Only the rows, input layouts and icons named here are hidden, and anything unlisted keeps
     * its current visibility. textView4 and textView2 are forced visible in the same pass. Field
     * values are left untouched, so hidden inputs keep whatever they held.
     */
    private fun hideDimensionFields() {
        binding.rowLayout3.visibility = View.GONE
        binding.rowLayout2.visibility = View.GONE
        binding.rightIcon.visibility = View.GONE
        binding.leftIcon.visibility = View.GONE
        binding.rowLayout29.visibility = View.GONE
        binding.rowLayout16.visibility = View.GONE
        binding.rowLayout10.visibility = View.GONE
        binding.rowLayout11.visibility = View.GONE
        binding.rowLayout21.visibility = View.GONE
        binding.rowLayout22.visibility = View.GONE
        binding.rowLayout25.visibility = View.GONE
        binding.rowLayout26.visibility = View.GONE
        binding.rowLayout14.visibility = View.GONE
        binding.rowLayout15.visibility = View.GONE
        binding.rowLayout6.visibility = View.GONE
        binding.rowLayout7.visibility = View.GONE
        binding.rowLayout44.visibility = View.GONE
        binding.rowLayout45.visibility = View.GONE
        binding.inputLayout7.visibility = View.GONE
        binding.rowLayout8.visibility = View.GONE
        binding.rowLayout9.visibility = View.GONE
        binding.rowLayout19.visibility = View.GONE
        binding.rowLayout20.visibility = View.GONE
        binding.rowLayout23.visibility = View.GONE
        binding.rowLayout24.visibility = View.GONE
        binding.rowLayout12.visibility = View.GONE
        binding.rowLayout13.visibility = View.GONE
        binding.rowLayout4.visibility = View.GONE
        binding.rowLayout5.visibility = View.GONE
        binding.rowLayout36.visibility = View.GONE
        binding.rowLayout37.visibility = View.GONE
        binding.inputLayout6.visibility = View.GONE
        binding.inputLayout1.visibility = View.GONE
        binding.inputLayout2.visibility = View.GONE
        binding.inputLayout4.visibility = View.GONE
        binding.rowLayout38.visibility = View.GONE
        binding.rowLayout39.visibility = View.GONE
        binding.rowLayout40.visibility = View.GONE
        binding.rowLayout41.visibility = View.GONE
        binding.rowLayout42.visibility = View.GONE
        binding.rowLayout43.visibility = View.GONE
        binding.rowLayout32.visibility = View.GONE
        binding.rowLayout33.visibility = View.GONE
        binding.rowLayout34.visibility = View.GONE
        binding.rowLayout35.visibility = View.GONE
        binding.rowLayout30.visibility = View.GONE
        binding.rowLayout31.visibility = View.GONE
        binding.textView4.visibility = View.VISIBLE
        binding.textView2.visibility = View.VISIBLE
    }
}
