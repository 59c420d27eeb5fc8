package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.DialogHelper.AlertCallback
import com.valvira.measure.utilities.DialogHelper.DialogButton
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import app.binding.MeasureFormBinding2
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.SettingKey

/**
 * The activity is itself the listener for clicks, list picks, popular-size picks, field value and
 * validity changes, and text edits. showSizeList hands it to the popular-size dialog.
 */
class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener, TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {
    /**
     * Alias of this, so the activity can be named inside anonymous callbacks where this means the
     * callback.
     */
    private val activity: ModifyDimensionsActivity2 = this
    private lateinit var binding: MeasureFormBinding2
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    companion object

    /**
     * listType is compared against the ordinal of POPULAR_SIZES_WIDTH. That value lists
     * measureItems, and any other value lists extraItems.
     */
    private fun showSizeList(listType: Int) {
        if (listType == SettingKey.POPULAR_SIZES_WIDTH.ordinal) {
            dialogHelper.showPopularSizeDialog(
                activity,
                resources.getString(R.string.text_dimensionType),
                modifyDimensionViewModel.measureItems, listType, this
            )
        } else {
            dialogHelper.showPopularSizeDialog(
                activity,
                resources.getString(R.string.text_dimensionType),
                modifyDimensionViewModel.extraItems, listType, this
            )
        }
    }

    private fun applyDimensions() {
        if (validateDimensions()) {
            currentFocus?.clearFocus()
            with(modifyDimensionViewModel) {
                // Only a locked or fixed width or height triggers these checks. Then a Rough
                // Opening or Plaster Line measured as 2 sizes, 3 sizes or 3 sizes with 2 diagonals
                // shows the dimension message and returns before any frame size is updated.
                if (isLockedWidth || isFixedWidth || isLockedHeight || isFixedHeight) {
                    when {
                        dimensionPair == Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._2_sizes.typeId
                        ) -> {
                            showDimensionMessage()
                            return
                        }
                        dimensionPair == Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._3_sizes.typeId
                        ) -> {
                            showDimensionMessage()
                            return

                        }
                        dimensionPair == Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._3_sizes_2_diagonals.typeId
                        ) -> {
                            showDimensionMessage()
                            return
                        }
                        dimensionPair == Pair(
                            MeasurementType.PlasterLine.typeId,
                            MeasureSize._2_sizes.typeId
                        ) -> {
                            showDimensionMessage()
                            return
                        }
                        dimensionPair == Pair(
                            MeasurementType.PlasterLine.typeId,
                            MeasureSize._3_sizes.typeId
                        ) -> {
                            showDimensionMessage()
                            return
                        }
                        dimensionPair == Pair(
                            MeasurementType.PlasterLine.typeId,
                            MeasureSize._3_sizes_2_diagonals.typeId
                        ) -> {
                            showDimensionMessage()
                            return
                        }


                    }
                }
                if (binding.inputRoughTopLeftHeight.error == null || binding.inputRoughLeftWidth.error == null) {
                    // A missing old frame width or height is sent as 0f rather than skipping the
                    // update.
                    updateFrameSize(
                        oldFrameWidth = modifyDimensionViewModel.solution.frameWidth ?: 0f,
                        newFrameWidth = binding.inputRoughLeftWidth.value,
                        oldFrameHeight = modifyDimensionViewModel.solution.frameHeight ?: 0f,
                        newFrameHeight = binding.inputRoughTopLeftHeight.value
                    )
                }

            }
        }
    }

    private fun showWarningDialog(message: String) {
        // With a fixed or locked width, the dialog gets an empty negative label and a callback
        // that does nothing, so confirming never changes the frame size.
        if (modifyDimensionViewModel.isFixedWidth || modifyDimensionViewModel.isLockedWidth) {
            dialogHelper.showAlertWithDefaults(activity,
                resources.getString(R.string.warning),
                message,
                resources.getString(R.string.dialog_positive),
                "",
                callback = object : AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogButton) {

                    }
                }
            )
            return
        } else {
            dialogHelper.showAlertWithDefaults(activity,
                resources.getString(R.string.warning),
                message,
                resources.getString(R.string.dialog_positive),
                resources.getString(R.string.dialog_negative),
                callback = object : AlertCallback {
                    // Only the positive button applies the entered width and height. A null frame
                    // width or height in the solution is passed as 0f.
                    override fun onAlertButtonClicked(stateClicked: DialogButton) {
                        if (stateClicked == DialogButton.POSITIVE) {
                            updateFrameSize(
                                modifyDimensionViewModel.solution.frameWidth ?: 0f,
                                binding.inputRoughLeftWidth.value,
                                modifyDimensionViewModel.solution.frameHeight ?: 0f,
                                binding.inputRoughTopLeftHeight.value
                            )
                        }

                    }
                }
            )

            return
        }
    }

}
