package com.valvira.measure.ui.activitiesAndFragments.item

import android.text.TextWatcher
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import databinding.MeasureFormBinding
import app.model.ClearanceOption
import app.model.MeasureAccuracy
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.SettingKey
import app.model.ViewSide

class ModifyDimensionsActivity2 : BaseActivity(), View.OnClickListener, TextListAdapter.TextItemListener,
    PopularSizeAdapter.PopularSizeListener, ValidatedEditText.OnValueChangedListener,
    ValidatedEditText.OnValidityListener, TextWatcher {
    private lateinit var binding: MeasureFormBinding
    private var activity = this
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel
    private var deviceConnected: Boolean = false

    /**
     * Dispatches on listType, which must match a SettingKey ordinal. Any other value returns
     * without dismissing the current dialog.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        if (listType == SettingKey.VIEWED_FROM.ordinal) {
            modifyDimensionViewModel.position = ViewSide.idByTitle(this, title)
            modifyDimensionViewModel.loadAllData()
        } else if (listType == SettingKey.DIMENSION_TYPE.ordinal) {
            val titleType = MeasurementType.idByTitle(activity, title)
            val newPair = when {
                // Rough opening and plaster line keep the current number of measurements. Every
                // other type resets it to MeasureSize._1_size.
                titleType == MeasurementType.RoughOpening.typeId || titleType == MeasurementType.PlasterLine.typeId -> {
                    Pair(titleType, modifyDimensionViewModel.dimensionPair.second)
                }
                else -> {
                    Pair(titleType, MeasureSize._1_size.typeId)
                }
            }

            // On an inside overlap, switching between plaster line and the other opening types asks for confirmation
            if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Overlap.id &&
                modifyDimensionViewModel.position == ViewSide.INSIDE.id &&
                ((modifyDimensionViewModel.dimensionPair.first == MeasurementType.RoughOpening.typeId ||
                        modifyDimensionViewModel.dimensionPair.first == MeasurementType.AspectRatio.typeId ||
                        modifyDimensionViewModel.dimensionPair.first == MeasurementType.BrickCount.typeId) &&
                titleType == MeasurementType.PlasterLine.typeId ||
                (modifyDimensionViewModel.dimensionPair.first == MeasurementType.PlasterLine.typeId &&
                (titleType == MeasurementType.RoughOpening.typeId || titleType == MeasurementType.AspectRatio.typeId || titleType == MeasurementType.BrickCount.typeId)))) {
                dialogHelper.showAlertWithDefaults(
                    activity = activity,
                    title = getString(R.string.warning),
                    message = getString(R.string.continue_confirmation).format(getString(R.string.dimension_type_change_notice)),
                    positiveButtonText = getString(R.string.dialog_positive),
                    negativeButtonText = getString(R.string.dialog_negative),
                    alertCallback = object : DialogHelper.AlertCallback {
                        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                // Checked again when the button is pressed, so confirming a type
                                // that is already current changes nothing.
                                if (modifyDimensionViewModel.dimensionPair.first != titleType) {
                                    AnalyticsTracker.logEvent("ITEM_DIMENSION_TYPE_" + MeasurementType.titleById(titleType))
                                    modifyDimensionViewModel.noMeasurement = true
                                    // The new pair is assigned before refreshSolution and
                                    // loadAllData, so both of them see the new type.
                                    modifyDimensionViewModel.dimensionPair = newPair
                                    modifyDimensionViewModel.refreshSolution()
                                    modifyDimensionViewModel.loadAllData()


                                    // Only the confirmed path re-applies the stored measured width
                                    // and height after the reload. The direct path below does not.
                                    var measuredValues = modifyDimensionViewModel.designSolution.measuredValues
                                    if (measuredValues != null) {
                                        modifyDimensionViewModel.updateWidth(measuredValues.width, measuredValues.height, true)
                                        modifyDimensionViewModel.updateHeight(measuredValues.width, measuredValues.height, true)
                                    }
                                }
                            }
                            dialogHelper.dismissIfShowing()
                        }
                    }
                )
                // Skips the dismissal at the end of this method. The alert callback dismisses the
                // dialog itself on either button.
                return
            }

            // Selecting the type that is already current does nothing: no analytics event and no
            // reload.
            if (modifyDimensionViewModel.dimensionPair.first != titleType) {
                AnalyticsTracker.logEvent("ITEM_DIMENSION_TYPE_" + MeasurementType.titleById(titleType))
                modifyDimensionViewModel.noMeasurement = true
                modifyDimensionViewModel.dimensionPair = newPair
                modifyDimensionViewModel.refreshSolution()
                modifyDimensionViewModel.loadAllData()
            }
        } else if (listType == SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal) {
            val newSize = MeasureSize.idByTitle(activity, title)
            val newPair =
                modifyDimensionViewModel.dimensionPair.let {
                    Pair<Int, Int>(it.first, newSize)
                }
            // The text field is updated only when the size actually changes.
            if (modifyDimensionViewModel.dimensionPair.second != newSize) {
                AnalyticsTracker.logEvent("ITEM_NO_MEASUREMENT_" + MeasureSize.titleById(newSize))
                modifyDimensionViewModel.noMeasurement = true
                modifyDimensionViewModel.dimensionPair = newPair
                modifyDimensionViewModel.refreshSolution()
                modifyDimensionViewModel.loadAllData()
                binding.textInput3.setText(title)
            }

        } else if (listType == SettingKey.MEASURED_TYPE.ordinal) {
            val typeId = MeasureAccuracy.findTypeIdByLabel(this, title)
            modifyDimensionViewModel.measureAccuracy = typeId
            binding.textInput2.setText(MeasureAccuracy.getLabelForTypeId(activity, typeId))
            modifyDimensionViewModel.fixBrickCountSelection()
        } else {
            return
        }
        dialogHelper.dismissIfShowing()
    }

    // 9999f entries are skipped
    private fun setHeights(vararg values: Float) {
        // Takes the first value that is not 9999f and falls back to 0f. For example, (9999f, 12f,
        // 5f) gives 12f and (9999f) gives 0f. Only rightClearance is written.
        modifyDimensionViewModel.rightClearance = values.filterNot { it == 9999f }
            .takeIf { it.isNotEmpty() }
            ?.get(0) ?: 0f

    }

    private fun setWidths(vararg values: Float) {
        // Uses the same rule as setHeights, but writes rightOffset. For example, (9999f, 3f) gives
        // 3f.
        modifyDimensionViewModel.rightOffset = values.filterNot { it == 9999f }
            .takeIf { it.isNotEmpty() }
            ?.get(0) ?: 0f
    }

    private fun updateAspectRatioButton(dimensionId: Pair<Int, Int>) {
        // radioButton1 is disabled only while the type is aspect ratio, and it is re-enabled for
        // every other type.
        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
            binding.radioButton1.isEnabled = false
        } else {
            binding.radioButton1.isEnabled = true
        }
    }

    private val bothObserver = ModifyDimensionsResultObserver(this, 2)

    companion object
}
