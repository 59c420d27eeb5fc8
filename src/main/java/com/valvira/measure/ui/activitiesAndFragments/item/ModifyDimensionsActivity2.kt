package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextWatcher
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PopularSizeAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities.formatMeasurementValue
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.concatThree
import com.valvira.measure.viewmodel.ModifyDimensionViewModel
import app.binding.MeasureFormBinding2
import measurement.MeasurementHelper
import app.model.DimensionAxis
import app.model.MeasureSize
import app.model.MeasureUnit
import app.model.MeasurementType

class ModifyDimensionsActivity2:BaseActivity(),View.OnClickListener,TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener, TextWatcher {
    private lateinit var binding : MeasureFormBinding2
    /**
     * Kept as a field so code inside anonymous callbacks, such as the alert callback in
     * confirmDimensionChange, can pass the activity; there, this refers to the callback object.
     */
    private var activity = this
    private var isEditing = false
    private var measurementUnit = 0
    private var isInitialized = false
    private var deviceConnected = false
    private var defaultsApplied = false
    private var dimensionType = MeasurementType.RoughOpening.getTypeId() to MeasureSize._1_size.getTypeId()
    private var isHeightFocused = false
    private var lastText = ""
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel


    private val firstObserver = ModifyDimensionsResultObserver(this, 0)
    private val secondObserver = ModifyDimensionsResultObserver(this, 1)
    private val bothObserver = ModifyDimensionsResultObserver(this, 2)

    companion object {
        const val TAG4 = "ModifyDimensions"
        const val KEY_WIDTH = "width"
        const val KEY_HEIGHT = "height"
    }


    /**
     * Builds a message from the available clearance offsets and the selected measurement unit
     * and shows it in a warning dialog.
     */
    private fun showDimensionMessage() {
        // The unit preference is stored as a string holding a unit id, so it is parsed back to an
        // int; when unset it falls back to the millimetre id. A stored value that is not numeric
        // makes toInt throw NumberFormatException.
        val measurementUnit = MeasureUnit.labelFor(
            this, PreferenceHelper.getString(
                "pref_key_measurement_unit",
                MeasureUnit.MM.getTypeId().toString()
            ).toInt()
        )
        // Both offsets are plain differences of view model values and may be negative; for example
        // a left offset of 30 and a bottom offset of 10 give a widthOffset of 20.
        val widthOffset =
            (modifyDimensionViewModel.getLeftOffset() - modifyDimensionViewModel.getBottomOffset())
        val heightOffset =
            (modifyDimensionViewModel.getLeftClearance() - modifyDimensionViewModel.getTopOffset())

        // Declared without a value: every branch below either assigns it exactly once or returns,
        // so the compiler accepts the single showWarningDialog call at the end.
        val message: String
        when (modifyDimensionViewModel.getDimensionType()) {
            // For the width axis the locked-width flag is checked first, so it decides the closing
            // line when both locks are set. With neither lock set no dialog is shown.
            DimensionAxis.WIDTH.ordinal -> {
                if (modifyDimensionViewModel.isLockedWidth()) {
                    message = StringBuilder().append(
                        getString(
                            R.string.measurementPanel_message_widthLockedCentered_in,
                            concatThree(
                                formatMeasurementValue(
                                    widthOffset, false
                                ),
                                " ",
                                measurementUnit
                            )
                        ), "\n", getString(R.string.general_tapOkToContinue)
                    ).toString()
                } else if (modifyDimensionViewModel.isLockedHeight()) {
                    // Same width text as the locked-width case; only the closing line differs
                    // (proceed rather than continue).
                    message = StringBuilder().append(
                        getString(
                            R.string.measurementPanel_message_widthLockedCentered_in,
                            concatThree(
                                formatMeasurementValue(
                                    widthOffset, false
                                ),
                                " ",
                                measurementUnit
                            )
                        ), "\n", getString(R.string.general_tapOkToProceed)
                    ).toString()
                } else {
                    return
                }
            }

            // The height axis follows the same pattern with the fixed flags: fixed width wins over
            // fixed height, and with neither flag set nothing is shown.
            DimensionAxis.HEIGHT.ordinal -> {
                if (modifyDimensionViewModel.isFixedWidth()) {
                    message = StringBuilder().append(
                        getString(
                            R.string.measurementPanel_message_widthFixed_in,
                            concatThree(formatMeasurementValue(heightOffset, false), " ", measurementUnit)
                        ), "\n", getString(R.string.general_tapOkToContinue)

                    ).toString()
                } else if (modifyDimensionViewModel.isFixedHeight()) {
                    message = StringBuilder().append(
                        getString(
                            R.string.measurementPanel_message_widthFixed_in,
                            concatThree(formatMeasurementValue(heightOffset, false), " ", measurementUnit)
                        ), "\n", getString(R.string.general_tapOkToProceed)
                    ).toString()
                } else {
                    return
                }
            }

            // For both axes, the combined two-line message needs width both locked and fixed. It
            // is shown and the method returns at once, because message cannot be assigned a second
            // time.
            DimensionAxis.BOTH.ordinal -> {
                if (modifyDimensionViewModel.isLockedWidth()) {
                    if (modifyDimensionViewModel.isFixedWidth()) {
                        message = StringBuilder().append(
                            getString(
                                R.string.measurementPanel_message_widthLockedCentered_in,
                                concatThree(
                                    formatMeasurementValue(
                                        widthOffset, false
                                    ),
                                    " ",
                                    measurementUnit
                                )
                            ),
                            "\n",
                            getString(
                                R.string.measurementPanel_message_widthFixed_in,
                                concatThree(
                                    formatMeasurementValue(
                                        heightOffset, false
                                    ),
                                    " ",
                                    measurementUnit
                                )
                            ),
                            "\n",
                            getString(R.string.general_tapOkToContinue)
                        ).toString()
                        showWarningDialog(message)
                        return
                    }
                }
                // Reached only when the width flags are not both set. A single width flag gives a
                // one-line message, and locked width takes priority over fixed width.
                if (modifyDimensionViewModel.isLockedWidth()) {
                    message = StringBuilder().append(
                        getString(
                            R.string.measurementPanel_message_widthLockedCentered_in,
                            concatThree(
                                formatMeasurementValue(
                                    widthOffset, false
                                ),
                                " ",
                                measurementUnit
                            )
                        ), "\n", getString(R.string.general_tapOkToContinue)
                    ).toString()
                } else if (modifyDimensionViewModel.isFixedWidth()) {
                    message = StringBuilder().append(
                        getString(
                            R.string.measurementPanel_message_widthFixed_in,
                            concatThree(
                                formatMeasurementValue(
                                    heightOffset, false
                                ),
                                " ",
                                measurementUnit
                            )
                        ), "\n", getString(R.string.general_tapOkToContinue)
                    ).toString()
                } else {
                    // The height flags are looked at only when neither width flag is set. Their
                    // combined message also returns early, for the same single-assignment reason.
                    if (modifyDimensionViewModel.isLockedHeight()) {
                        if (modifyDimensionViewModel.isFixedHeight()) {
                            message = StringBuilder().append(
                                getString(
                                    R.string.measurementPanel_message_widthLockedCentered_in,
                                    concatThree(
                                        formatMeasurementValue(
                                            widthOffset, false
                                        ),
                                        " ",
                                        measurementUnit
                                    )
                                ),
                                "\n",
                                getString(
                                    R.string.measurementPanel_message_widthFixed_in,
                                    concatThree(
                                        formatMeasurementValue(
                                            heightOffset, false
                                        ),
                                        " ",
                                        measurementUnit
                                    )
                                ),
                                "\n",
                                getString(R.string.general_tapOkToProceed)
                            ).toString()

                            showWarningDialog(message)
                            return
                        }
                    }
                    if (modifyDimensionViewModel.isLockedHeight()) {
                        message = StringBuilder().append(
                            getString(
                                R.string.measurementPanel_message_widthLockedCentered_in,
                                concatThree(
                                    formatMeasurementValue(
                                        widthOffset, false
                                    ),
                                    " ",
                                    measurementUnit
                                )
                            ), "\n", getString(R.string.general_tapOkToProceed)
                        ).toString()
                    } else if (modifyDimensionViewModel.isFixedHeight()) {
                        message = StringBuilder().append(
                            getString(
                                R.string.measurementPanel_message_widthFixed_in,
                                concatThree(
                                    formatMeasurementValue(
                                        heightOffset, false
                                    ),
                                    " ",
                                    measurementUnit
                                )
                            ), "\n", getString(R.string.general_tapOkToProceed)
                        ).toString()
                    } else {
                        return
                    }
                }
            }


            else -> {
                // Any other dimension type, including an unknown ordinal, shows no dialog.
                return
            }
        }
        showWarningDialog(message)
    }


