package com.valvira.measure.ui.activitiesAndFragments.item

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.binding.MeasureFormBinding2
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.SettingKey
import app.model.ViewSide
import app.units.UnitConvert

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener, TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityChangedListener, TextWatcher {
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    private lateinit var binding: MeasureFormBinding2
    var currentIndex = 0
    private var lastText = ""
    private var measurementTypePair: Pair<Int, Int> =
        Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
    private var activity: ModifyDimensionsActivity2 = this

    companion object {
        /**
         * Handles the click: validates the entered dimensions and applies them if valid.
         */
        private fun onSaveClick(self: ModifyDimensionsActivity2, v: View) {
            AppUtilities.hideKeyboard(self.activity, v)
            val vm = self.modifyDimensionViewModel
            val content = self.binding

            // Without manual entry, an unselectable type stops the save here, with the error shown
            // on textInput1 and nothing else checked.
            if (!vm.isManualEntry && !vm.isDimensionTypeSelectable(vm.dimensionPair.first)) {
                // The current dimension type cannot be used
                content.textInput1.error = self.getString(R.string.errorSelectType)
                return
            }

            // Clear focus from the fields of the current side
            content.textInput1.error = null
            if (vm.position == ViewSide.INSIDE.id) {
                if (content.dimensionInput27.hasFocus()) content.dimensionInput27.clearFocus()
                if (content.dimensionInput17.hasFocus()) content.dimensionInput17.clearFocus()
            } else {
                if (content.dimensionInput32.hasFocus()) content.dimensionInput32.clearFocus()
                if (content.dimensionInput22.hasFocus()) content.dimensionInput22.clearFocus()
            }

            // When busy, nothing is applied. The 800 ms delay leaves the snackbar visible before
            // the screen goes back.
            if (vm.isBusy) {
                AppUtilities.showSnackbarMessage(
                    content.root, self.getString(R.string.cannot_change_in_demo)
                )
                Handler(Looper.getMainLooper()).postDelayed({ goBack(self) }, 800)
                return
            }

            // AspectRatio closes the screen without validating or applying any field.
            if (vm.dimensionPair.first == MeasurementType.AspectRatio.typeId) {
                self.finish()
                return
            }

            var errorField: TextView? = null
            var errorMsg: String? = null

            // Validate the brick count fields
            when {
                vm.dimensionPair.first == MeasurementType.BrickCount.typeId && content.dimensionInput3.value == 0f -> {
                    errorField = content.dimensionInput3
                    errorMsg = String.format(
                        self.resources.getString(R.string.dimension_invalid),
                        AppUtilities.formatMeasurementValue(1f, false),
                        AppUtilities.formatMeasurementValue(9999f, false)
                    )
                }
                vm.dimensionPair.first == MeasurementType.BrickCount.typeId && content.brickSpacingInput.value == 0f -> {
                    errorField = content.brickSpacingInput
                    errorMsg = self.resources.getString(R.string.dimension_invalid)
                    errorMsg = String.format(
                        errorMsg,
                        AppUtilities.formatMeasurementValue(
                            1f, false
                        ),
                        AppUtilities.formatMeasurementValue(100f, false)
                    )
                }
                // The && short-circuits, so validate on clearanceInput5 runs only for BrickCount.
                content.clearanceInput5.let {
                    vm.dimensionPair.first == MeasurementType.BrickCount.typeId && !it.validate(
                        it.value
                    )
                } -> {
                    errorField = content.clearanceInput5
                    errorMsg = self.resources.getString(R.string.dimension_invalid)
                    errorMsg = String.format(
                        errorMsg,
                        AppUtilities.formatMeasurementValue(0f, false),
                        AppUtilities.formatMeasurementValue(20f, false)
                    )
                }
                else -> {
                    // Clear the frame measurement of the current side if type is FrameSize
                    if (vm.dimensionPair.first == MeasurementType.FrameSize.typeId) {
                        if (vm.position == ViewSide.INSIDE.id) {
                            vm.designSolution.inside = null
                            vm.designSolution.inside?.setWidth(0f)
                            vm.designSolution.inside?.setHeight(0f)
                        } else {
                            vm.designSolution.outside = null
                            vm.designSolution.outside?.setWidth(0f)
                            vm.designSolution.outside?.setHeight(0f)
                        }
                    }
                    // The diagonal check applies only to the three-sizes-two-diagonals layout of
                    // RoughOpening or PlasterLine.
                    if (vm.dimensionPair == Pair(
                            MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId
                        ) || vm.dimensionPair == Pair(
                            MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId
                        )
                    ) {
                        // A diagonal below the larger of the two offsets is rejected
                        val maxInsideOffset = Math.max(vm.bottomOffset, vm.topOffset)
                        // A zero diagonal counts as not entered and is skipped. For example, with
                        // offsets 12 and 8 the limit is 12, so 10 is rejected while 0 and 15 pass.
                        if (content.dimensionInput13.value > 0f && content.dimensionInput13.value < maxInsideOffset) {
                            self.showDiagonalDifferenceError(vm.insideDiagonal, maxInsideOffset)
                            return
                        }
                        if (content.dimensionInput14.value > 0f && content.dimensionInput14.value < maxInsideOffset) {
                            self.showDiagonalDifferenceError(vm.insideOffset, maxInsideOffset)
                            return
                        }
                    }
                    // This is reached only when every check passes, and the return keeps the error
                    // assignment below from running.
                    self.applyDimensions()
                    return
                }
            }

            // Show the error on the invalid field
            errorField?.error = errorMsg
        }

        /**
         * Delegates to onBackPressed.
         */
        private fun goBack(self: ModifyDimensionsActivity2) {
            self.onBackPressed()
        }
    }

    override fun onValueChanged(view: View, value: Float, isValid: Boolean) {
        updateDimension(view, value, isValid)
    }

    /**
     * Applies the selected measurement to the currently focused input field and moves focus to
     * the next field if needed.
     *
     * @param size The measurement value selected by the user.
     */
    fun setFocusedValue(size: Float) {
        // The cast throws when the focused view is not an EditDimension. The catch turns that, and
        // any other failure, into a silent no-op.
        try {
            // Get the currently focused EditText
            val currentView = currentFocus as EditDimension?

            // Check if it's a dimension input and update its value
            if (currentView != null && isInDimensionFields(currentView) && size != 0f) {
                // The size arrives in millimetres, but the field stores microns.
                val valueInMicro = UnitConvert.mmToMicrons(size)
                currentView.value = valueInMicro

                // Move to the next EditText if the value is valid
                if (currentView.validate(valueInMicro)) {
                    // Focus moves on only for a valid value. A null next field leaves focus where
                    // it is.
                    nextEditText(currentView)?.requestFocus()
                }
            }
        } catch (_: Exception) {
            // Handle any exceptions silently
        }
    }

    override fun onValidityChanged(isValid: Boolean) {}

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // This keeps the text from before the edit. A null s is stored as the string "null".
        this.lastText = s.toString()
    }

    /**
     * Called when popular sizes item is selected.
     * Updates the corresponding input fields with the selected values.
     *
     * @param value The selected measurement value.
     * @param reference The reference of the selected item.
     * @param sizesListType The type of list (e.g., popular heights, popular widths).
     */
    override fun onSizeSelected(value: Float, reference: String, sizesListType: Int) {
        var secondaryUpdate: EditDimension? = null
        // Any list type other than POPULAR_SIZES_WIDTH is treated as heights. Widths go to fields
        // 15 and 26, and heights go to fields 16 and 25.
        val primaryUpdate = if (sizesListType == SettingKey.POPULAR_SIZES_WIDTH.ordinal) {
            secondaryUpdate = binding.dimensionInput26
            binding.dimensionInput15
        } else {
            secondaryUpdate = binding.dimensionInput25
            binding.dimensionInput16
        }

        secondaryUpdate?.value = value
        primaryUpdate.value = value
        dialogHelper.dismiss()
        // Both current values of fields 15 and 16 are passed, so the dimension that was not picked
        // keeps its existing value.
        modifyDimensionViewModel.applyFrameSize(
            binding.dimensionInput15.value, binding.dimensionInput16.value
        )
    }

}
