package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import app.binding.MeasureFormBinding2
import app.model.ClearanceOption
import app.model.DimensionAxis
import app.model.MeasureUnit
import app.model.SettingKey
import app.model.ViewSide
import app.units.UnitConvert
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.viewmodel.ModifyDimensionViewModel

/**
 * Screen for editing the inside and outside dimensions. Clicks, focus changes and keyboard actions
 * are routed to companion helpers that get this activity as a parameter.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener,
    TextWatcher {

    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    /**
     * Keyboard Done actions update a dimension only while this is true. When it is false they are
     * ignored.
     */
    private var isEditing = false
    private lateinit var binding: MeasureFormBinding2

    // Converts the entered sizes to millimetres, recalculates the requested dimension and
    // clears the error on the field selected by the current dimension type.
    private fun validateDimensions(viewedFrom: Int, calculateFor: String) {
        val width: Float
        val height: Float
        val errorViewLeft: TextView
        val errorViewRight: TextView

        // The inside view reads ediWidth/ediHeight. The error views chosen here must match the
        // fields that were read.
        if (ViewSide.INSIDE.id == viewedFrom) {
            // A field counts only when its value is positive and passes its own validation. An
            // empty, zero or invalid field sends 0f to the view model instead of a size.
            width =
                if (binding.ediWidth.value > 0 && binding.ediWidth.validate(binding.ediWidth.value)) {
                    // Converted to millimetres, so the view model always receives sizes in one
                    // unit whatever unit the field shows.
                    UnitConvert.formatDimensionForUnit(
                        binding.ediWidth.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            height =
                if (binding.ediHeight.value > 0 && binding.ediHeight.validate(binding.ediHeight.value)) {
                    UnitConvert.formatDimensionForUnit(
                        binding.ediHeight.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            errorViewLeft = binding.ediWidth
            errorViewRight = binding.ediHeight
        } else {
            width =
                if (binding.ediOutsideWidth.value > 0 && binding.ediOutsideWidth.validate(
                        binding.ediOutsideWidth.value
                    )
                ) {
                    UnitConvert.formatDimensionForUnit(
                        binding.ediOutsideWidth.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            height =
                if (binding.etOutsideHeight.value > 0 && binding.etOutsideHeight.validate(
                        binding.etOutsideHeight.value
                    )
                ) {
                    UnitConvert.formatDimensionForUnit(
                        binding.etOutsideHeight.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            errorViewLeft = binding.ediOutsideWidth
            errorViewRight = binding.etOutsideHeight
        }

        // Any other calculateFor value skips the recalculation, but the error clearing below still
        // runs.
        if (calculateFor == "width") modifyDimensionViewModel.updateWidth(
            width,
            height
        ) else if (calculateFor == "height") modifyDimensionViewModel.updateHeight(width, height)

        // The mapping is crossed: HEIGHT clears the width field's error and WIDTH clears the
        // height field's. Any other type returns before clearing anything.
        val errorView = if (modifyDimensionViewModel.getDimensionType() == DimensionAxis.HEIGHT.ordinal)
            errorViewLeft
        else if (modifyDimensionViewModel.getDimensionType() == DimensionAxis.WIDTH.ordinal)
            errorViewRight
        else
            return

        errorView.error = null
    }

    private fun setupListeners() {
        binding.layoutToolbar2.toolbar.setNavigationOnClickListener { view ->
            onNavigationClicked(this, view)
        }

        // Both the switch and the radio group set "no measurement" to true whichever way they are
        // toggled. isChecked is not used.
        binding.switchClearanceType.setOnCheckedChangeListener { buttonView, isChecked ->
            handleFirstSwitchCheckedChanged(this, buttonView, isChecked)
        }

        binding.radioGroupSwitchType.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSecondSwitchCheckedChanged(this, buttonView, isChecked)
        }


        // On a focusable field the first tap only gives focus, so these focus listeners open the
        // picker for that tap. The click listeners below handle later taps while focus stays.
        binding.ediPopularWidth.setOnFocusChangeListener { v, hasFocus ->
            onFocusShowValidation(this, v, hasFocus)
        }

        binding.ediOutsidePopularWidth.setOnFocusChangeListener { v, hasFocus ->
            handleFocusRefreshSizes(this, v, hasFocus)
        }

        binding.ediPopularHeight.setOnFocusChangeListener { v, hasFocus ->
            handleDimensionFocusChanged(this, v, hasFocus)
        }

        binding.etOutsidePopularHeight.setOnFocusChangeListener { v, hasFocus ->
            onPopularWidthFocused(this, v, hasFocus)
        }

        binding.ediClearanceOption.setOnFocusChangeListener { v, hasFocus ->
            onPopularHeightFocused(this, v, hasFocus)
        }

        binding.ediPopularWidth.setOnClickListener { this.onClick(it) }

        // With no key listener, typing cannot change these fields. Their values come only from the
        // dialogs and lists opened on focus or click.
        binding.ediPopularWidth.keyListener = null
        binding.ediOutsidePopularWidth.setOnClickListener { this.onClick(it) }

        binding.ediOutsidePopularWidth.keyListener = null
        binding.ediPopularHeight.setOnClickListener { this.onClick(it) }

        binding.ediPopularHeight.keyListener = null
        binding.etOutsidePopularHeight.setOnClickListener { this.onClick(it) }

        binding.etOutsidePopularHeight.keyListener = null
        binding.ediClearanceOption.setOnClickListener { this.onClick(it) }

        binding.ediClearanceOption.keyListener = null
        binding.optionsButton.setOnClickListener(this)
        binding.tetFrameSizeheight.setOnEditorActionListener { v, actionId, event ->
            handleFrameHeightEditorAction(binding, this, v, actionId, event)
        }
        binding.tetBottomClearance.setOnEditorActionListener { v, actionId, event ->
            handleBottomClearanceEditorAction(binding, this, v, actionId, event)
        }
        binding.tetBottomClearanceOutside.setOnEditorActionListener { v, actionId, event ->
            handleClearanceOutsideEditorAction(binding, this, v, actionId, event)
        }
        binding.tetFrameSizeWidth.setOnEditorActionListener { v, actionId, event ->
            handleFrameWidthEditorAction(binding, this, v, actionId, event)
        }
        binding.buttonSave.setOnClickListener { view -> onSaveClick(this, view) }
    }


    /**
     * These helpers reach the activity's private members through the passed instance.
     */
    companion object {
        private fun handleDimensionFocusChanged(
            activity: ModifyDimensionsActivity2,
            view: View,
            hasFocuse: Boolean
        ) {
            if (hasFocuse) {
                activity.showMeasureTypeDialog()
            }
        }

        private fun handleFirstSwitchCheckedChanged(
            activity: ModifyDimensionsActivity2,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            // The flag is set to true unconditionally, so turning a switch back off does not clear
            // it.
            activity.modifyDimensionViewModel.setNoMeasurement(true)
        }

        private fun handleSecondSwitchCheckedChanged(
            activity: ModifyDimensionsActivity2,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            activity.modifyDimensionViewModel.setNoMeasurement(true)
        }

        private fun handleBottomClearanceEditorAction(
            binding: MeasureFormBinding2,
            activity: ModifyDimensionsActivity2,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Only a Done action on a valid value while editing gets through. The update is also
            // skipped when the solution's clearance option equals ClearanceOption.Clearance.
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.tetBottomClearance.validate(
                    binding.tetBottomClearance.value
                ) && activity.isEditing
            ) {
                if (activity.modifyDimensionViewModel.getSolution()
                        .getClearanceOption() != ClearanceOption.Clearance.id
                ) activity.updateDimension(
                    binding.tetBottomClearance,
                    binding.tetFrameSizeWidth.value,
                    binding.tetBottomClearance.validate(binding.tetBottomClearance.value)
                )
            }
            // Returning false leaves the action unconsumed, so the keyboard's default Done
            // handling still runs.
            return false
        }

        private fun handleClearanceOutsideEditorAction(
            binding: MeasureFormBinding2,
            activity: ModifyDimensionsActivity2,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.tetBottomClearanceOutside.validate(
                    binding.tetBottomClearanceOutside.value
                ) && activity.isEditing
            ) {
                if (activity.modifyDimensionViewModel.getSolution()
                        .getClearanceOption() != ClearanceOption.Clearance.id
                ) activity.updateDimension(
                    binding.tetBottomClearanceOutside,
                    binding.tetBottomClearanceOutside.value,
                    binding.tetBottomClearanceOutside.validate(binding.tetBottomClearanceOutside.value)
                )
            }
            return false
        }

        private fun handleFrameWidthEditorAction(
            binding: MeasureFormBinding2,
            activity: ModifyDimensionsActivity2,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // The validation result passed to updateDimension is always true here, because the
            // condition already required it.
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.tetFrameSizeWidth.validate(binding.tetFrameSizeWidth.value) && activity.isEditing) {
                activity.updateDimension(
                    binding.tetFrameSizeWidth,
                    binding.tetFrameSizeWidth.value,
                    binding.tetFrameSizeWidth.validate(binding.tetFrameSizeWidth.value)
                )
            }
            return false
        }

        private fun handleFrameHeightEditorAction(
            binding: MeasureFormBinding2,
            activity: ModifyDimensionsActivity2,
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // The value passed is tetFrameSizeWidth.value, while the validated field is
            // tetFrameSizeheight.
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.tetFrameSizeheight.validate(binding.tetFrameSizeheight.value) && activity.isEditing) {
                activity.updateDimension(
                    binding.tetFrameSizeheight,
                    binding.tetFrameSizeWidth.value,
                    binding.tetFrameSizeheight.validate(binding.tetFrameSizeheight.value)
                )
            }
            return false
        }

        private fun handleFocusRefreshSizes(
            activity: ModifyDimensionsActivity2,
            v: View,
            hasFocus: Boolean
        ) {
            // These focus helpers act only on gaining focus. Losing focus does nothing, so a
            // picker is not reopened when the user leaves the field.
            if (hasFocus) activity.showMeasurementList()
        }

        private fun onNavigationClicked(activity: ModifyDimensionsActivity2, view: View) {
            activity.onBackPressed()
        }

        private fun onFocusShowValidation(activity: ModifyDimensionsActivity2, v: View, hasFocus: Boolean) {
            if (hasFocus) {
                activity.showWidthPicker()
            }
        }

        private fun onPopularWidthFocused(activity: ModifyDimensionsActivity2, v: View, hasFocus: Boolean) {
            if (hasFocus)  activity.showSizeList(SettingKey.POPULAR_SIZES_WIDTH.ordinal)
        }

        private fun onPopularHeightFocused(activity: ModifyDimensionsActivity2, v: View, hasFocus: Boolean) {
            if (hasFocus)
                activity.showSizeList(SettingKey.POPULAR_SIZES_HEIGHT.ordinal)
        }
    }
}