    /**
     * Validates the form inputs and applies the entered dimension adjustments to the current
     * solution.
     */
    private fun confirmDimensionChange() {

        // With invalid inputs nothing is persisted or returned; the user stays on the form.
        if (areInputsValid(binding.root)) {

            // In this branch the change is applied only after the user confirms in a dialog. The
            // else branch persists and returns the result without asking.
            if (modifyDimensionViewModel.isSolutionValid()) {
                getDialogHelper().showAlertWithDefaults(
                    activity,
                    resources.getString(R.string.warning),
                    resources.getString(R.string.are_you_sure_you_want_to_continue).format(resources.getString(R.string.result_dimension_not_fullFil_mess)),
                    resources.getString(R.string.general_yes_proceed),
                    resources.getString(R.string.general_no),
                    null, true,
                    object : DialogHelper.AlertCallback {
                        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                            when (stateClicked) {
                                DialogHelper.DialogButton.POSITIVE -> {
                                    // The no-measurement flag is set before persisting, so the
                                    // persist call runs with it already set.
                                    modifyDimensionViewModel.setNoMeasurement(
                                        true
                                    )
                                    modifyDimensionViewModel.persistSolutionIfNeeded()

                                    returnResult()
                                }

                                DialogHelper.DialogButton.NEGATIVE -> {
                                    // Declining only closes the dialog; the solution is not
                                    // persisted and the activity stays open.
                                    getDialogHelper().dismissIfShowing()
                                }

                                else -> {

                                }
                            }

                        }

                    }
                )

            } else {
                modifyDimensionViewModel.persistSolutionIfNeeded()
                returnResult()
            }


        }


    }

    /**
     * binding is lateinit, so it must be initialised before this receiver is registered; otherwise
     * onReceive throws UninitializedPropertyAccessException.
     */
    private val measurementReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            binding.apply {
                // Only the measurement action with a non-null extras bundle is handled; other
                // broadcasts are ignored.
                if (intent != null && intent.action == MeasurementHelper.getMeasurementAction() &&
                    intent.extras != null
                ) {
                    // If the bundle lacks the value key, getFloatExtra returns 0f and that zero is
                    // still passed to setFocusedValue.
                    setFocusedValue(
                        intent.getFloatExtra(
                            MeasurementHelper.getMeasurementValueKey(), 0f
                        )
                    )
                }
            }
        }
    }

}
