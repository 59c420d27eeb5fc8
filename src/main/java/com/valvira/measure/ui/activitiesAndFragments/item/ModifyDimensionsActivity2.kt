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
import com.valvira.measure.utilities.AnalyticsTracker
import app.model.ClearanceOption
import app.model.MeasureAccuracy
import app.model.SettingKey
import app.model.ViewSide
import app.units.UnitConvert
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.utilities.AppUtilities
import app.model.ProductType
import kotlin.math.abs
import app.model.AnchorSide
import com.valvira.measure.utilities.DialogHelper.AlertCallback
import com.valvira.measure.utilities.DialogHelper.DialogButton
import androidx.lifecycle.Observer
import kotlin.math.max
import app.measure.MeasuredValues
import app.measure.MmaModel
import android.view.inputmethod.EditorInfo
import app.model.MeasureSize._1_size
import app.model.MeasureSize._2_sizes
import app.model.MeasureSize._3_sizes
import app.model.MeasureSize._3_sizes_2_diagonals
import app.model.MeasurementType.PlasterLine
import app.model.MeasurementType.RoughOpening
import app.model.MeasurementType.SlabSize
import app.model.ViewSide.INSIDE
import app.measure.Clearance
import app.measure.Size
import android.view.inputmethod.InputMethodManager
import android.content.IntentFilter
import app.measure.model.MeasureSettings as Item
import app.model.MeasurementUnits
import app.measure.model.MeasureSettings
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.TextView
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.binding.IncludedItemBinding
import app.measure.ItemAttributeModel

class ModifyDimensionsActivity2:BaseActivity(),View.OnClickListener,TextListAdapter.TextItemListener, PopularSizeAdapter.PopularSizeListener,
    ValidatedEditText.OnValueChangedListener, ValidatedEditText.OnValidityListener, TextWatcher {

    // Every visibility and focus change below goes through this binding. It must be assigned
    // before the first layout update.

    /**
     * Both lateinit fields must be assigned before applyDimensionChanges runs. Reading either one
     * earlier throws UninitializedPropertyAccessException.
     */

    private lateinit var binding: MeasureFormBinding2

    /**
     * Kept as a field so code inside anonymous callbacks, such as the alert callback in
     * confirmDimensionChange, can pass the activity; there, this refers to the callback object.
     */

    /**
     * Alias of this, so the activity can be named inside anonymous callbacks where this means the
     * callback.
     */

    /**
     * Holds the activity itself, used as the context and listener in dialog calls.
     */
    private var activity: ModifyDimensionsActivity2 = this

    /**
     * Keyboard Done actions update a dimension only while this is true. When it is false they are
     * ignored.
     */
    private var isEditing = false

    private var measurementUnit = 0
    private var isInitialized = false

   /**
    * When true, the next applyDimensionState clears the aspect flags of the edited axis and then
    * resets this to false.
    */

    /**
     * Starts false and is set true by the first focusNextDimension call, after which that method
     * does nothing. Nothing here resets it.
     */
    private var deviceConnected = false

    /**
     * Set once the stored preferences have been applied, so the user's later choices are not
     * overwritten.
     */
    private var defaultsApplied = false

    /**
     * The default is the single rough opening size, the same pair used as the fallback when aspect
     * ratio is removed.
     */

    /**
     * The first value is a MeasurementType id and the second a MeasureSize id. Pair equality
     * compares both, so a rough opening key only matches the size it was built with.
     */
    /**
     * The default pair is a rough opening measured with a single size.
     */
    private var dimensionType = Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)

    /**
     * Overwritten on every setupEditFields call. It decides whether the left, top and right
     * clearance fields are configured as height inputs.
     */
    private var isHeightFocused = false
    private var lastText = ""

    /**
     * Both must be assigned before any update method runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */

    // This property must be set before updateDimensionLayout runs. Reading it earlier throws
    // UninitializedPropertyAccessException.

    /**
     * Its dimensionPair.first picks which field set isInDimensionFields checks against.
     */
    private lateinit var modifyDimensionViewModel: ModifyDimensionViewModel

    // Both observers are the same class and differ only in the index passed with this activity.

    /**
     * Both observers refresh the same three widgets. They differ only in the index, 0 or 1, handed
     * to handleModifyDimensionImages.
     */

    /**
     * The three observers share one handler but are separate instances, so onDestroy can remove
     * each from its own LiveData.
     */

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

    /**
     * Same refresh as firstObserver, but with index 1.
     */
    private val secondObserver = Observer<Clearance?> { clearance -> clearance?.let { onViewModelChanged(this, it) } }

    private val bothObserver = object : Observer<Pair<Any, Int>> {
        override fun onChanged(pair: Pair<Any, Int>) {
            handleResult(pair)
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
    /**
     * Any change to the observed data redraws the whole form.
     */
    private val dimensionObserver = Observer<Any?> { updateDimensionFields(modifyDimensionViewModel.dimensionPair) }

    /** Each published type/size pair is applied to the form through applyDimensionState. */
    private val pairObserver = Observer<Pair<Int, Int>> { pair -> applyDimensionState(this, pair) }
    var currentIndex = 0
    private var measurementTypePair: Pair<Int, Int> =
        Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)

    companion object {

        const val TAG4 = "ModifyDimensions"
        const val KEY_WIDTH = "width"
        const val KEY_HEIGHT = "height"

        const val TAG = "ModifyDimensions"

        /** The no-measurement switch, for ModifyDimensionsCheckListener. */
        @JvmStatic
        fun onFirstSwitchCheckedChanged(activity: ModifyDimensionsActivity2, buttonView: CompoundButton?, isChecked: Boolean) =
            handleFirstSwitchCheckedChanged(activity, buttonView, isChecked)

        /** The no-measurement choice, for ModifyDimensionsCheckListener. */
        @JvmStatic
        fun onSwitchCheckedChanged(activity: ModifyDimensionsActivity2, buttonView: CompoundButton?, isChecked: Boolean) =
            handleSecondSwitchCheckedChanged(activity, buttonView, isChecked)

        /** A tap on a picker field, for ModifyDimensionsClickListener. */
        @JvmStatic
        fun handleClick(activity: ModifyDimensionsActivity2, view: View) = activity.onClick(view)

        /** The save button, for ModifyDimensionsClickListener. */
        @JvmStatic
        fun onFrameClicked(activity: ModifyDimensionsActivity2, view: View) = onSaveClick(activity, view)

        /** Focus on the measurement type field, for ModifyDimensionsFocusListener. */
        @JvmStatic
        fun onFrameFocusChanged(activity: ModifyDimensionsActivity2, view: View, hasFocus: Boolean) =
            onFocusShowValidation(activity, view, hasFocus)

        /** Focus on the size field, for ModifyDimensionsFocusListener. */
        @JvmStatic
        fun onFocusRefreshSizes(activity: ModifyDimensionsActivity2, view: View, hasFocus: Boolean) =
            handleFocusRefreshSizes(activity, view, hasFocus)

        /** Focus on the dimension type field, for ModifyDimensionsFocusListener. */
        @JvmStatic
        fun onDimensionFocusChanged(activity: ModifyDimensionsActivity2, view: View, hasFocus: Boolean) =
            handleDimensionFocusChanged(activity, view, hasFocus)

        /** Focus on the popular width field, for ModifyDimensionsFocusListener. */
        @JvmStatic
        fun onPopularWidthFocusChanged(activity: ModifyDimensionsActivity2, view: View, hasFocus: Boolean) =
            onPopularWidthFocused(activity, view, hasFocus)

        /** Focus on the popular height field, for ModifyDimensionsFocusListener. */
        @JvmStatic
        fun onPopularHeightFocusChanged(activity: ModifyDimensionsActivity2, view: View, hasFocus: Boolean) =
            onPopularHeightFocused(activity, view, hasFocus)

        /** The measured settings, as firstObserver shows them, for ModifyDimensionsResultObserver. */
        @JvmStatic
        fun onPresetSelected(activity: ModifyDimensionsActivity2, measureSettings: MeasureSettings) =
            activity.firstObserver.onChanged(measureSettings)

        /** The solution's clearance, for ModifyDimensionsResultObserver. */
        @JvmStatic
        fun onEvent(activity: ModifyDimensionsActivity2, clearance: Clearance?) {
            clearance?.let { onViewModelChanged(activity, it) }
        }

        /** A published type/size pair, for ModifyDimensionsResultObserver. */
        @JvmStatic
        fun onPairSelected(activity: ModifyDimensionsActivity2, pair: Pair<Int, Int>) = applyDimensionState(activity, pair)

        /** The frame height's keyboard action, for EditorActionListener. */
        @JvmStatic
        fun onNextFieldAction(binding: MeasureFormBinding2, activity: ModifyDimensionsActivity2, v: TextView?, actionId: Int, event: KeyEvent?) =
            handleFrameHeightEditorAction(binding, activity, v, actionId, event)

        /** The bottom clearance's keyboard action, for EditorActionListener. */
        @JvmStatic
        fun onSearchAction(binding: MeasureFormBinding2, activity: ModifyDimensionsActivity2, v: TextView?, actionId: Int, event: KeyEvent?) =
            handleBottomClearanceEditorAction(binding, activity, v, actionId, event)

        /** The outside clearance's keyboard action, for EditorActionListener. */
        @JvmStatic
        fun onSendAction(binding: MeasureFormBinding2, activity: ModifyDimensionsActivity2, v: TextView?, actionId: Int, event: KeyEvent?) =
            handleClearanceOutsideEditorAction(binding, activity, v, actionId, event)

        /** The frame width's keyboard action, for EditorActionListener. */
        @JvmStatic
        fun handleEditorAction(binding: MeasureFormBinding2, activity: ModifyDimensionsActivity2, v: TextView?, actionId: Int, event: KeyEvent?) =
            handleFrameWidthEditorAction(binding, activity, v, actionId, event)

        private fun onViewModelChanged(mainActivity: ModifyDimensionsActivity2, it: Clearance) {
            mainActivity.modifyDimensionViewModel.position == ViewSide.INSIDE.id
            mainActivity.updateImeOptions()
            mainActivity.updateClearances()
        }

        /**
         * Shows the rows for the current side, adjusts the requested type/size pair to what that
         * side and axis allow, applies stored defaults once, refreshes the fields and focuses the
         * first input. Keep the order: the aspect flags are cleared before the fields are
         * refreshed, and the focus runs last.
         */
        private fun applyDimensionState(activity: ModifyDimensionsActivity2, pair: Pair<Int, Int>) {
            val binding = activity.binding
            binding.progressBar.visibility = View.GONE
            var dimPair = pair
            // Inside and outside use different rows.
            if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                binding.rowLayout44.visibility = View.VISIBLE
                binding.rowLayout36.visibility = View.VISIBLE
                binding.rowLayout45.visibility = View.GONE
                binding.rowLayout37.visibility = View.GONE
                // On the inside, brick count always becomes a single rough opening size.
                if (pair.first == MeasurementType.BrickCount.typeId) {
                    dimPair = Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._1_size.typeId
                    )
                }
            } else {
                binding.rowLayout44.visibility = View.GONE
                binding.rowLayout36.visibility = View.GONE
                binding.rowLayout45.visibility = View.VISIBLE
                binding.rowLayout37.visibility = View.VISIBLE
                // On the outside, brick count becomes rough opening only for width or both; a
                // height-only edit keeps brick count.
                if (pair.first == MeasurementType.BrickCount.typeId) {
                    if (activity.modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal || activity.modifyDimensionViewModel.dimensionType == DimensionAxis.BOTH.ordinal) {
                        dimPair = Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._1_size.typeId
                        )
                    }
                }
            }
            // Two diagonals need both axes. A width-only or height-only edit drops to three sizes.
            // For example, rough opening with 3 sizes and 2 diagonals on width becomes rough
            // opening with 3 sizes.
            if (dimPair == Pair(
                    MeasurementType.RoughOpening.typeId,
                    MeasureSize._3_sizes_2_diagonals.typeId
                )
            ) {
                if (activity.modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal || activity.modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                    dimPair = Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._3_sizes.typeId
                    )
                }
            }
            if (dimPair == Pair(
                    MeasurementType.PlasterLine.typeId,
                    MeasureSize._3_sizes_2_diagonals.typeId
                )
            ) {
                if (activity.modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal || activity.modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                    dimPair = Pair(
                        MeasurementType.PlasterLine.typeId,
                        MeasureSize._3_sizes.typeId
                    )
                }
            }

            var designViewValues: MeasuredValues?
            designViewValues =
                if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    activity.modifyDimensionViewModel.designSolution.inside
                } else {
                    activity.modifyDimensionViewModel.designSolution.outside
                }

            // Preference defaults are applied only on the first call. Later calls keep the pair
            // passed in, after the side and axis adjustments above.
            if (!activity.defaultsApplied) {
                // The defaults run only when neither axis has a saved type. A null
                // designViewValues also passes, because both safe calls give null.
                if (designViewValues?.measuredTypeWidth == null && designViewValues?.measuredTypeHeight == null) {
                    // toInt() throws NumberFormatException if the stored string is not an integer.
                    var dimensionType = PreferenceHelper.getString(
                        "pref_key_dimension_type",
                        MeasurementType.RoughOpening.typeId.toString()
                    ).toInt()
                    var measureSize = PreferenceHelper.getString(
                        "pref_key_no_measurement",
                        MeasureSize._1_size.typeId.toString()
                    ).toInt()
                    // Two diagonals need both axes, so a single axis falls back to three sizes.
                    if (measureSize == MeasureSize._3_sizes_2_diagonals.typeId) {
                        if (activity.modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal) {
                            measureSize = MeasureSize._3_sizes.typeId
                        }
                    }
                    // Plaster line stays only inside with an overlap; otherwise frame size for n/a, else rough opening.
                    if (dimensionType == MeasurementType.PlasterLine.typeId) {
                        if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id && activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.Overlap.id) {
                            dimensionType = MeasurementType.PlasterLine.typeId
                        } else if (activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.NotApplicable.id) {
                            dimensionType = MeasurementType.FrameSize.typeId
                            measureSize = MeasureSize._1_size.typeId
                        } else {
                            dimensionType = MeasurementType.RoughOpening.typeId
                        }
                    }
                    // With clearance or overlap, rough opening and plaster line keep the preferred
                    // size. Brick count and aspect ratio are forced to one size. Any other type
                    // becomes rough opening with the preferred size.
                    if (activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.Clearance.id || activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.Overlap.id) {
                        if (dimensionType == MeasurementType.RoughOpening.typeId || dimensionType == MeasurementType.BrickCount.typeId || dimensionType == MeasurementType.AspectRatio.typeId || dimensionType == MeasurementType.PlasterLine.typeId) {
                            if (dimensionType == MeasurementType.RoughOpening.typeId || dimensionType == MeasurementType.PlasterLine.typeId) {
                                dimPair = Pair(dimensionType, measureSize)
                                binding.inputLayout5.visibility = View.VISIBLE
                            } else {
                                dimPair = Pair(dimensionType, MeasureSize._1_size.typeId)
                                binding.inputLayout5.visibility = View.GONE
                            }
                        } else {
                            dimPair = Pair(
                                MeasurementType.RoughOpening.typeId,
                                measureSize
                            )
                            binding.inputLayout5.visibility = View.VISIBLE
                        }
                    } else {
                        // A clearance that is neither clearance, overlap nor n/a leaves the pair
                        // unchanged.
                        if (activity.modifyDimensionViewModel.solution.clearance == ClearanceOption.NotApplicable.id) {
                            // For n/a only frame, slab or popular size can be shown.
                            if (dimensionType == MeasurementType.FrameSize.typeId || dimensionType == MeasurementType.SlabSize.typeId || dimensionType == MeasurementType.PopularSize.typeId) {
                                dimPair =
                                    Pair(dimensionType, MeasureSize._1_size.typeId)
                            } else {
                                dimPair = Pair(
                                    MeasurementType.FrameSize.typeId,
                                    MeasureSize._1_size.typeId
                                )
                            }
                            binding.inputLayout5.visibility = View.GONE
                        }
                    }
                }
                activity.defaultsApplied = true
            }
            activity.hideDimensionFields()
            activity.modifyDimensionViewModel.dimensionPair = dimPair
            // This overrides any visibility set in the defaults block, so the final state of
            // inputLayout5 depends only on the type in dimPair.
            if (dimPair.first == MeasurementType.RoughOpening.typeId || dimPair.first == MeasurementType.PlasterLine.typeId) {
                binding.inputLayout5.visibility = View.VISIBLE
            } else {
                binding.inputLayout5.visibility = View.GONE
            }
            // The pair returned here, not the one stored in the view model, drives the remaining
            // updates.
            dimPair = activity.updateDimensionDisplay()
            // Clear the aspect flags of the current axis.
            if (activity.deviceConnected && dimPair.first != MeasurementType.AspectRatio.typeId) {
                var loopValues: MeasuredValues? =
                    MeasuredValues(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._1_size.typeId
                    )
                if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    loopValues = activity.modifyDimensionViewModel.designSolution.inside
                } else if (activity.modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                    loopValues = activity.modifyDimensionViewModel.designSolution.outside
                }
                // A null inside or outside value skips the reset.
                loopValues?.let {
                    when (activity.modifyDimensionViewModel.dimensionType) {
                        DimensionAxis.WIDTH.ordinal -> it.setAspectWidth(false)
                        DimensionAxis.HEIGHT.ordinal -> it.setAspectHeight(false)
                        DimensionAxis.BOTH.ordinal -> {
                            it.setAspectWidth(false)
                            it.setAspectHeight(false)
                        }
                    }
                }
            }
            activity.updateDimensionFields(dimPair)
            // Reset after updateDimensionFields, so the next call does not clear the aspect flags
            // again unless the flag is set once more.
            activity.deviceConnected = false
            activity.updateDimensionLayout(dimPair)
            activity.resetEmptyDimensions()
            activity.updateAspectRatioButton(dimPair)
            activity.updateImeOptions()
            // Extra updates for rough opening or plaster line measured in several sizes.
            val designValue = activity.modifyDimensionViewModel.designSolution.inside
            if (designValue != null && (designValue.type == MeasurementType.RoughOpening.typeId || designValue.type == MeasurementType.PlasterLine.typeId) && (designValue.measurement == MeasureSize._2_sizes.typeId || designValue.measurement == MeasureSize._3_sizes.typeId || designValue.measurement == MeasureSize._3_sizes_2_diagonals.typeId)) {
                if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    // A null clearance counts as 0, so only a positive clearance triggers the
                    // update.
                    if ((activity.modifyDimensionViewModel.solution.widthClearance ?: 0f) > 0) {
                        activity.updateInsideWidth()
                    }
                    if ((activity.modifyDimensionViewModel.solution.heightClearance
                            ?: 0f) > 0
                    ) {
                        activity.updateInsideHeight()
                    }
                } else {
                    if ((activity.modifyDimensionViewModel.solution.widthClearance ?: 0f) > 0) {
                        activity.updateMinimumDimension()
                    }
                    if ((activity.modifyDimensionViewModel.solution.heightClearance
                            ?: 0f) > 0
                    ) {
                        activity.updateOutsideHeight()
                    }
                }
                // With two diagonals both axes are refreshed whatever the clearance, so an axis
                // may be updated twice.
                if (designValue.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                    if (activity.modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        activity.updateInsideHeight()
                        activity.updateInsideWidth()
                    } else {
                        activity.updateOutsideHeight()
                        activity.updateMinimumDimension()
                    }
                }
            }
            // Focus the first field and show the keyboard.
            val input = activity.getEditDimensions(activity.modifyDimensionViewModel.dimensionPair)
            if (input.isEmpty()) return
            input[0].requestFocus()
            val keyboard =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.showSoftInput(input[0], 1)
        }
        /**
         * These helpers reach the activity's private members through the passed instance.
         */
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
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.clearanceInput1.validate(
                    binding.clearanceInput1.value
                ) && activity.isEditing
            ) {
                if (activity.modifyDimensionViewModel.getSolution()
                        .getClearanceOption() != ClearanceOption.Clearance.id
                ) activity.updateDimension(
                    binding.clearanceInput1,
                    binding.clearanceInput1.value,
                    binding.clearanceInput1.validate(binding.clearanceInput1.value)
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
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.clearanceInput2.validate(
                    binding.clearanceInput2.value
                ) && activity.isEditing
            ) {
                if (activity.modifyDimensionViewModel.getSolution()
                        .getClearanceOption() != ClearanceOption.Clearance.id
                ) activity.updateDimension(
                    binding.clearanceInput2,
                    binding.clearanceInput2.value,
                    binding.clearanceInput2.validate(binding.clearanceInput2.value)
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
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.dimensionInput15.validate(binding.dimensionInput15.value) && activity.isEditing) {
                activity.updateDimension(
                    binding.dimensionInput15,
                    binding.dimensionInput15.value,
                    binding.dimensionInput15.validate(binding.dimensionInput15.value)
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
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.dimensionInput16.validate(binding.dimensionInput16.value) && activity.isEditing) {
                activity.updateDimension(
                    binding.dimensionInput16,
                    binding.dimensionInput15.value,
                    binding.dimensionInput16.validate(binding.dimensionInput16.value)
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
                activity.showSizeList(SettingKey.POPULAR_SIZES_WIDTH.ordinal)
            }
        }

        private fun onPopularWidthFocused(activity: ModifyDimensionsActivity2, v: View, hasFocus: Boolean) {
            if (hasFocus)  activity.showSizeList(SettingKey.POPULAR_SIZES_WIDTH.ordinal)
        }

        private fun onPopularHeightFocused(activity: ModifyDimensionsActivity2, v: View, hasFocus: Boolean) {
            if (hasFocus)
                activity.showSizeList(SettingKey.POPULAR_SIZES_HEIGHT.ordinal)
        }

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
                vm.dimensionPair.first == MeasurementType.BrickCount.typeId && content.clearanceInput5.value == 0f -> {
                    errorField = content.clearanceInput5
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
                    // Zero the measured width and height of the current side if type is FrameSize
                    if (vm.dimensionPair.first == MeasurementType.FrameSize.typeId) {
                        if (vm.position == ViewSide.INSIDE.id) {
                            vm.designSolution.inside?.setWidth(0f)
                            vm.designSolution.inside?.setHeight(0f)
                        } else {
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

        const val FLAG_REDRAW_ITEM_SHAPE = "FLAG_REDRAW_ITEM_SHAPE"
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
            (modifyDimensionViewModel.leftOffset - modifyDimensionViewModel.bottomOffset)
        val heightOffset =
            (modifyDimensionViewModel.leftClearance - modifyDimensionViewModel.topOffset)

        // Declared without a value: every branch below either assigns it exactly once or returns,
        // so the compiler accepts the single showWarningDialog call at the end.
        val message: String
        when (modifyDimensionViewModel.dimensionType) {
            // For the width axis the locked-width flag is checked first, so it decides the closing
            // line when both locks are set. With neither lock set no dialog is shown.
            DimensionAxis.WIDTH.ordinal -> {
                if (modifyDimensionViewModel.isLockedWidth) {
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
                } else if (modifyDimensionViewModel.isLockedHeight) {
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
                if (modifyDimensionViewModel.isFixedWidth) {
                    message = StringBuilder().append(
                        getString(
                            R.string.measurementPanel_message_widthFixed_in,
                            concatThree(formatMeasurementValue(heightOffset, false), " ", measurementUnit)
                        ), "\n", getString(R.string.general_tapOkToContinue)

                    ).toString()
                } else if (modifyDimensionViewModel.isFixedHeight) {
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
                if (modifyDimensionViewModel.isLockedWidth) {
                    if (modifyDimensionViewModel.isFixedWidth) {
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
                if (modifyDimensionViewModel.isLockedWidth) {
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
                } else if (modifyDimensionViewModel.isFixedWidth) {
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
                    if (modifyDimensionViewModel.isLockedHeight) {
                        if (modifyDimensionViewModel.isFixedHeight) {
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
                    if (modifyDimensionViewModel.isLockedHeight) {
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
                    } else if (modifyDimensionViewModel.isFixedHeight) {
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
        if (binding.root.areInputsValid()) {

            // In this branch the change is applied only after the user confirms in a dialog. The
            // else branch persists and returns the result without asking.
            if (modifyDimensionViewModel.isSolutionValid()) {
                dialogHelper.showAlertWithDefaults(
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
                                    dialogHelper.dismissIfShowing()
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

    /**
     * Dimension form screen. Which field gets focus first, and which field follows each one, depends
     * on the measurement type, size count, side and axis held in modifyDimensionViewModel.
     */

    // Fills the inside or outside field with the side worked out from the other side and the diagonal.
    private fun updateDimensionFromDiagonal(side1: Float, diagonal: Float) {
        // Any position other than INSIDE writes into dimensionInput6, not just OUTSIDE.
        val sideToUpdate = if (modifyDimensionViewModel.position == ViewSide.INSIDE.id)  binding.dimensionInput5
        else binding.dimensionInput6
        // The computed side is floored to a multiple of the rounding step from
        // AppUtilities.getRoundedMeasurement before it is shown.
        sideToUpdate.value = UnitConvert.floorToMultiple(UnitConvert.heightFromDiagonal(side1, diagonal), AppUtilities.getRoundedMeasurement(application))
    }

    // Returns the field that follows editTextCase in the current measurement layout, or null.
    private fun nextEditText(editTextCase: EditDimension) : EditDimension? {
        // First is a MeasurementType typeId, second a MeasureSize typeId.
        val dimensionPair = modifyDimensionViewModel.dimensionPair
        when (dimensionPair) {
            // A matching branch always returns, even when it returns null, so later blocks run
            // only for pairs not listed here. These checks must stay before the type-only
            // fallback, because the fallback knows none of these fields and would return null for
            // them.
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId),
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId) ->
                return when (editTextCase) {

                    binding.dimensionInput13 ->
                        binding.dimensionInput14

                    // An inside position goes on to the chain starting at 33, any other position
                    // to the chain starting at 34. The two chains never cross.
                    binding.dimensionInput14 -> {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id)
                            binding.dimensionInput33
                        else
                            binding.dimensionInput34
                    }

                    binding.dimensionInput33 ->
                        binding.dimensionInput30
                    binding.dimensionInput30 ->
                        binding.dimensionInput28

                    binding.dimensionInput34 ->
                        binding.dimensionInput31
                    binding.dimensionInput31 ->
                        binding.dimensionInput29

                    // Width-only loops 33 → 30 → 28 → 33. Any other axis goes on to the height
                    // fields 18 → 20 → 23.
                    binding.dimensionInput28 -> {
                        // dimensionType holds a DimensionAxis ordinal, so reordering the enum
                        // entries changes which branch is taken.
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput33
                        else
                            binding.dimensionInput18
                    }

                    binding.dimensionInput29 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput34
                        else
                            binding.dimensionInput19
                    }

                    binding.dimensionInput18 ->
                        binding.dimensionInput20
                    binding.dimensionInput20 ->
                        binding.dimensionInput23

                    binding.dimensionInput19 ->
                        binding.dimensionInput21
                    binding.dimensionInput21 ->
                        binding.dimensionInput24

                    // Height-only loops 18 → 20 → 23 → 18. With both axes, 23 wraps back to 33, so
                    // focus cycles 33 → 30 → 28 → 18 → 20 → 23 → 33. Fields 13 and 14 are visited
                    // only once, at the start.
                    binding.dimensionInput23 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput18
                        else
                            binding.dimensionInput33
                    }

                    binding.dimensionInput24 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput19
                        else
                            binding.dimensionInput34
                    }
                    else -> null
                }
        }
        when (dimensionPair) {
            // Same routing as the 3-size layout, but without the middle fields 30/31 and 20/21 and
            // without the diagonal fields 13 and 14.
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) ->
                return when (editTextCase) {

                    binding.dimensionInput33 ->
                        binding.dimensionInput28
                    binding.dimensionInput28 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput33
                        else
                            binding.dimensionInput18
                    }

                    binding.dimensionInput34 ->
                        binding.dimensionInput29
                    binding.dimensionInput29 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                            binding.dimensionInput34
                        else
                            binding.dimensionInput19
                    }

                    binding.dimensionInput18 ->
                        binding.dimensionInput23
                    binding.dimensionInput23 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput18
                        else
                            binding.dimensionInput33
                    }

                    binding.dimensionInput19 ->
                        binding.dimensionInput24
                    binding.dimensionInput24 -> {
                        if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                            binding.dimensionInput19
                        else
                            binding.dimensionInput34
                    }
                    else -> null
                }
        }
        // Fallback by measurement type alone, used for every pair not matched above.
        return when (dimensionPair.first) {
            MeasurementType.FrameSize.typeId ->
                when (editTextCase) {
                    // With a single axis the field returns itself, so focus stays put. With BOTH,
                    // the two fields alternate.
                    binding.dimensionInput15 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput15
                        else
                            binding.dimensionInput16
                    }
                    binding.dimensionInput16 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput16
                        else
                            binding.dimensionInput15
                    }
                    else -> null
                }
            else ->
                when (editTextCase) {
                    binding.dimensionInput27 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput27
                        else
                            binding.dimensionInput17
                    }
                    binding.dimensionInput17 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput17
                        else
                            binding.dimensionInput27
                    }
                    binding.dimensionInput32 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput32
                        else
                            binding.dimensionInput22
                    }
                    binding.dimensionInput22 -> {
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal)
                            binding.dimensionInput22
                        else
                            binding.dimensionInput32
                    }

                    else -> null
                }
        }
    }

    // Requests focus on the first field of the given measurement layout, once.
    private fun focusNextDimension(dimensionType: Pair<Int, Int>) {
        // Focus is set on the first call only. The flag below makes every later call a no-op.
        if (!deviceConnected) {
            when {
                // WIDTH and BOTH start at dimensionInput15; only HEIGHT starts at 16.
                dimensionType.first == MeasurementType.FrameSize.typeId ||
                        dimensionType.first == MeasurementType.PopularSize.typeId ->
                    when (modifyDimensionViewModel.dimensionType) {
                        DimensionAxis.HEIGHT.ordinal ->
                            binding.dimensionInput16
                        else ->
                            binding.dimensionInput15
                    }.requestFocus()

                // A position other than INSIDE or OUTSIDE focuses nothing, but the flag below is
                // still set.
                dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId) ||
                        dimensionType.first == MeasurementType.SlabSize.typeId ||
                        dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._1_size.typeId) ->
                    when (modifyDimensionViewModel.position) {
                        ViewSide.INSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput17
                                else ->
                                    binding.dimensionInput27
                            }
                        ViewSide.OUTSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput22
                                else ->
                                    binding.dimensionInput32
                            }
                        else -> null
                    }?.requestFocus()

                // The diagonal variants are left out here because they are handled next and start
                // at dimensionInput13 on either side.
                dimensionType in listOf(
                    Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId),
                    Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId),
                    Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId),
                    Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId)
                    )-> {
                    when (modifyDimensionViewModel.position) {
                        ViewSide.INSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput18
                                else ->
                                    binding.dimensionInput33
                            }
                        ViewSide.OUTSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput19
                                else ->
                                    binding.dimensionInput34
                            }
                        else -> null
                    }?.requestFocus()
                }
                dimensionType in listOf(
                    Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId),
                    Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                ) -> {
                    binding.dimensionInput13.requestFocus()
                }

                // Only OUTSIDE with HEIGHT has a first field here. Every other side or axis leaves
                // focus unchanged.
                dimensionType.first == MeasurementType.BrickCount.typeId -> {
                    when (modifyDimensionViewModel.position) {
                        ViewSide.OUTSIDE.id ->
                            when (modifyDimensionViewModel.dimensionType) {
                                DimensionAxis.HEIGHT.ordinal ->
                                    binding.dimensionInput3
                                else -> null
                            }?.requestFocus()
                        else -> null
                    }
                }
            }
            // Set even when no branch matched or nothing got focus, so a later call with a
            // different layout will not focus anything either.
            deviceConnected = true
        }
    }

    /**
     * Handles clicks, list picks, popular-size picks, edited values, validity changes and raw text
     * changes for the measure form itself.
     */

    /**
     * Reduces the inside height readings for the selected layout to the smallest filled one and
     * pushes it to the model and the form.
     */
    private fun updateInsideHeight() {
        val selectedDimensions = modifyDimensionViewModel.dimensionPair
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
            val h = if (binding.dimensionInput18.value > 0) binding.dimensionInput18.value
                    else 9999f
            val k = if (binding.dimensionInput23.value > 0) binding.dimensionInput23.value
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

            val h = if (binding.dimensionInput18.value > 0) binding.dimensionInput18.value
                    else 9999f
            val j = if (binding.dimensionInput20.value > 0) binding.dimensionInput20.value
                    else 9999f
            val k = if (binding.dimensionInput23.value > 0) binding.dimensionInput23.value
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

            val h = if (binding.dimensionInput18.value > 0) binding.dimensionInput18.value
                    else 9999f
            val j = if (binding.dimensionInput20.value > 0) binding.dimensionInput20.value
                    else 9999f
            val k = if (binding.dimensionInput23.value > 0) binding.dimensionInput23.value
                    else 9999f
            val p = if (binding.dimensionInput5.value > 0) binding.dimensionInput5.value
                    else 9999f
            val q = if (binding.dimensionInput9.value > 0) binding.dimensionInput9.value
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
            modifyDimensionViewModel.designSolution.getHeight()?.
            setHeight(updatedInsideHeight)

            binding.dimensionInput17.value = updatedInsideHeight
            // Runs only after both the design solution and insideHeight hold the new minimum.
            validateDimensions(ViewSide.INSIDE.id, "height")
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
            modifyDimensionViewModel.updateInsideDiagonal(modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset)

            modifyDimensionViewModel.updateDiagonalOffset(modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset)
        }

    }

    /**
     * Works like updateInsideHeight but reads the outside fields and writes the measured-type
     * height.
     */
    private fun updateOutsideHeight() {
        val selectedDimensions = modifyDimensionViewModel.dimensionPair

        var updatedOutsideHeight = 9999f
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._2_sizes.typeId) /* Rough Opening - 2 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._2_sizes.typeId) /* PlasterLine - 2 Sizes */) {

            // Zero or negative readings become 9999 so they never win the minimum.
            val h = if (binding.dimensionInput19.value> 0) binding.dimensionInput19.value
                    else 9999f
            val k = if (binding.dimensionInput24.value > 0) binding.dimensionInput24.value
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

            val h = if (binding.dimensionInput19.value > 0) binding.dimensionInput19.value
                    else 9999f
            val j = if (binding.dimensionInput21.value> 0) binding.dimensionInput21.value
                    else 9999f
            val k = if (binding.dimensionInput24.value > 0) binding.dimensionInput24.value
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

            val h = if (binding.dimensionInput19.value > 0) binding.dimensionInput19.value
                    else 9999f
            val j = if (binding.dimensionInput21.value > 0) binding.dimensionInput21.value
                    else 9999f
            val k = if (binding.dimensionInput24.value > 0) binding.dimensionInput24.value
                    else 9999f
            val p = if (binding.dimensionInput6.value > 0) binding.dimensionInput6.value
                    else 9999f
            val q = if (binding.dimensionInput10.value > 0) binding.dimensionInput10.value
                    else 9999f
            applyHeights(h, j, k, p)

            setHeights(h, j, k)
            updatedOutsideHeight = Math.min(h, Math.min(j, Math.min(k, p)))
        }

        // 9999 here means no outside height field was filled, and nothing is written.
        if(updatedOutsideHeight != 9999f){
            modifyDimensionViewModel.designSolution.getMeasuredTypeHeight()?.
            setHeight(updatedOutsideHeight)

            binding.dimensionInput22.value = updatedOutsideHeight
            validateDimensions(ViewSide.OUTSIDE.id, "height")
        }

        // Refreshes both diagonal values for the diagonal layouts even when no outside height was
        // found.
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {

            modifyDimensionViewModel.updateInsideDiagonal(modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset)

            modifyDimensionViewModel.updateDiagonalOffset(modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset)
        }
    }

    /**
     * Reduces the inside width readings for the selected layout to the smallest filled one. For
     * example, w1 = 120, w2 = 0 and w3 = 118 give 118.
     */
    private fun updateInsideWidth() {
        val selectedDimensions = modifyDimensionViewModel.dimensionPair

        var updatedInsideWidth = 9999F
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._2_sizes.typeId) /* Rough Opening - 2 Sizes */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._2_sizes.typeId) /* PlasterLine - 2 Sizes */) {

            // Empty or non-positive widths become 9999 so Math.min skips them.
            val w1 = if (binding.dimensionInput33.value > 0) binding.dimensionInput33.value
                    else 9999f
            val w3 = if (binding.dimensionInput28.value > 0) binding.dimensionInput28.value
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

            val w1 = if (binding.dimensionInput33.value > 0) binding.dimensionInput33.value
                    else 9999f
            val w2 = if (binding.dimensionInput30.value > 0) binding.dimensionInput30.value
                    else 9999f
            val w3 = if (binding.dimensionInput28.value > 0) binding.dimensionInput28.value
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

            val w1 = if (binding.dimensionInput33.value > 0) binding.dimensionInput33.value
                    else 9999f
            val w2 = if (binding.dimensionInput30.value > 0) binding.dimensionInput30.value
                    else 9999f
            val w3 = if (binding.dimensionInput28.value > 0) binding.dimensionInput28.value
                    else 9999f
            val w4 = if (binding.dimensionInput7.value > 0) binding.dimensionInput7.value
                    else 9999f
            val w5 = if (binding.dimensionInput11.value > 0) binding.dimensionInput11.value
                    else 9999f
            updateDimensionValues(w1, w2, w3, w4)

            setWidths(w1, w2, w3)
            updatedInsideWidth = Math.min(w1, Math.min(w2, Math.min(w3, w4)))
        }

        // The form field is set first, then the model, and the recalculation runs last. All three
        // are skipped when every counted width is empty.
        if(updatedInsideWidth != 9999f){

            binding.dimensionInput27.value = updatedInsideWidth
            modifyDimensionViewModel.designSolution.getHeight()?.
            setWidth(updatedInsideWidth)

            validateDimensions(ViewSide.INSIDE.id, "width")
        }

        // Runs on every width update in the diagonal layouts, whatever the width result was.
        if (selectedDimensions == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* Rough Opening - 3 Sizes (+ diagonals) */ ||
            selectedDimensions == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId) /* PlasterLine - 3 Sizes (+ diagonals) */) {

            modifyDimensionViewModel.updateInsideDiagonal(modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset)

            modifyDimensionViewModel.updateDiagonalOffset(modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset)
        }
    }

    /*
    * Store form values to viewModel
    * */
    private fun applyDimensionsFromModel(){
        // When validation fails, nothing is stored and the view model keeps its previous frame
        // size.
        if (validateDimensions2()){
            val rough_opening = binding.dimensionInput15.value
            val plaster_line = binding.dimensionInput16.value

            modifyDimensionViewModel.applyFrameSize(rough_opening,plaster_line)
        }
    }

    // Activity for modifying an item's dimensions.

    private fun updateMinimumDimension() {
        val dimensionPair = modifyDimensionViewModel.dimensionPair
        // 9999 stands in for an empty input so it never becomes the minimum
        var minDimension = 9999F
        when (dimensionPair) {
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> {
                val widthRoughOpening = if (binding.dimensionInput34.value > 0) {
                    binding.dimensionInput34.value
                } else {
                    9999F
                }

                val widthPlasterLine = if (binding.dimensionInput29.value > 0) {
                    binding.dimensionInput29.value
                } else {
                    9999F
                }
                updateDimensionValues(widthRoughOpening, widthPlasterLine)
                setWidths(widthRoughOpening, widthPlasterLine)
                // Example: inputs 34 = 36, 29 = 0 gives 36 and 9999, so the minimum written to
                // dimensionInput32 is 36.
                minDimension = minOf(widthRoughOpening, widthPlasterLine)
            }
            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId) -> {
                val widthRoughOpening = if (binding.dimensionInput34.value > 0) {
                    binding.dimensionInput34.value
                } else {
                    9999F
                }

                val widthWidth = if (binding.dimensionInput31.value > 0) {
                    binding.dimensionInput31.value
                } else {
                    9999F
                }

                val widthPlasterLine = if (binding.dimensionInput29.value > 0) {
                    binding.dimensionInput29.value
                } else {
                    9999F
                }

                updateDimensionValues(widthRoughOpening, widthWidth, widthPlasterLine)
                setWidths(widthRoughOpening, widthWidth, widthPlasterLine)
                minDimension = minOf(widthRoughOpening, widthWidth, widthPlasterLine)
            }

            Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId),
            Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId) -> {
                val width1 = if (binding.dimensionInput34.value > 0) {
                    binding.dimensionInput34.value
                } else {
                    9999F
                }

                val width2 = if (binding.dimensionInput31.value > 0) {
                    binding.dimensionInput31.value
                } else {
                    9999F
                }

                val width3 = if (binding.dimensionInput29.value > 0) {
                    binding.dimensionInput29.value
                } else {
                    9999F
                }

                val diagonal1 = if (binding.dimensionInput8.value > 0) {
                    binding.dimensionInput8.value
                } else {
                    9999F
                }

                val diagonal2 = if (binding.dimensionInput12.value > 0) {
                    binding.dimensionInput12.value
                } else {
                    9999F
                }
                updateDimensionValues(width1, width2, width3, diagonal1)
                setWidths(width1, width2, width3)
                // Only the first diagonal enters the minimum; diagonal2 is read here but takes
                // part in neither call nor minimum.
                minDimension = minOf(width1, width2, width3, diagonal1)
            }

            else -> {}
        }

        // Nothing is written while every input is empty or zero, so a blank form never overwrites
        // the outside width. A real entry of exactly 9999 is treated as empty.
        if (minDimension != 9999F) {
            binding.dimensionInput32.value = minDimension
            modifyDimensionViewModel.designSolution.measuredTypeHeight?.setWidth(minDimension)
            validateDimensions(ViewSide.OUTSIDE.id, "width")
        }

        // Diagonal offsets are recomputed only for the two-diagonal layouts, and only after the
        // new width has been stored.
        if (dimensionPair == Pair(
                MeasurementType.RoughOpening.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId
            )
            || dimensionPair == Pair(
                MeasurementType.PlasterLine.typeId,
                MeasureSize._3_sizes_2_diagonals.typeId
            )
        ) {
            modifyDimensionViewModel.updateInsideDiagonal(
                modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset
            )

            modifyDimensionViewModel.updateDiagonalOffset(
                modifyDimensionViewModel.bottomOffset,
                modifyDimensionViewModel.topOffset
            )
        }
    }

    private fun updateDimensionTypeList(showDialog: Boolean = true) {
        // Taken before the list is filtered, so it keeps the pair as it was before any fallback
        // below.
        dimensionType = modifyDimensionViewModel.dimensionPair

        modifyDimensionViewModel.settingDimensions =
            modifyDimensionViewModel.getDimensionOptions(activity)

        // With Clearance or Overlap, frame, slab and popular sizes are dropped. PlasterLine goes
        // always for Clearance, but for Overlap only on the outside view.
        when {
            modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Clearance.id ||
                    modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Overlap.id -> {
                // contains, indexOf and removeAt remove only the first matching title, and nothing
                // happens when the title is absent.
                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.FrameSize.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.FrameSize.titleRes)
                        )
                    )
                }
                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.SlabSize.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.SlabSize.titleRes)
                        )
                    )
                }
                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.PopularSize.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.PopularSize.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Clearance.id ||
                    (modifyDimensionViewModel.solution.dimensionType == ClearanceOption.Overlap.id
                            && modifyDimensionViewModel.position == ViewSide.OUTSIDE.id)
                ) {
                    if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.PlasterLine.titleRes))) {
                        modifyDimensionViewModel.settingDimensions.removeAt(
                            modifyDimensionViewModel.settingDimensions.indexOf(
                                getString(MeasurementType.PlasterLine.titleRes)
                            )
                        )
                    }
                }
            }

            // With NotApplicable, rough opening, brick count, aspect ratio and plaster line are
            // dropped.
            modifyDimensionViewModel.solution.dimensionType == ClearanceOption.NotApplicable.id -> {

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.RoughOpening.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.RoughOpening.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.BrickCount.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.BrickCount.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.AspectRatio.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.AspectRatio.titleRes)
                        )
                    )
                }

                if (modifyDimensionViewModel.settingDimensions.contains(getString(MeasurementType.PlasterLine.titleRes))) {
                    modifyDimensionViewModel.settingDimensions.removeAt(
                        modifyDimensionViewModel.settingDimensions.indexOf(
                            getString(MeasurementType.PlasterLine.titleRes)
                        )
                    )
                }
            }
        }

        val hideRatio =
            if (PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", true)) {
                when {
                    // The ratio entry survives only when the axis is not BOTH, the current side
                    // has its bitmap, exactly one of depthValue and areaValue is positive, that
                    // one is not excluded by the axis rows below, and clearance is applicable.
                    // When the preference is off, or the axis is BOTH, it is always hidden.
                    modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal -> {
                        when {
                            modifyDimensionViewModel.position == ViewSide.INSIDE.id && modifyDimensionViewModel.firstBitmap == null -> true
                            modifyDimensionViewModel.position == ViewSide.OUTSIDE.id && modifyDimensionViewModel.secondBitmap == null -> true
                            // Elvis binds tighter than the comparison, so a null depthValue or
                            // areaValue counts as 0.
                            modifyDimensionViewModel.solution.depthValue ?: 0f == 0f && modifyDimensionViewModel.solution.areaValue ?: 0f == 0f -> true
                            modifyDimensionViewModel.solution.depthValue ?: 0f > 0f && modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal -> true
                            modifyDimensionViewModel.solution.areaValue ?: 0f > 0f && modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal -> true
                            modifyDimensionViewModel.solution.areaValue ?: 0f > 0f && modifyDimensionViewModel.solution.depthValue ?: 0f > 0f -> true
                            modifyDimensionViewModel.solution.dimensionType == ClearanceOption.NotApplicable.id -> true
                            else -> false
                        }
                    }
                    else -> true
                }
            } else true

        // Window products never offer the slab size option.
        val isWindow = modifyDimensionViewModel.solution.measureUnit == ProductType.WINDOW.id

        if (hideRatio) {
            for (i in 0 until modifyDimensionViewModel.settingDimensions.size) {
                if (MeasurementType.findTypeId(
                        activity,
                        modifyDimensionViewModel.settingDimensions[i]
                    ) == MeasurementType.AspectRatio.typeId && hideRatio
                ) {
                    // Removing by index shifts the rest of the list, so the loop must stop right
                    // after this removal.
                    modifyDimensionViewModel.settingDimensions.removeAt(i)

                    // If the removed ratio type was the current selection, fall back to the single
                    // rough opening size so the selection stays among the offered options.
                    if (modifyDimensionViewModel.dimensionPair.first == MeasurementType.AspectRatio.typeId) {
                        modifyDimensionViewModel.dimensionPair = Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._1_size.typeId
                        )
                    }
                    break // Exit the loop after removing the first match
                }
            }
        }

        if (isWindow) {
            for (i in 0 until modifyDimensionViewModel.settingDimensions.size) {
                if (MeasurementType.findTypeId(
                        activity,
                        modifyDimensionViewModel.settingDimensions[i]
                    ) == MeasurementType.SlabSize.typeId && isWindow
                ) {
                    modifyDimensionViewModel.settingDimensions.removeAt(i)
                    break // Exit the loop after removing the first match
                }
            }
        }

        // Passing false refreshes settingDimensions and the stored dimension pair without opening
        // the dialog.
        if (showDialog) {
            // The DIMENSION_TYPE key tells the shared list callback which setting the picked entry
            // belongs to.
            dialogHelper.showCustomListDialog(
                activity,
                resources.getString(R.string.text_dimensionType),
                modifyDimensionViewModel.settingDimensions,
                SettingKey.DIMENSION_TYPE.ordinal,
                activity
            )
        }

    }

    private fun recalculateFromEdits() {
        // Recalculation runs only when both inputs validate and dimensionInput14 is positive.
        // dimensionInput13 may be zero as long as it validates.
        if (binding.dimensionInput13.validate(binding.dimensionInput13.value) &&
            binding.dimensionInput14.value > 0 &&
            binding.dimensionInput14.validate(binding.dimensionInput14.value)
        ) {
            // The smaller of the two inputs is used as the base for both derived values.
            val widthOrHeight =
                minOf(binding.dimensionInput13.value, binding.dimensionInput14.value)
            // Each derived value is computed only when its offset or clearance is positive, so a
            // zero setting leaves the stored field unchanged.
            if (modifyDimensionViewModel.rightOffset > 0) {
                updateDimensionFromDiagonal(modifyDimensionViewModel.rightOffset, widthOrHeight)
            }
            if (modifyDimensionViewModel.rightClearance > 0) {
                setDerivedDimension(modifyDimensionViewModel.rightClearance, widthOrHeight)
            }
            updateInsideWidth()

            updateInsideHeight()

            updateMinimumDimension()

            updateOutsideHeight()
        }
    }

    /**
     * The inside view writes to dimensionInput7 and every other position writes to
     * dimensionInput8.
     */
    private fun setDerivedDimension(height: Float, diagonal: Float) {
        val dimensionToUpdate =
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                binding.dimensionInput7
            } else {
                binding.dimensionInput8
            }
        val derivedDimension = UnitConvert.widthFromDiagonal(height, diagonal)
        // The result is snapped with floorToMultiple to the app's measurement step before display,
        // so it matches values the user can enter.
        dimensionToUpdate.value =
            UnitConvert.floorToMultiple(
                derivedDimension,
                AppUtilities.getRoundedMeasurement(application)
            )
    }

    /**
     * The activity itself receives the selection, tagged with the MEASURED_TYPE key.
     */
    private fun showMeasureTypeDialog(){
        dialogHelper.showCustomListDialog(
            activity,
            resources.getString(R.string.text_measureType),
            MeasureAccuracy.Companion.listLabels(this@ModifyDimensionsActivity2),
            SettingKey.MEASURED_TYPE.ordinal,
            this
        )
    }

    /**
     * Routes one edited field into the design solution and then refreshes the fields that depend
     * on it. An invalid value in a primary width or height field never reaches the model and only
     * refreshes the IME options.
     */
    private fun updateDimension(view: View, value: Float, isValid: Boolean) {
        // Defaults to "width". The height branches overwrite it before calling validateDimensions,
        // so each side is checked against the axis that was edited.
        var calculateFor = "width"

        when (view) {
            binding.dimensionInput27 -> when {
                isValid -> {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.apply {
                        this.width = value
                    }
                    modifyDimensionViewModel.designSolution.insideItem?.apply {
                        // The reference width is seeded only while it is still 0, so the first
                        // valid entry sticks and later edits change only the measurement.
                        if (dimension1Ref.width == 0F) dimension1Ref.width = value
                    }
                    validateDimensions(ViewSide.INSIDE.id, calculateFor)
                }
                else -> updateImeOptions()
            }
            binding.dimensionInput32 -> when {
                isValid -> {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.apply {
                        this.width = value
                    }
                    modifyDimensionViewModel.designSolution.outsideItem?.apply {
                        if (dimension1Ref.width == 0F) dimension1Ref.width = value
                    }
                    validateDimensions(ViewSide.OUTSIDE.id, calculateFor)
                }
                else -> updateImeOptions()
            }
            binding.dimensionInput17 -> {
                // Must be set before validateDimensions below, which reads it.
                calculateFor = "height"
                when {
                    isValid -> {
                        modifyDimensionViewModel.designSolution.insideMeasurement?.apply {
                            this.height = value
                        }
                        modifyDimensionViewModel.designSolution.insideItem?.apply {
                            if (dimension1Ref.height == 0F) dimension1Ref.height = value
                        }
                        validateDimensions(ViewSide.INSIDE.id, calculateFor)
                    }
                    else -> updateImeOptions()
                }
            }
            binding.dimensionInput22 -> {
                calculateFor = "height"
                when {
                    isValid -> {
                        modifyDimensionViewModel.designSolution.outsideMeasurement?.apply {
                            this.height = value
                        }
                        modifyDimensionViewModel.designSolution.outsideItem?.apply {
                            if (dimension1Ref.height == 0F) dimension1Ref.height = value
                        }
                        validateDimensions(ViewSide.OUTSIDE.id, calculateFor)
                    }
                    else -> updateImeOptions()
                }
            }
            // The diagonals are shared by both sides; seen from outside they take the outside branch.
            binding.dimensionInput33, binding.dimensionInput30, binding.dimensionInput28,
            binding.dimensionInput13.takeIf { modifyDimensionViewModel.position == ViewSide.INSIDE.id },
            binding.dimensionInput14.takeIf { modifyDimensionViewModel.position == ViewSide.INSIDE.id } -> {
                // The dependent fields are refreshed both before and after recalculateFromEdits,
                // so they show the raw edit right away and then the recomputed values.
                updateInsideWidth()
                // Recalculation from the side and diagonal inputs runs only for the
                // three-sizes-two-diagonals layout of RoughOpening or PlasterLine, and only when
                // the edited value is valid.
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateInsideWidth()
                updateInsideHeight()
            }
            binding.dimensionInput34, binding.dimensionInput31, binding.dimensionInput29,
            binding.dimensionInput13, binding.dimensionInput14 -> {
                updateMinimumDimension()
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateMinimumDimension()
                updateOutsideHeight()
            }
            binding.dimensionInput18, binding.dimensionInput20, binding.dimensionInput23 -> {
                updateInsideHeight()
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateInsideHeight()
                updateInsideWidth()
            }
            binding.dimensionInput19, binding.dimensionInput21, binding.dimensionInput24 -> {
                updateOutsideHeight()
                if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
                    if (isValid) recalculateFromEdits()
                }
                updateMinimumDimension()
                updateOutsideHeight()
            }
            binding.dimensionInput3 -> {
                // Every operand is checked first, so a half-typed unit size or spacing never
                // produces a combined size. Multiplier and unit size use the dimension rule, and
                // spacing uses the clearance rule.
                if (isValid
                    && binding.dimensionInput4.isValidDimension(binding.dimensionInput4.value)
                    && binding.clearanceInput5.isValidClearance(binding.clearanceInput5.value)) {
                    // Combined size: spacing + (spacing + unit size) * multiplier
                    binding.dimensionInput22.value = binding.clearanceInput5.value +
                        (binding.clearanceInput5.value + binding.dimensionInput4.value) * binding.dimensionInput3.value
                    // dimensionInput16 gets the same combined value as dimensionInput22, so the
                    // two fields stay equal.
                    binding.dimensionInput16.value = binding.clearanceInput5.value +
                        (binding.clearanceInput5.value + binding.dimensionInput4.value) * binding.dimensionInput3.value
                    // The model is updated only when the combined result is itself a valid
                    // dimension. The width comes unchanged from dimensionInput32.
                    if (binding.dimensionInput22.isValidDimension(binding.dimensionInput22.value)) {
                        modifyDimensionViewModel.applyOutsideSize(binding.dimensionInput32.value, binding.dimensionInput22.value)
                    }
                }
            }
            binding.dimensionInput4 -> {
                if (isValid
                    && binding.dimensionInput3.isValidDimension(binding.dimensionInput3.value)
                    && binding.clearanceInput5.isValidClearance(binding.clearanceInput5.value)) {
                    // Same formula as the multiplier branch. Here the multiplier and spacing are
                    // the operands that must already be valid.
                    binding.dimensionInput22.value = binding.clearanceInput5.value +
                        (binding.clearanceInput5.value + binding.dimensionInput4.value) * binding.dimensionInput3.value
                    binding.dimensionInput16.value = binding.clearanceInput5.value +
                        (binding.clearanceInput5.value + binding.dimensionInput4.value) * binding.dimensionInput3.value
                    if (binding.dimensionInput22.isValidDimension(binding.dimensionInput22.value)) {
                        modifyDimensionViewModel.applyOutsideSize(binding.dimensionInput32.value, binding.dimensionInput22.value)
                    }
                }
            }
            binding.clearanceInput5 -> {
                if (isValid
                    && binding.dimensionInput3.isValidDimension(binding.dimensionInput3.value)
                    && binding.dimensionInput4.isValidDimension(binding.dimensionInput4.value)) {
                    // Same formula as the multiplier branch. Here the multiplier and unit size are
                    // the operands that must already be valid.
                    binding.dimensionInput22.value = binding.clearanceInput5.value +
                        (binding.clearanceInput5.value + binding.dimensionInput4.value) * binding.dimensionInput3.value
                    binding.dimensionInput16.value = binding.clearanceInput5.value +
                        (binding.clearanceInput5.value + binding.dimensionInput4.value) * binding.dimensionInput3.value
                    if (binding.dimensionInput22.isValidDimension(binding.dimensionInput22.value)) {
                        modifyDimensionViewModel.applyOutsideSize(binding.dimensionInput32.value, binding.dimensionInput22.value)
                    }
                }
            }
            binding.clearanceInput3 -> {
                // With the Clearance option the offset goes through toClearance. Otherwise it is
                // stored as a magnitude, so -5 is stored as 5.
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    // The offset is written even when the value is invalid. If the measurement or
                    // its offsets are null, the write is skipped with no error.
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.left = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.left = abs(value)
                }
                // Only the clearance recalculation waits for a valid value. It uses the current
                // inside width and height fields and the edited side's ordinal.
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput17.value, AnchorSide.LEFT.ordinal
                    )
                }
            }
            binding.clearanceInput6 -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.right = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.right = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput17.value, AnchorSide.RIGHT.ordinal
                    )
                }
            }
            binding.clearanceInput8 -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.top = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.top = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput17.value, AnchorSide.TOP.ordinal
                    )
                }
            }
            binding.clearanceInput1 -> {
                // Unlike the other sides, the bottom offset depends on the measurement type, not
                // the clearance option. toClearance is used for every type except SlabSize and
                // PlasterLine, which store the magnitude.
                if (modifyDimensionViewModel.dimensionPair.first != MeasurementType.SlabSize.typeId
                    && modifyDimensionViewModel.dimensionPair.first != MeasurementType.PlasterLine.typeId) {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.bottom = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.insideMeasurement?.offsets?.bottom = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateInsideClearance(
                        binding.dimensionInput27.value, binding.dimensionInput17.value, AnchorSide.BOTTOM.ordinal
                    )
                }
            }
            binding.clearanceInput4 -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.left = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.left = abs(value)
                }
                // The outside recalculation uses the outside width and height fields
                // dimensionInput32 and dimensionInput22.
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput22.value, AnchorSide.LEFT.ordinal
                    )
                }
            }
            binding.clearanceInput7 -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.right = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.right = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput22.value, AnchorSide.RIGHT.ordinal
                    )
                }
            }
            binding.clearanceInput9 -> {
                if (modifyDimensionViewModel.measureItem.clearanceType == ClearanceOption.Clearance.id) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.top = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.top = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput22.value, AnchorSide.TOP.ordinal
                    )
                }
            }
            binding.clearanceInput2 -> {
                // Same type-based rule as the inside bottom offset.
                if (modifyDimensionViewModel.dimensionPair.first != MeasurementType.SlabSize.typeId
                    && modifyDimensionViewModel.dimensionPair.first != MeasurementType.PlasterLine.typeId) {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.bottom = AppUtilities.toClearance(value)
                } else {
                    modifyDimensionViewModel.designSolution.outsideMeasurement?.offsets?.bottom = abs(value)
                }
                if (isValid) {
                    modifyDimensionViewModel.updateOutsideClearance(
                        binding.dimensionInput32.value, binding.dimensionInput22.value, AnchorSide.BOTTOM.ordinal
                    )
                }
            }
        }

        // isEditing is consumed by one call and cleared whatever view fired. The model is applied
        // back to the form only when the event came from dimensionInput15 or dimensionInput16 with
        // a valid value.
        if (isEditing) {
            if (view == binding.dimensionInput15 && isValid || view == binding.dimensionInput16 && isValid) {
                applyDimensionsFromModel()
            }
            isEditing = false
        }
    }

    /**
     * The activity is itself the listener for clicks, list picks, popular-size picks, field value and
     * validity changes, and text edits. showSizeList hands it to the popular-size dialog.
     */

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
        if (validateDimensions2()) {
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
                if (binding.dimensionInput16.error == null || binding.dimensionInput15.error == null) {
                    // A missing old frame width or height is sent as 0f rather than skipping the
                    // update.
                    updateFrameSize(
                        modifyDimensionViewModel.solution.frameWidth ?: 0f,
                        binding.dimensionInput15.value,
                        modifyDimensionViewModel.solution.frameHeight ?: 0f,
                        binding.dimensionInput16.value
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
                                binding.dimensionInput15.value,
                                modifyDimensionViewModel.solution.frameHeight ?: 0f,
                                binding.dimensionInput16.value
                            )
                        }

                    }
                }
            )

            return
        }
    }

    private fun updateFrameSize(
        frameWidth2Prev: Float,
        frameWidth2New: Float,
        frameHeight2Prev: Float,
        frameHeight2New: Float
    ) {
        val widthControl =
            modifyDimensionViewModel.compareWidth(
                frameWidth2Prev,
                frameWidth2New,
                modifyDimensionViewModel.dimensionType
            )
        val heightControl =
            modifyDimensionViewModel.compareHeight(
                frameHeight2Prev,
                frameHeight2New,
                modifyDimensionViewModel.dimensionType
            )
        // Neither axis differs enough from the previous frame size to warn about, so the change is
        // confirmed straight away and no dialog is shown.
        if (!widthControl.first && !heightControl.first) {
            confirmDimensionChange()
            return
        }

        val measureSolution = binding.root
        if (measureSolution.areInputsValid()) {
            var dimension7Value = 0F
            var dimension8Value = 0F
            val dimensionTemp: MeasuredValues?
            val dimensionS: MmaModel?
            if (modifyDimensionViewModel.solution.viewSide == ViewSide.INSIDE.id) {
                dimensionTemp = modifyDimensionViewModel.designSolution.dimension3
                dimensionS = modifyDimensionViewModel.designSolution.dimension5
                if (dimensionTemp != null) {
                    binding.dimensionInput15.value = frameWidth2New
                    binding.dimensionInput16.value = frameHeight2New
                    // A value that fails validation becomes 0, and the later "> 0" checks then
                    // leave that axis untouched when the dialog is declined.
                    dimension7Value =
                        if (binding.dimensionInput15.validate(binding.dimensionInput15.value)) binding.dimensionInput15.value else 0F
                    dimension8Value =
                        if (binding.dimensionInput16.validate(binding.dimensionInput16.value)) binding.dimensionInput16.value else 0F
                    modifyDimensionViewModel.adjustFrameSize(dimension7Value, dimension8Value)
                }
            } else {
                dimensionTemp = modifyDimensionViewModel.designSolution.dimension2
                dimensionS = modifyDimensionViewModel.designSolution.dimension4
                if (dimensionTemp != null) {
                    binding.dimensionInput15.value = frameWidth2New
                    binding.dimensionInput16.value = frameHeight2New
                    dimension7Value =
                        if (binding.dimensionInput15.validate(binding.dimensionInput15.value)) binding.dimensionInput15.value else 0F
                    dimension8Value =
                        if (binding.dimensionInput16.validate(binding.dimensionInput16.value)) binding.dimensionInput16.value else 0F
                    modifyDimensionViewModel.adjustFrameSize(dimension7Value, dimension8Value)
                }
            }
            // Both sides of the comparison are rounded to the precision shown to the user (2
            // decimals for CM, else 1), so differences too small to display do not count as a
            // mismatch.
            val mDecimal =
                if (AppUtilities.measurementUnit == MeasureUnit.CM.typeId) 2 else 1
            var areWidthsSame = true
            var areHeightsSame = true
            //compare calculated dimensions to previous ones and give option to put no measurement on them
            if (dimensionTemp != null && dimensionTemp.type != MeasurementType.FrameSize.typeId && dimensionTemp.type != MeasurementType.PopularSize.typeId) {
                val clearanceTemp = dimensionTemp.clearance
                if (clearanceTemp != null) {
                    // A stored width of 0 is treated as not measured and keeps the width flag
                    // true.
                    if (dimensionTemp.width > 0) {
                        // The stored width excludes clearance, so the alternate left and right
                        // clearances are added back before comparing with the frame width. For
                        // example, 100 + 1 + 1 = 102 matches a new frame width of 102.0. Both
                        // alternate values must be non-null once a clearance exists.
                        val updatedWidth = dimensionTemp.width +
                                clearanceTemp.leftAlt!! + clearanceTemp.rightAlt!!
                        val roundedUpdatedWidth = UnitConvert.roundToDecimalPlaces(
                            updatedWidth,
                            mDecimal,
                            false
                        )
                        val roundedFrameWidth2New = UnitConvert.roundToDecimalPlaces(
                            dimension7Value, mDecimal,
                            false
                        )
                        if (roundedUpdatedWidth != roundedFrameWidth2New)
                            areWidthsSame = false

                    }
                    if (dimensionTemp.height > 0) {
                        val updatedHeight = dimensionTemp.height +
                                clearanceTemp.topAlt!! + clearanceTemp.bottomAlt!!
                        val roundedUpdatedHeight = UnitConvert.roundToDecimalPlaces(
                            updatedHeight,
                            mDecimal,
                            false
                        )
                        val roundedFrameHeight2New = UnitConvert.roundToDecimalPlaces(
                            dimension8Value, mDecimal,
                            false
                        )
                        if (roundedUpdatedHeight != roundedFrameHeight2New)
                            areHeightsSame = false
                    }
                }
            }
            dialogHelper.showFrameSizesDialog(activity,
                R.drawable.warning_icon,
                getString(R.string.warning),
                widthControl.second,
                heightControl.second,
                widthControl.first,
                heightControl.first,
                getString(R.string.ok),
                getString(R.string.cancel),
                object : DialogHelper.FrameSizesCallback {
                    // Accepting keeps the measurements as they are and only closes the dialog.
                    override fun onFrameSizesPositive() {
                        dialogHelper.dismissIfShowing()
                    }

                    // Declining marks the item as having no measurement and copies the new frame
                    // size into the measurement and its linked sizes.
                    override fun onFrameSizesNegative() {
                        dialogHelper.dismissIfShowing()
                        modifyDimensionViewModel.isNoMeasurement = true
                        if (dimension7Value > 0 && !areWidthsSame) {
                            if (dimensionTemp != null) {
                                // Each measurement kind updates a different set of linked sizes in
                                // dimensionS; a kind not listed here only gets its clearance
                                // reset.
                                if (dimensionTemp.measurement == MeasureSize._1_size.typeId) {
                                    dimensionTemp.width = dimension7Value
                                } else if (dimensionTemp.measurement == MeasureSize._2_sizes.typeId) {
                                    dimensionTemp.width = dimension7Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.width = dimension7Value
                                        dimensionS.dimension3.width = dimension7Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes.typeId) {
                                    dimensionTemp.width = dimension7Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.width = dimension7Value
                                        dimensionS.dimension2.width = dimension7Value
                                        dimensionS.dimension3.width = dimension7Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                                    dimensionTemp.width = dimension7Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.width = dimension7Value
                                        dimensionS.dimension2.width = dimension7Value
                                        dimensionS.dimension3.width = dimension7Value
                                        // Both diagonals are set to the same value, computed from
                                        // the new width and height.
                                        dimensionS.diagonal1 =
                                            UnitConvert.diagonal(
                                                dimension7Value,
                                                dimension8Value
                                            )
                                        dimensionS.diagonal2 = dimensionS.diagonal1
                                        // The height of dimension4 is recomputed from the widest
                                        // of the four widths and the new diagonal.
                                        val maxWidth = max(
                                            max(
                                                dimensionS.dimension1Ref.widthValue,
                                                dimensionS.dimension2.widthValue
                                            ),
                                            max(
                                                dimensionS.dimension3.widthValue,
                                                dimensionS.dimension4.widthValue
                                            )
                                        )
                                        dimensionS.dimension4.height =
                                            UnitConvert.heightFromDiagonal(
                                                maxWidth,
                                                dimensionS.diagonal1
                                            )
                                    }
                                }
                                // Left and right clearance are zeroed so the stored width alone
                                // now equals the frame width.
                                val clearance = dimensionTemp.clearance
                                if (clearance != null) {
                                    clearance.left = 0f
                                    clearance.right = 0f
                                }
                            }
                        }
                        if (dimension8Value > 0 && !areHeightsSame) {
                            if (dimensionTemp != null) {
                                if (dimensionTemp.measurement == MeasureSize._1_size.typeId) {
                                    dimensionTemp.height = dimension8Value
                                } else if (dimensionTemp.measurement == MeasureSize._2_sizes.typeId) {
                                    dimensionTemp.height = dimension8Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.height = dimension8Value
                                        dimensionS.dimension3.height = dimension8Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes.typeId) {
                                    dimensionTemp.height = dimension8Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.height = dimension8Value
                                        dimensionS.dimension2.height = dimension8Value
                                        dimensionS.dimension3.height = dimension8Value
                                    }
                                } else if (dimensionTemp.measurement == MeasureSize._3_sizes_2_diagonals.typeId) {
                                    dimensionTemp.height = dimension8Value
                                    if (dimensionS != null) {
                                        dimensionS.dimension1Ref.height = dimension8Value
                                        dimensionS.dimension2.height = dimension8Value
                                        dimensionS.dimension3.height = dimension8Value
                                        // This runs after the width block, so for this kind the
                                        // height block sets the diagonals last. It still uses
                                        // dimension7Value, which is 0 if the width was invalid.
                                        dimensionS.diagonal1 =
                                            UnitConvert.diagonal(
                                                dimension7Value,
                                                dimension8Value
                                            )
                                        dimensionS.diagonal2 = dimensionS.diagonal1
                                        val maxHeight = max(
                                            max(
                                                dimensionS.dimension1Ref.heightValue,
                                                dimensionS.dimension2.heightValue
                                            ),
                                            max(
                                                dimensionS.dimension3.heightValue,
                                                dimensionS.dimension4.heightValue
                                            )
                                        )
                                        dimensionS.dimension4.width =
                                            UnitConvert.widthFromDiagonal(
                                                maxHeight,
                                                dimensionS.diagonal1
                                            )
                                    }
                                }
                                // Top and bottom clearance are zeroed so the stored height alone
                                // now equals the frame height.
                                val clearance = dimensionTemp.clearance
                                if (clearance != null) {
                                    clearance.top = 0f
                                    clearance.bottom = 0f
                                }
                            }
                        }
                        // Redraws the form from the values just written into the model.
                        updateDimensionFields(modifyDimensionViewModel.dimensionPair)
                    }
                })
        }
    }

    private fun showMeasurementList() {
        with(binding) {
            // The preference holds measurement type ids as strings. Each one must parse as an Int,
            // or toInt throws.
            val setOfStringNumbers = PreferenceHelper.getStringSet(
                "pref_key_no_measurement_list", null
            )
            val setNoOfMeasurementTypes =
                setOfStringNumbers?.toList()
            val listMeasurements: ArrayList<String> = ArrayList()

            // If no set is stored, the list stays empty and an empty dialog is still shown.
            setNoOfMeasurementTypes?.let {
                for (i in it.indices) {
                    val typeTitle = MeasureSize.getTitle(
                        activity,
                        setNoOfMeasurementTypes[i].toInt()
                    )
                    listMeasurements.add(typeTitle)
                }

                // Diagonals need both a width and a height, so the diagonal option is offered only
                // when both axes are being edited.
                if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal) {
                    listMeasurements.remove(
                        MeasureSize.getTitle(
                            activity,
                            MeasureSize._3_sizes_2_diagonals.typeId
                        )
                    )
                }
            }

            dialogHelper.showCustomListDialog(
                activity,
                resources.getString(R.string.measurements),
                listMeasurements, SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal,
                activity
            )
        }
    }

    /**
     * Checks the opening sizes against the product sizes for the chosen clearance or overlap
     * and shows an error on each product size that does not fit.
     */
    private fun validateDimensions2(): Boolean {
        var isValid = true
        // Any position other than INSIDE is checked against the outside fields.
        if (modifyDimensionViewModel.position == INSIDE.id) { /*Inside*/
            // SlabSize and PlasterLine always use the overlap rule, even when Clearance is
            // selected.
            if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Clearance.id
                && (modifyDimensionViewModel.dimensionPair.first != SlabSize.typeId
                                && modifyDimensionViewModel.dimensionPair.first != PlasterLine.typeId)
            ) {
                if (binding.dimensionInput27.value < binding.dimensionInput15.value) {
                    // The fit error is set only when both fields pass their own validate, so an
                    // entry that is invalid by itself is not reported as a size mismatch.
                    if (binding.dimensionInput27.validate(binding.dimensionInput27.value)) {
                        if (binding.dimensionInput15.validate(binding.dimensionInput15.value)) {
                            binding.dimensionInput15.error =
                                getString(R.string.error_clearance_size)
                            // Width only clears isValid and does not return, so a height mismatch
                            // can still be flagged in the same pass and both errors show together.
                            isValid = false
                        }
                    }
                }
                if (binding.dimensionInput17.value < binding.dimensionInput16.value) {
                    if (binding.dimensionInput17.validate(binding.dimensionInput17.value)) {
                        if (binding.dimensionInput16.validate(binding.dimensionInput16.value)) {
                            binding.dimensionInput16.error =
                                getString(R.string.error_clearance_size)
                            // Height is the last check in this branch, so returning here gives the
                            // same result as clearing isValid.
                            return false
                        }
                    }
                }
            } else if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Overlap.id ||
                (modifyDimensionViewModel.dimensionPair.first == SlabSize.typeId
                        || modifyDimensionViewModel.dimensionPair.first == PlasterLine.typeId)
            ) {
                if (binding.dimensionInput27.value > binding.dimensionInput15.value) {
                    if (binding.dimensionInput27.validate(binding.dimensionInput27.value)) {
                        if (binding.dimensionInput15.validate(binding.dimensionInput15.value)) {
                            binding.dimensionInput15.error =
                                getString(R.string.error_overlap_size)
                            isValid = false
                        }
                    }
                }
                if (binding.dimensionInput17.value > binding.dimensionInput16.value) {
                    if (binding.dimensionInput17.validate(binding.dimensionInput17.value)) {
                        if (binding.dimensionInput16.validate(binding.dimensionInput16.value)) {
                            binding.dimensionInput16.error =
                                getString(R.string.error_overlap_size)
                            return false
                        }
                    }
                }
            }
        } else { /*Outside*/
            if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Clearance.id
                && modifyDimensionViewModel.dimensionPair.first != SlabSize.typeId
                && modifyDimensionViewModel.dimensionPair.first != PlasterLine.typeId
            ) {
                if (binding.dimensionInput32.value < binding.dimensionInput15.value) {
                    if (binding.dimensionInput32.validate(binding.dimensionInput32.value)) {
                        if (binding.dimensionInput15.validate(binding.dimensionInput15.value)) {
                            binding.dimensionInput15.error =
                                getString(R.string.error_clearance_size)
                            isValid = false
                        }
                    }
                }
                if (binding.dimensionInput22.value < binding.dimensionInput16.value) {
                    if (binding.dimensionInput22.validate(binding.dimensionInput22.value)) {
                        if (binding.dimensionInput16.validate(binding.dimensionInput16.value)) {
                            binding.dimensionInput16.error =
                                getString(R.string.error_clearance_size)
                            return false
                        }
                    }
                }
            } else if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Overlap.id ||
                modifyDimensionViewModel.dimensionPair.first == SlabSize.typeId
                || modifyDimensionViewModel.dimensionPair.first == PlasterLine.typeId
            ) {
                if (binding.dimensionInput32.value > binding.dimensionInput15.value) {
                    if (binding.dimensionInput32.validate(binding.dimensionInput32.value)) {
                        if (binding.dimensionInput15.validate(binding.dimensionInput15.value)) {
                            binding.dimensionInput15.error =
                                getString(R.string.error_overlap_size)
                            isValid = false
                        }
                    }
                }
                if (binding.dimensionInput22.value > binding.dimensionInput16.value) {
                    if (binding.dimensionInput22.validate(binding.dimensionInput22.value)) {
                        if (binding.dimensionInput16.validate(binding.dimensionInput16.value)) {
                            binding.dimensionInput16.error =
                                getString(R.string.error_overlap_size)
                            return false
                        }
                    }
                }
            }
        }
        return isValid
    }

    /**
     * Enables the controls that depend on an entered size and puts the "next" keyboard action
     * on the last size field of the current layout.
     */
    private fun updateImeOptions() {
        // The first value of the pair is a measurement type id and the second is a MeasureSize id.
        val dimensionPair: Pair<Int, Int> = modifyDimensionViewModel.dimensionPair
        if (modifyDimensionViewModel.position == INSIDE.id) { /*Inside*/
            // Only a positive size enables the option and action controls; zero or less disables
            // them.
            if (binding.dimensionInput27.value > 0) {
                binding.clearanceInput3.isEnabled = true
                binding.clearanceInput6.isEnabled = true
                // The layout is refreshed for the current pair before the field that ends that
                // layout gets the IME option.
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                // Single-size layouts, and every SlabSize layout, end on this field, so it gets
                // the next action. Multi-size layouts put the next action on the Last field
                // instead.
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId ||
                    dimensionPair == (Pair(PlasterLine.typeId, _1_size.id))
                ) {
                    binding.dimensionInput27.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    )) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        PlasterLine.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    // A pair matching neither branch leaves all IME options unchanged. Options are
                    // only ever set to the next action here and never reset.
                    binding.dimensionInput28.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.clearanceInput3.isEnabled = false
                binding.clearanceInput6.isEnabled = false
            }
            if (binding.dimensionInput17.value > 0) {
                binding.clearanceInput8.isEnabled = true
                binding.clearanceInput1.isEnabled = true
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId ||
                    dimensionPair == (Pair(PlasterLine.typeId, _1_size.id))
                ) {
                    binding.dimensionInput17.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    )) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(PlasterLine.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        PlasterLine.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    binding.dimensionInput23.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.clearanceInput8.isEnabled = false
                binding.clearanceInput1.isEnabled = false
            }
        } else { /*Outside*/
            if (binding.dimensionInput32.value > 0) {
                binding.clearanceInput4.isEnabled = true
                binding.clearanceInput7.isEnabled = true
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                // The outside checks list no PlasterLine pairs, so an outside PlasterLine layout
                // gets no IME option from this method.
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId
                ) {
                    binding.dimensionInput32.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    binding.dimensionInput29.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.clearanceInput4.isEnabled = false
                binding.clearanceInput7.isEnabled = false
            }
            if (binding.dimensionInput22.value > 0) {
                binding.clearanceInput9.isEnabled = true
                binding.clearanceInput2.isEnabled = true
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                if (dimensionPair == (Pair(RoughOpening.typeId, _1_size.id)) ||
                    dimensionPair.first == SlabSize.typeId
                ) {
                    binding.dimensionInput22.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                } else if (dimensionPair == (Pair(RoughOpening.typeId, _2_sizes.id)) ||
                    dimensionPair == (Pair(RoughOpening.typeId, _3_sizes.id)) ||
                    dimensionPair == (Pair(
                        RoughOpening.typeId,
                        _3_sizes_2_diagonals.id
                    ))
                ) {
                    binding.dimensionInput24.imeOptions =
                        EditorInfo.IME_ACTION_NEXT
                }
            } else {
                binding.clearanceInput9.isEnabled = false
                binding.clearanceInput2.isEnabled = false
            }
        }
    }

    /**
     * This activity is registered as the listener for clicks, list items, popular sizes, edited
     * values, validity changes and text edits on the measurement form.
     */

    // This picks the visible rows, the focus order and the keyboard actions from a pair of
    // (measurement type id, size id), plus the view model's axis and side. Rows not named by the
    // matching branch keep whatever state they already had.
    private fun updateDimensionLayout(dimensionId: Pair<Int, Int>) {
        // re-enable the inputs that an aspect ratio measurement may have disabled
        binding.dimensionInput27.isEnabled = true
        // Every `when` branch below may disable inputs, so this reset has to come first. If it ran
        // after the `when`, an aspect ratio layout would lose its read-only fields. Clearance
        // inputs are not part of this reset.
        binding.dimensionInput15.isEnabled = true
        binding.dimensionInput32.isEnabled = true
        binding.dimensionInput15.isEnabled = true
        binding.dimensionInput17.isEnabled = true
        binding.dimensionInput16.isEnabled = true
        binding.dimensionInput22.isEnabled = true
        binding.dimensionInput16.isEnabled = true
        // Only the first matching branch runs. Any SlabSize or AspectRatio type lands in the first
        // branch whatever its size id. RoughOpening and PlasterLine go to the first branch only
        // when the size is a single size.
        when {
            // Pair equality compares both ids, so a RoughOpening or PlasterLine with any other
            // size id skips this branch.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId)
                    || dimensionId.first == MeasurementType.SlabSize.typeId
                    || dimensionId.first == MeasurementType.AspectRatio.typeId
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._1_size.typeId) -> {
                binding.rowLayout2.visibility = View.VISIBLE
                binding.textView4.visibility = View.GONE
                binding.textView2.visibility = View.GONE

                // dimensionType is compared against enum ordinals. Reordering the DimensionAxis
                // constants would silently change which layout each stored value selects.
                if (modifyDimensionViewModel.dimensionType==DimensionAxis.WIDTH.ordinal) {
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE

                    // Any position other than ViewSide.INSIDE.id takes the outside layout,
                    // including values that match no side.
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        binding.rowLayout44.visibility = View.VISIBLE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE

                        // The focus target depends on whether clearanceInput3 is enabled at this
                        // moment. It is read before the aspect ratio step below disables the
                        // inputs.
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput27.nextFocusDownId = binding.clearanceInput3.id
                        } else {
                            binding.dimensionInput27.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput3.nextFocusDownId = binding.clearanceInput6.id
                        binding.clearanceInput6.nextFocusDownId = binding.dimensionInput15.id

                        // Aspect ratio keeps the rows visible but makes them read-only. This runs
                        // after the focus links are assigned, so those links still name the now
                        // disabled inputs.
                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput27.isEnabled = false
                            binding.clearanceInput3.isEnabled = false
                            binding.clearanceInput6.isEnabled = false
                            binding.dimensionInput15.isEnabled = false
                        }
                    } else {
                        binding.rowLayout45.visibility = View.VISIBLE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE

                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput32.nextFocusDownId = binding.clearanceInput4.id
                        } else {
                            binding.dimensionInput32.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput4.nextFocusDownId = binding.clearanceInput7.id
                        binding.clearanceInput7.nextFocusDownId = binding.dimensionInput15.id

                        // This mirrors the inside case for the outside inputs: dimensionInput32
                        // with clearanceInput4 and clearanceInput7 instead of 27, 3 and 6.
                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput32.isEnabled = false
                            binding.clearanceInput4.isEnabled = false
                            binding.clearanceInput7.isEnabled = false
                            binding.dimensionInput15.isEnabled = false
                        }
                    }
                } else if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                    // Height alone has no width field after it, so both dimension inputs show a
                    // done key instead of next.
                    binding.rowLayout16.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                    // The inside height layout uses dimensionInput17 with clearanceInput8 and
                    // clearanceInput1. The outside one uses dimensionInput22 with clearanceInput9
                    // and clearanceInput2.
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        binding.rowLayout36.visibility = View.VISIBLE
                        binding.rowLayout42.visibility = View.VISIBLE
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.clearanceInput8.nextFocusDownId = binding.clearanceInput1.id

                        if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                            // Only a strictly positive value moves focus on to dimensionInput22.
                            // Zero or a negative value leaves the previous target in place.
                            if (binding.dimensionInput17.value > 0) {
                                binding.dimensionInput17.nextFocusDownId = binding.dimensionInput22.id
                            }
                        } else {
                            binding.clearanceInput1.nextFocusDownId = binding.dimensionInput16.id
                        }

                        // This check runs after the solution check above. When clearanceInput8 is
                        // enabled, its target replaces whatever that check set for
                        // dimensionInput17.
                        if (binding.clearanceInput8.isEnabled) {
                            binding.dimensionInput17.nextFocusDownId = binding.clearanceInput8.id
                        } else {
                            // With a non-Clearance solution and clearanceInput8 disabled, nothing
                            // here assigns dimensionInput17 a target. Its earlier target is kept.
                            if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                                binding.dimensionInput17.nextFocusDownId = binding.dimensionInput16.id
                            }
                        }

                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput17.isEnabled = false
                            binding.clearanceInput8.isEnabled = false
                            binding.clearanceInput1.isEnabled = false
                            binding.dimensionInput16.isEnabled = false
                        }
                    } else {
                        binding.rowLayout37.visibility = View.VISIBLE
                        binding.rowLayout43.visibility = View.VISIBLE
                        binding.inputLayout4.visibility = View.VISIBLE

                        binding.clearanceInput9.nextFocusDownId = binding.clearanceInput2.id

                        if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                            if (binding.clearanceInput9.isEnabled) {
                                binding.dimensionInput22.nextFocusDownId = binding.clearanceInput9.id
                            }
                        } else {
                            if (binding.clearanceInput9.isEnabled) {
                                binding.dimensionInput22.nextFocusDownId = binding.clearanceInput9.id
                            } else {
                                binding.dimensionInput22.nextFocusDownId = binding.dimensionInput16.id
                            }
                            binding.clearanceInput2.nextFocusDownId = binding.dimensionInput16.id
                        }

                        if (dimensionId.first == MeasurementType.AspectRatio.typeId) {
                            binding.dimensionInput22.isEnabled = false
                            binding.clearanceInput9.isEnabled = false
                            binding.clearanceInput2.isEnabled = false
                            binding.dimensionInput16.isEnabled = false
                        }
                    }
                } else {
                    // Both axes are shown in this case, so dimensionInput15 gets a next key that
                    // leads on to the height fields.
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout16.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE

                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                        binding.rowLayout36.visibility = View.VISIBLE
                        binding.rowLayout44.visibility = View.VISIBLE
                        binding.rowLayout27.visibility = View.VISIBLE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout42.visibility = View.VISIBLE
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE

                        // Under the Clearance solution, the width entry field hands focus on to
                        // the height field dimensionInput16.
                        if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                            binding.dimensionInput15.nextFocusDownId = binding.dimensionInput16.id
                        }
                        binding.dimensionInput27.nextFocusDownId = binding.dimensionInput17.id
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput17.nextFocusDownId = binding.clearanceInput3.id
                            // clearanceInput6 is enabled only when clearanceInput3 is, so the pair
                            // is reached together from dimensionInput17.
                            binding.clearanceInput6.isEnabled = true
                        } else {
                            binding.dimensionInput17.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput3.nextFocusDownId = binding.clearanceInput6.id

                        // A positive dimensionInput17 routes focus through the height clearances
                        // before returning to dimensionInput15. With zero, the width clearances
                        // jump straight back to it.
                        if (binding.dimensionInput17.value > 0) {
                            binding.clearanceInput6.nextFocusDownId = binding.clearanceInput8.id
                            binding.clearanceInput8.nextFocusDownId = binding.clearanceInput1.id
                            binding.clearanceInput1.nextFocusDownId = binding.dimensionInput15.id
                        } else {
                            binding.clearanceInput6.nextFocusDownId = binding.dimensionInput15.id
                        }
                    } else {
                        binding.rowLayout37.visibility = View.VISIBLE
                        binding.rowLayout45.visibility = View.VISIBLE
                        binding.rowLayout18.visibility = View.VISIBLE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout43.visibility = View.VISIBLE
                        binding.inputLayout4.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE

                        binding.dimensionInput32.nextFocusDownId = binding.dimensionInput22.id
                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput22.nextFocusDownId = binding.clearanceInput4.id
                            binding.clearanceInput7.isEnabled = true
                        } else {
                            binding.dimensionInput22.nextFocusDownId = binding.dimensionInput15.id
                        }

                        binding.clearanceInput4.nextFocusDownId = binding.clearanceInput7.id

                        // This is the outside twin of the positive value check above. It reads
                        // dimensionInput22 and routes through clearanceInput9 and clearanceInput2.
                        if (binding.dimensionInput22.value > 0) {
                            binding.clearanceInput7.nextFocusDownId = binding.clearanceInput9.id
                            binding.clearanceInput9.nextFocusDownId = binding.clearanceInput2.id
                            binding.clearanceInput2.nextFocusDownId = binding.dimensionInput15.id
                        } else {
                            binding.clearanceInput7.nextFocusDownId = binding.dimensionInput15.id
                        }

                        if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                            binding.dimensionInput15.nextFocusDownId = binding.dimensionInput16.id
                        }
                    }
                }
            }
            // Two-size layouts also show textView4 and textView2, which the first branch sets
            // GONE.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId)
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> {
                binding.textView4.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE

                // Any axis that is neither WIDTH nor HEIGHT falls to the inner `else` and gets the
                // combined width and height layout.
                if (modifyDimensionViewModel.dimensionType!=DimensionAxis.WIDTH.ordinal) {
                    if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                        binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            // rowLayout36 is hidden explicitly while rowLayout8 and rowLayout23
                            // are shown. Nothing else in this call would undo a visible state left
                            // by a one-size layout.
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            // The two-size inside height chain runs dimensionInput18,
                            // dimensionInput23, then clearanceInput8 when it is enabled.
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput23.id
                            binding.clearanceInput8.nextFocusDownId =
                                binding.clearanceInput1.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                }
                            } else {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                } else {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                // Under Clearance, the last height clearance leads into
                                // dimensionInput16. Otherwise its target is left unchanged.
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        } else {
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            // This is the outside twin of the inside chain: dimensionInput19 to
                            // dimensionInput24, then clearanceInput9 and clearanceInput2.
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput24.id
                            binding.clearanceInput9.nextFocusDownId =
                                binding.clearanceInput2.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                }
                            } else {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    } else {
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                        binding.rowLayout29.visibility = View.VISIBLE
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout34.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            // Both one-size inside rows, rowLayout36 and rowLayout44, are hidden
                            // here because this layout shows its own per-size rows.
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout44.visibility = View.GONE
                            binding.rowLayout27.visibility = View.VISIBLE
                            binding.rowLayout17.visibility = View.VISIBLE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout10.visibility = View.VISIBLE
                            binding.rowLayout25.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            binding.rowLayout38.visibility = View.VISIBLE
                            binding.rowLayout40.visibility = View.VISIBLE

                            binding.dimensionInput33.nextFocusDownId =
                                binding.dimensionInput28.id
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput18.id
                            // The forward target is set as well as the down target, so next and
                            // tab movement both continue to dimensionInput18.
                            binding.dimensionInput28.nextFocusForwardId =
                                binding.dimensionInput18.id
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput23.id

                            if (binding.clearanceInput3.isEnabled) {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.clearanceInput3.id
                                binding.clearanceInput6.isEnabled = true
                            } else {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput3.nextFocusDownId =
                                binding.clearanceInput6.id

                            // The height clearances are joined into the chain only when
                            // dimensionInput17 holds a positive value. This mirrors the one-size
                            // case.
                            if (binding.dimensionInput17.value > 0) {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.clearanceInput8.id
                                binding.clearanceInput8.nextFocusDownId =
                                    binding.clearanceInput1.id
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }
                        } else {
                            binding.rowLayout18.visibility = View.VISIBLE
                            binding.rowLayout11.visibility = View.VISIBLE
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout45.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout13.visibility = View.VISIBLE
                            binding.rowLayout28.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            binding.rowLayout39.visibility = View.VISIBLE
                            binding.rowLayout41.visibility = View.VISIBLE

                            binding.dimensionInput34.nextFocusDownId =
                                binding.dimensionInput29.id
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput19.id
                            binding.dimensionInput29.nextFocusForwardId =
                                binding.dimensionInput19.id
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput24.id

                            if (binding.clearanceInput4.isEnabled) {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.clearanceInput4.id
                                // The forward target is set only when clearanceInput4 is enabled.
                                // With it disabled, only the down target is changed.
                                binding.dimensionInput24.nextFocusForwardId =
                                    binding.clearanceInput4.id
                                binding.clearanceInput7.isEnabled = true
                            } else {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput4.nextFocusDownId =
                                binding.clearanceInput7.id

                            if (binding.dimensionInput22.value > 0) {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.clearanceInput9.id
                                binding.clearanceInput9.nextFocusDownId =
                                    binding.clearanceInput2.id
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput4.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput4.id
                                    binding.dimensionInput24.nextFocusForwardId =
                                        binding.clearanceInput4.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput15.id
                                }
                            } else {
                                if (binding.clearanceInput4.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput4.id
                                    binding.dimensionInput24.nextFocusForwardId =
                                        binding.clearanceInput4.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput15.id
                                }
                                // Under Clearance, dimensionInput15 leads on to the height entry
                                // dimensionInput16.
                                binding.dimensionInput15.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    }
                } else {
                    // With the width axis only, both entry fields show a done key, because no
                    // height section follows.
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                    // Note the inverted test: the outside layout comes first in this branch, with
                    // the inside layout in the `else`.
                    if (modifyDimensionViewModel.position != ViewSide.INSIDE.id) {
                        binding.rowLayout45.visibility = View.GONE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout13.visibility = View.VISIBLE
                        binding.rowLayout28.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE

                        // The width-only two-size chain is dimensionInput34 to dimensionInput29.
                        // From there focus goes to clearanceInput4 when enabled, otherwise back to
                        // dimensionInput15.
                        binding.dimensionInput34.nextFocusDownId =
                            binding.dimensionInput29.id
                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.clearanceInput4.id
                        } else {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput4.nextFocusDownId =
                            binding.clearanceInput7.id
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    } else {
                        binding.rowLayout44.visibility = View.GONE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout10.visibility = View.VISIBLE
                        binding.rowLayout25.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE

                        binding.dimensionInput33.nextFocusDownId =
                            binding.dimensionInput28.id
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.clearanceInput3.id
                        } else {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput3.nextFocusDownId =
                            binding.clearanceInput6.id
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }
                }
            }
            // Three-size layouts add a middle row per side (rowLayout19, rowLayout20, rowLayout21,
            // rowLayout24) and a middle link in each focus chain.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes.typeId)
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes.typeId) -> {
                binding.textView4.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE

                if (modifyDimensionViewModel.dimensionType!=DimensionAxis.WIDTH.ordinal) {
                    if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                        binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout19.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            // The three-size inside height chain is dimensionInput18,
                            // dimensionInput20, dimensionInput23, then clearanceInput8 when
                            // enabled.
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput20.id
                            binding.dimensionInput20.nextFocusDownId =
                                binding.dimensionInput23.id
                            binding.clearanceInput8.nextFocusDownId =
                                binding.clearanceInput1.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                }
                            } else {
                                if (binding.clearanceInput8.isEnabled) {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.clearanceInput8.id
                                } else {
                                    binding.dimensionInput23.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        } else {
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout20.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput21.id
                            binding.dimensionInput21.nextFocusDownId =
                                binding.dimensionInput24.id
                            binding.clearanceInput9.nextFocusDownId =
                                binding.clearanceInput2.id

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                }
                            } else {
                                if (binding.clearanceInput9.isEnabled) {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.clearanceInput9.id
                                } else {
                                    binding.dimensionInput24.nextFocusDownId =
                                        binding.dimensionInput16.id
                                }
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    } else {
                        binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                        binding.rowLayout16.visibility = View.VISIBLE
                        binding.rowLayout29.visibility = View.VISIBLE
                        binding.rowLayout34.visibility = View.VISIBLE
                        binding.rowLayout35.visibility = View.VISIBLE

                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.rowLayout36.visibility = View.GONE
                            binding.rowLayout44.visibility = View.GONE
                            binding.rowLayout8.visibility = View.VISIBLE
                            binding.rowLayout10.visibility = View.VISIBLE
                            binding.rowLayout21.visibility = View.VISIBLE
                            binding.rowLayout19.visibility = View.VISIBLE
                            binding.rowLayout25.visibility = View.VISIBLE
                            binding.rowLayout23.visibility = View.VISIBLE
                            binding.rowLayout27.visibility = View.VISIBLE
                            binding.rowLayout17.visibility = View.VISIBLE
                            binding.rowLayout42.visibility = View.VISIBLE
                            binding.inputLayout2.visibility = View.VISIBLE
                            binding.rowLayout38.visibility = View.VISIBLE
                            binding.rowLayout40.visibility = View.VISIBLE

                            // The width chain gains dimensionInput30 between dimensionInput33 and
                            // dimensionInput28. It then continues into the height fields through
                            // dimensionInput18.
                            binding.dimensionInput33.nextFocusDownId =
                                binding.dimensionInput30.id
                            binding.dimensionInput30.nextFocusDownId =
                                binding.dimensionInput28.id
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput18.id
                            binding.dimensionInput28.nextFocusForwardId =
                                binding.dimensionInput18.id
                            binding.dimensionInput18.nextFocusDownId =
                                binding.dimensionInput20.id
                            binding.dimensionInput20.nextFocusDownId =
                                binding.dimensionInput23.id
                            if (binding.clearanceInput3.isEnabled) {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.clearanceInput3.id
                                binding.clearanceInput6.isEnabled = true
                            } else {
                                binding.dimensionInput23.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput3.nextFocusDownId =
                                binding.clearanceInput6.id

                            if (binding.dimensionInput17.value > 0) {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.clearanceInput8.id
                                binding.clearanceInput8.nextFocusDownId =
                                    binding.clearanceInput1.id
                                binding.clearanceInput1.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput6.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            // This runs after the clearance routing, so under Clearance
                            // dimensionInput15 always leads to dimensionInput16.
                            if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                                binding.dimensionInput15.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        } else {
                            binding.rowLayout37.visibility = View.GONE
                            binding.rowLayout45.visibility = View.GONE
                            binding.rowLayout9.visibility = View.VISIBLE
                            binding.rowLayout13.visibility = View.VISIBLE
                            binding.rowLayout24.visibility = View.VISIBLE
                            binding.rowLayout20.visibility = View.VISIBLE
                            binding.rowLayout28.visibility = View.VISIBLE
                            binding.rowLayout26.visibility = View.VISIBLE
                            binding.rowLayout18.visibility = View.VISIBLE
                            binding.rowLayout11.visibility = View.VISIBLE
                            binding.rowLayout43.visibility = View.VISIBLE
                            binding.inputLayout4.visibility = View.VISIBLE
                            binding.rowLayout39.visibility = View.VISIBLE
                            binding.rowLayout41.visibility = View.VISIBLE
                            // The outside three-size chain runs dimensionInput34, 31, 29, 19, 21,
                            // 24 before the clearance inputs.
                            binding.dimensionInput34.nextFocusDownId =
                                binding.dimensionInput31.id
                            binding.dimensionInput31.nextFocusDownId =
                                binding.dimensionInput29.id
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput19.id
                            binding.dimensionInput29.nextFocusForwardId =
                                binding.dimensionInput19.id
                            binding.dimensionInput19.nextFocusDownId =
                                binding.dimensionInput21.id
                            binding.dimensionInput21.nextFocusDownId =
                                binding.dimensionInput24.id
                            binding.dimensionInput24.nextFocusDownId =
                                binding.clearanceInput4.id

                            if (binding.clearanceInput4.isEnabled) {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.clearanceInput4.id
                                binding.clearanceInput7.isEnabled = true
                            } else {
                                binding.dimensionInput24.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            binding.clearanceInput4.nextFocusDownId =
                                binding.clearanceInput7.id

                            // A positive dimensionInput22 sends focus through clearanceInput9 and
                            // clearanceInput2. Otherwise clearanceInput7 returns straight to
                            // dimensionInput15.
                            if (binding.dimensionInput22.value > 0) {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.clearanceInput9.id
                                binding.clearanceInput9.nextFocusDownId =
                                    binding.clearanceInput2.id
                                binding.clearanceInput2.nextFocusDownId =
                                    binding.dimensionInput15.id
                            } else {
                                binding.clearanceInput7.nextFocusDownId =
                                    binding.dimensionInput15.id
                            }

                            if (modifyDimensionViewModel.solution.optionId != ClearanceOption.Clearance.id) {
                                if (binding.clearanceInput4.isEnabled) {
                                    binding.dimensionInput22.nextFocusDownId =
                                        binding.clearanceInput4.id
                                } else {
                                    binding.dimensionInput22.nextFocusDownId =
                                        binding.dimensionInput15.id
                                }
                            } else {
                                binding.clearanceInput9.isEnabled
                                binding.dimensionInput22.nextFocusDownId =
                                    binding.clearanceInput4.id
                                binding.dimensionInput15.nextFocusDownId =
                                    binding.dimensionInput16.id
                            }
                        }
                    }
                } else {
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                    if (modifyDimensionViewModel.position != ViewSide.INSIDE.id) {
                        binding.rowLayout45.visibility = View.GONE
                        binding.rowLayout13.visibility = View.VISIBLE
                        binding.rowLayout24.visibility = View.VISIBLE
                        binding.rowLayout28.visibility = View.VISIBLE
                        binding.rowLayout11.visibility = View.VISIBLE
                        binding.rowLayout39.visibility = View.VISIBLE
                        binding.rowLayout41.visibility = View.VISIBLE
                        // For width only, the outside chain starts at dimensionInput34 and goes
                        // through dimensionInput31 and dimensionInput29.
                        binding.dimensionInput34.nextFocusDownId =
                            binding.dimensionInput31.id
                        binding.dimensionInput31.nextFocusDownId =
                            binding.dimensionInput29.id
                        binding.dimensionInput29.nextFocusDownId =
                            binding.dimensionInput32.id
                        if (binding.clearanceInput4.isEnabled) {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.clearanceInput4.id
                        } else {
                            binding.dimensionInput29.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput4.nextFocusDownId =
                            binding.clearanceInput7.id
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    } else {
                        binding.rowLayout44.visibility = View.GONE
                        binding.rowLayout10.visibility = View.VISIBLE
                        binding.rowLayout21.visibility = View.VISIBLE
                        binding.rowLayout25.visibility = View.VISIBLE
                        binding.rowLayout17.visibility = View.VISIBLE
                        binding.rowLayout38.visibility = View.VISIBLE
                        binding.rowLayout40.visibility = View.VISIBLE
                        // For width only, the inside chain starts at dimensionInput33 and goes
                        // through dimensionInput30 and dimensionInput28.
                        binding.dimensionInput33.nextFocusDownId =
                            binding.dimensionInput30.id
                        binding.dimensionInput30.nextFocusDownId =
                            binding.dimensionInput28.id
                        binding.dimensionInput28.nextFocusDownId =
                            binding.dimensionInput27.id
                        if (binding.clearanceInput3.isEnabled) {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.clearanceInput3.id
                        } else {
                            binding.dimensionInput28.nextFocusDownId =
                                binding.dimensionInput15.id
                        }
                        binding.clearanceInput3.nextFocusDownId =
                            binding.clearanceInput6.id
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }
                }
            }
            // This branch never reads dimensionType. The width and height rows are always shown
            // together with rowLayout3 and the extra rows for each side.
            dimensionId == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId)
                    || dimensionId == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId) -> {
                binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.textView4.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.rowLayout16.visibility = View.VISIBLE
                binding.rowLayout29.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE
                binding.rowLayout3.visibility = View.VISIBLE
                binding.rowLayout34.visibility = View.VISIBLE
                binding.rowLayout35.visibility = View.VISIBLE

                if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.rowLayout36.visibility = View.GONE
                    binding.rowLayout44.visibility = View.GONE
                    binding.rowLayout27.visibility = View.VISIBLE
                    binding.rowLayout17.visibility = View.VISIBLE
                    binding.rowLayout8.visibility = View.VISIBLE
                    binding.rowLayout10.visibility = View.VISIBLE
                    binding.rowLayout21.visibility = View.VISIBLE
                    binding.rowLayout19.visibility = View.VISIBLE
                    binding.rowLayout25.visibility = View.VISIBLE
                    binding.rowLayout23.visibility = View.VISIBLE
                    binding.rowLayout12.visibility = View.VISIBLE
                    binding.rowLayout14.visibility = View.VISIBLE
                    binding.rowLayout42.visibility = View.VISIBLE
                    binding.inputLayout2.visibility = View.VISIBLE
                    binding.rowLayout38.visibility = View.VISIBLE
                    binding.rowLayout40.visibility = View.VISIBLE

                    // The chain starts at dimensionInput13 and dimensionInput14 and then joins the
                    // three-size width chain at dimensionInput33.
                    binding.dimensionInput13.nextFocusDownId =
                        binding.dimensionInput14.id
                    binding.dimensionInput14.nextFocusDownId =
                        binding.dimensionInput33.id
                    binding.dimensionInput33.nextFocusDownId =
                        binding.dimensionInput30.id
                    binding.dimensionInput30.nextFocusDownId =
                        binding.dimensionInput28.id
                    binding.dimensionInput28.nextFocusDownId =
                        binding.dimensionInput18.id
                    binding.dimensionInput28.nextFocusForwardId =
                        binding.dimensionInput18.id
                    binding.dimensionInput18.nextFocusDownId =
                        binding.dimensionInput20.id
                    binding.dimensionInput20.nextFocusDownId =
                        binding.dimensionInput23.id
                    if (binding.clearanceInput3.isEnabled) {
                        binding.dimensionInput23.nextFocusDownId =
                            binding.clearanceInput3.id
                        binding.dimensionInput23.nextFocusForwardId =
                            binding.clearanceInput3.id
                    } else {
                        binding.dimensionInput23.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput3.nextFocusDownId =
                        binding.clearanceInput6.id
                    // clearanceInput6 leads to clearanceInput8 only while clearanceInput8 is
                    // enabled. The zero check below can still redirect it.
                    if (binding.clearanceInput8.isEnabled) {
                        binding.clearanceInput6.nextFocusDownId =
                            binding.clearanceInput8.id
                    } else {
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput8.nextFocusDownId =
                        binding.clearanceInput1.id

                    binding.clearanceInput1.nextFocusDownId =
                        binding.dimensionInput15.id

                    // This is an exact float comparison: only a value of exactly 0.0 sends
                    // clearanceInput6 back to dimensionInput15. A negative or tiny value keeps the
                    // longer route.
                    if ((binding.dimensionInput17.value == 0.0f) == true) {
                        binding.clearanceInput6.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    // This runs after all the links above, so under Clearance it decides where
                    // dimensionInput15 leads.
                    if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                        binding.dimensionInput15.nextFocusDownId =
                            binding.dimensionInput16.id
                    }
                } else {
                    // The outside diagonal layout hides all four one-size rows, including the
                    // inside ones, rowLayout36 and rowLayout44.
                    binding.rowLayout37.visibility = View.GONE
                    binding.rowLayout45.visibility = View.GONE
                    binding.rowLayout36.visibility = View.GONE
                    binding.rowLayout44.visibility = View.GONE
                    binding.rowLayout9.visibility = View.VISIBLE
                    binding.rowLayout13.visibility = View.VISIBLE
                    binding.rowLayout24.visibility = View.VISIBLE
                    binding.rowLayout20.visibility = View.VISIBLE
                    binding.rowLayout28.visibility = View.VISIBLE
                    binding.rowLayout26.visibility = View.VISIBLE
                    binding.rowLayout15.visibility = View.VISIBLE
                    binding.rowLayout31.visibility = View.VISIBLE
                    binding.rowLayout18.visibility = View.VISIBLE
                    binding.rowLayout11.visibility = View.VISIBLE
                    binding.rowLayout43.visibility = View.VISIBLE
                    binding.inputLayout4.visibility = View.VISIBLE
                    binding.rowLayout39.visibility = View.VISIBLE
                    binding.rowLayout41.visibility = View.VISIBLE

                    binding.dimensionInput13.nextFocusDownId =
                        binding.dimensionInput14.id
                    binding.dimensionInput14.nextFocusDownId =
                        binding.dimensionInput34.id
                    binding.dimensionInput34.nextFocusDownId =
                        binding.dimensionInput31.id
                    binding.dimensionInput31.nextFocusDownId =
                        binding.dimensionInput29.id

                    binding.dimensionInput29.nextFocusDownId =
                        binding.dimensionInput19.id
                    binding.dimensionInput29.nextFocusForwardId =
                        binding.dimensionInput19.id

                    binding.dimensionInput19.nextFocusDownId =
                        binding.dimensionInput21.id

                    binding.dimensionInput21.nextFocusDownId =
                        binding.dimensionInput24.id

                    if (binding.clearanceInput4.isEnabled) {
                        binding.dimensionInput24.nextFocusDownId =
                            binding.clearanceInput4.id
                        binding.dimensionInput24.nextFocusForwardId =
                            binding.clearanceInput4.id
                    } else {
                        binding.dimensionInput24.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput4.nextFocusDownId =
                        binding.clearanceInput7.id
                    binding.clearanceInput7.nextFocusDownId =
                        binding.clearanceInput9.id

                    // clearanceInput9 is skipped when disabled. The zero check below also sends
                    // focus back to dimensionInput15 when dimensionInput22 is exactly 0.0.
                    if (binding.clearanceInput9.isEnabled) {
                        binding.clearanceInput7.nextFocusDownId =
                            binding.clearanceInput9.id
                    } else {
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    binding.clearanceInput9.nextFocusDownId =
                        binding.clearanceInput2.id

                    binding.clearanceInput2.nextFocusDownId =
                        binding.dimensionInput15.id

                    if ((binding.dimensionInput22.value == 0.0f) == true) {
                        binding.clearanceInput7.nextFocusDownId =
                            binding.dimensionInput15.id
                    }

                    if (modifyDimensionViewModel.solution.optionId == ClearanceOption.Clearance.id) {
                        binding.dimensionInput15.nextFocusDownId =
                            binding.dimensionInput16.id
                    }
                }
            }

            // Popular sizes only change visibility. No focus links or done keys are set here
            // except the next key for both axes.
            dimensionId.first == MeasurementType.PopularSize.typeId -> {
                val dimensionType = modifyDimensionViewModel.dimensionType
                if (dimensionType==DimensionAxis.WIDTH.ordinal) {
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.inputLayout7.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                } else if (dimensionType==DimensionAxis.HEIGHT.ordinal) {
                    binding.rowLayout16.visibility = View.VISIBLE
                    binding.inputLayout6.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                } else {
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_NEXT
                    binding.inputLayout7.visibility = View.VISIBLE
                    binding.inputLayout6.visibility = View.VISIBLE
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                    binding.rowLayout29.visibility = View.VISIBLE
                    binding.rowLayout16.visibility = View.VISIBLE
                }
            }
            // Brick count acts only on the height axis. For any other axis, only the shared
            // controls below change.
            dimensionId.first == MeasurementType.BrickCount.typeId -> if (modifyDimensionViewModel.dimensionType==DimensionAxis.HEIGHT.ordinal) {
                binding.rowLayout16.visibility = View.VISIBLE
                binding.rowLayout22.visibility = View.VISIBLE
                binding.rowLayout32.visibility = View.VISIBLE
                binding.rowLayout33.visibility = View.VISIBLE
                binding.rowLayout2.visibility = View.VISIBLE
                binding.rowLayout35.visibility = View.VISIBLE

                binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE

                // The side picks which clearance layout is shown, inside (inputLayout2) or outside
                // (inputLayout4). The focus chain below is the same for both sides.
                if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.rowLayout42.visibility = View.VISIBLE
                    binding.inputLayout2.visibility = View.VISIBLE
                } else {
                    binding.rowLayout43.visibility = View.VISIBLE
                    binding.inputLayout4.visibility = View.VISIBLE
                }

                // This chain ends at dimensionInput16 whatever the side: dimensionInput3,
                // dimensionInput4, clearanceInput5, then dimensionInput16.
                binding.dimensionInput3.nextFocusDownId =
                    binding.dimensionInput4.id
                binding.dimensionInput4.nextFocusDownId =
                    binding.clearanceInput5.id
                binding.clearanceInput5.nextFocusDownId =
                    binding.dimensionInput16.id
            }
            // Frame size uses only rowLayout34 and rowLayout35, with no clearance rows.
            dimensionId.first == MeasurementType.FrameSize.typeId -> {
                val dimensionType = modifyDimensionViewModel.dimensionType
                if (dimensionType==DimensionAxis.BOTH.ordinal) {
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.rowLayout35.visibility = View.VISIBLE
                    // With both axes, the two fields point at each other, so moving down from
                    // height wraps back to width.
                    binding.dimensionInput15.nextFocusDownId =
                        binding.dimensionInput16.id
                    binding.dimensionInput16.nextFocusDownId =
                        binding.dimensionInput15.id
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                } else if (dimensionType==DimensionAxis.WIDTH.ordinal) {
                    binding.rowLayout34.visibility = View.VISIBLE
                    binding.dimensionInput15.imeOptions = EditorInfo.IME_ACTION_DONE
                } else {
                    // HEIGHT and any axis value other than BOTH or WIDTH take this height-only
                    // layout.
                    binding.rowLayout35.visibility = View.VISIBLE
                    binding.dimensionInput16.imeOptions = EditorInfo.IME_ACTION_DONE
                }
            }
            else -> {}
        }

        // controls shared by every selected measurement type
        if (dimensionId.first != 0) {
            // Only this `if` touches the shared controls, and it is skipped when the type id is 0.
            // `!!` throws a NullPointerException if the binding holds no relativeLayout.
            binding.relativeLayout!!.visibility = View.VISIBLE
            // The unit is stored as a string and defaults to the MM type id. `toInt()` throws
            // NumberFormatException on a non-numeric stored value. `!!` throws if the helper
            // returns null.
            if (PreferenceHelper.instance.getString(
                    "pref_key_measurement_unit",
                    MeasureUnit.MM.typeId.toString()
                )!!.toInt() == MeasureUnit.INCHES.typeId
            ) {
                // This only ever sets textView3 visible and never hides it. After switching away
                // from inches, it stays as a previous call left it.
                binding.textView3.visibility = View.VISIBLE
            }
            binding.actionButton.visibility = View.VISIBLE
            // This runs last, after every visibility and focus link above is set, so it sees the
            // final layout.
            focusNextDimension(dimensionId)
        }
    }

    private fun clearErrors(edtArray: Array<EditDimension>) {
        edtArray.forEach {
            it.error = null
        }
    }

    /**
     * The filtered list below reuses the vararg's name, which is why shadowing is suppressed.
     */
    @Suppress("NAME_SHADOWING")
    private fun applyHeights(vararg heights: Float) {
        // Entries equal to this marker are dropped before any offset is taken, so (10, 9999, 70)
        // becomes [10, 70].
        val heightToBeRemoved = 9999.0f
        // Every field on the current side goes back to the primary colour first, so no mark from
        // an earlier call survives. The when yields the fifth field, which the trailing call
        // resets.
        run {
            when {
                modifyDimensionViewModel.position == ViewSide.INSIDE.id -> {
                    binding.dimensionInput18.setTextColorPrimary()
                    binding.dimensionInput20.setTextColorPrimary()
                    binding.dimensionInput23.setTextColorPrimary()
                    binding.dimensionInput5.setTextColorPrimary()
                    binding.dimensionInput9
                }
                else -> {
                    binding.dimensionInput19.setTextColorPrimary()
                    binding.dimensionInput21.setTextColorPrimary()
                    binding.dimensionInput24.setTextColorPrimary()
                    binding.dimensionInput6.setTextColorPrimary()
                    binding.dimensionInput10
                }
            }
        }.setTextColorPrimary()

        // filter out the 9999 value from the heights
        val heights = heights
            .toMutableList()
            .let { list -> ArrayList<Float>().apply { list.forEach { if (it != heightToBeRemoved) add(it) } } }

        // With no heights left, both values become 0. The difference is then 0 and neither
        // colouring branch below runs.
        modifyDimensionViewModel.topOffset = heights.firstOrNull() ?: 0f
        modifyDimensionViewModel.leftClearance = heights.lastOrNull() ?: 0f

        // a clearance of at least 50 marks the matching field and may fix the width
        val has50 = modifyDimensionViewModel.leftClearance - modifyDimensionViewModel.topOffset >= 50f
        // otherwise a clearance of at least 25 marks the matching field and may fix the height
        val has25 = modifyDimensionViewModel.leftClearance - modifyDimensionViewModel.topOffset >= 25f
        // Both flags are cleared on each call. At most one is set again, because the 50 branch is
        // checked before the 25 branch.
        modifyDimensionViewModel.fixedWidth = false
        modifyDimensionViewModel.fixedHeight = false

        if (has50 && modifyDimensionViewModel.leftClearance != heightToBeRemoved && heights.isNotEmpty()) {
            // leftClearance is the last entry, so the indexed lookups stop at or before the last
            // valid index and never run past the list. With duplicate values, the lowest matching
            // index wins. For example, [10, 70] gives a difference of 60, so the second field
            // turns secondary.
            when (modifyDimensionViewModel.leftClearance) {
                heights[0] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput18.setTextColorSecondary()
                } else {
                    binding.dimensionInput19.setTextColorSecondary()
                }
                // For two-size rough opening or plaster line measurements, index 1 maps to the
                // same 23/24 field that index 2 uses otherwise.
                heights[1] -> {
                    if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId)) {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput23.setTextColorSecondary()
                        } else {
                            binding.dimensionInput24.setTextColorSecondary()
                        }
                    } else {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput20.setTextColorSecondary()
                        } else {
                            binding.dimensionInput21.setTextColorSecondary()
                        }
                    }
                }
                heights[2] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput23.setTextColorSecondary()
                } else {
                    binding.dimensionInput24.setTextColorSecondary()
                }
                heights[3] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput5.setTextColorSecondary()
                } else {
                    binding.dimensionInput6.setTextColorSecondary()
                }
                heights[4] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput9.setTextColorSecondary()
                } else {
                    binding.dimensionInput10.setTextColorSecondary()
                }
            }

            // fixedWidth is set only when the dimension being edited is not the width axis.
            if (modifyDimensionViewModel.dimensionType != DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.fixedWidth = true
            }
        } else if (has25 && (modifyDimensionViewModel.leftClearance != heightToBeRemoved) && heights.isNotEmpty()) {
            // A difference from 25 up to below 50 lands here. For example, [10, 45] colours the
            // second field with the accent and may set fixedHeight.
            when (modifyDimensionViewModel.leftClearance) {
                heights[0] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput18.setTextColorAccent()
                } else {
                    binding.dimensionInput19.setTextColorAccent()
                }
                heights[1] -> {
                    if (modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId)) {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput23.setTextColorAccent()
                        } else {
                            binding.dimensionInput24.setTextColorAccent()
                        }
                    } else {
                        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                            binding.dimensionInput20.setTextColorAccent()
                        } else {
                            binding.dimensionInput21.setTextColorAccent()
                        }
                    }
                }
                heights[2] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput23.setTextColorAccent()
                } else {
                    binding.dimensionInput24.setTextColorAccent()
                }
                heights[3] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput5.setTextColorAccent()
                } else {
                    binding.dimensionInput6.setTextColorAccent()
                }
                heights[4] -> if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                    binding.dimensionInput9.setTextColorAccent()
                } else {
                    binding.dimensionInput10.setTextColorAccent()
                }
            }

            if (modifyDimensionViewModel.dimensionType != DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.fixedHeight = true
            }
        }

        // topOffset is taken from heights[0], so the first branch matches for any non-NaN value.
        // This step runs after the clearance marks, so if a duplicate value marked the first
        // field, that field is recoloured tertiary.
        if (heights.isNotEmpty()) {
            when {
                modifyDimensionViewModel.position == ViewSide.INSIDE.id -> {
                    when (modifyDimensionViewModel.topOffset) {
                        heights[0] -> binding.dimensionInput18
                        heights[1] -> when {
                            modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> binding.dimensionInput23
                            else -> binding.dimensionInput20
                        }
                        heights[2] -> binding.dimensionInput23
                        heights[3] -> binding.dimensionInput5
                        heights[4] -> binding.dimensionInput9
                        else -> return
                    }
                }
                else -> {
                    when (modifyDimensionViewModel.topOffset) {
                        heights[0] -> binding.dimensionInput19
                        heights[1] -> when {
                            modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || modifyDimensionViewModel.dimensionPair == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId) -> binding.dimensionInput24
                            else -> binding.dimensionInput21
                        }
                        heights[2] -> binding.dimensionInput24
                        heights[3] -> binding.dimensionInput6
                        heights[4] -> binding.dimensionInput10
                        else -> return
                    }
                }
            }.setTextColorTertiary()
        }
    }

    /**
     * Form screen for editing one design solution's dimensions. It listens to clicks, list picks,
     * popular-size picks and the validated inputs, and writes the entered values back through the view
     * model.
     */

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
                    modifyDimensionViewModel.designSolution.measuredValuesInside?.type =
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
                    modifyDimensionViewModel.designSolution.measuredValuesOutside?.type =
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
                                count = dimensionInput3.value.toInt()
                                brickHeight = dimensionInput4.value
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

    /**
     * Each item has an inside and an outside set of five dimension fields.
     * ModifyDimensionViewModel.position selects which set a call reads and colours.
     */

    /**
     * this function coloured dimensions text for selected size & store dimensions in viewModel temporarily.
     *
     * @param widths dimension values
     */
    private fun updateDimensionValues(vararg widths: Float) {

        //for setting default text color from main dimension text fields
        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
            // Colours are reset first so that a highlight from an earlier call does not stay on a
            // field whose value no longer qualifies. Only the set for the current position is
            // reset.
            binding.dimensionInput33.setTextColorPrimary()
            binding.dimensionInput30.setTextColorPrimary()
            binding.dimensionInput28.setTextColorPrimary()
            binding.dimensionInput7.setTextColorPrimary()
            binding.dimensionInput11.setTextColorPrimary()
        } else {
            binding.dimensionInput34.setTextColorPrimary()
            binding.dimensionInput31.setTextColorPrimary()
            binding.dimensionInput29.setTextColorPrimary()
            binding.dimensionInput8.setTextColorPrimary()
            binding.dimensionInput12.setTextColorPrimary()
        }

        // 9999 marks an empty value
        val sortedWidths = widths.toMutableList().filter { width -> width != 9999f }

        // Values stay in argument order, so bottomOffset is the first non-empty value and
        // leftOffset the last. With no values left, both become 0f, the difference is 0 and
        // nothing is coloured or locked.
        modifyDimensionViewModel.bottomOffset = sortedWidths.firstOrNull() ?: 0f
        modifyDimensionViewModel.leftOffset = sortedWidths.lastOrNull() ?: 0f

        // The difference is signed, last value minus first. 1200 then 1260 gives 60, which is
        // large. 1200 then 1230 gives 30, which is medium. If the last value is smaller than the
        // first, the difference is negative and neither branch runs.
        val isLargeDifference = (modifyDimensionViewModel.leftOffset - modifyDimensionViewModel.bottomOffset >= 50)
        val isMediumDifference = (modifyDimensionViewModel.leftOffset - modifyDimensionViewModel.bottomOffset >= 25)

        // Both locks are cleared on every call, so a lock from an earlier set of values never
        // outlives a smaller difference.
        modifyDimensionViewModel.lockedWidth = false
        modifyDimensionViewModel.lockedHeight = false

        /**
         * a difference of at least 50 locks the width, one of at least 25 the height,
         * unless the height is being measured
         */
        when {
            // Large is tested first, so a difference of 50 or more only ever locks the width and
            // never also the height.
            isLargeDifference && modifyDimensionViewModel.leftOffset != 9999f && sortedWidths.isNotEmpty() -> {
                when (modifyDimensionViewModel.position) {
                    ViewSide.INSIDE.id -> {
                        // Branches are tried in order and stop at the first equal value, so a
                        // repeated value colours its earliest field. leftOffset is the last
                        // element, so no index past it is read. With more than five values, a last
                        // value beyond the fifth colours nothing.
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.dimensionInput33.setTextColorSecondary()
                            // For RoughOpening and PlasterLine with two sizes, the second value
                            // belongs to field 3, not field 2.
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.dimensionInput28.setTextColorSecondary()
                                else binding.dimensionInput30.setTextColorSecondary()
                            }
                            sortedWidths[2] -> binding.dimensionInput28.setTextColorSecondary()
                            sortedWidths[3] -> binding.dimensionInput7.setTextColorSecondary()
                            sortedWidths[4] -> binding.dimensionInput11.setTextColorSecondary()
                        }

                        // When the height is being measured, the field is still coloured but
                        // neither lock is set.
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedWidth = true
                    }
                    else -> {
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.dimensionInput34.setTextColorSecondary()
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.dimensionInput29.setTextColorSecondary()
                                else binding.dimensionInput31.setTextColorSecondary()
                            }
                            sortedWidths[2] -> binding.dimensionInput29.setTextColorSecondary()
                            sortedWidths[3] -> binding.dimensionInput8.setTextColorSecondary()
                            sortedWidths[4] -> binding.dimensionInput12.setTextColorSecondary()
                        }

                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedWidth = true
                    }
                }
            }
            isMediumDifference && modifyDimensionViewModel.leftOffset != 9999f && sortedWidths.isNotEmpty() -> {
                when (modifyDimensionViewModel.position) {
                    ViewSide.INSIDE.id -> {
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.dimensionInput33.setTextColorAccent()
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.dimensionInput28.setTextColorAccent()
                                else binding.dimensionInput30.setTextColorAccent()
                            }
                            sortedWidths[2] -> binding.dimensionInput28.setTextColorAccent()
                            sortedWidths[3] -> binding.dimensionInput7.setTextColorAccent()
                            sortedWidths[4] -> binding.dimensionInput11.setTextColorAccent()
                        }
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedHeight = true
                    }
                    else -> {
                        when (modifyDimensionViewModel.leftOffset) {
                            sortedWidths[0] -> binding.dimensionInput34.setTextColorAccent()
                            sortedWidths[1] -> {
                                if (modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.RoughOpening.typeId,
                                        MeasureSize._2_sizes.typeId
                                    ) || modifyDimensionViewModel.dimensionPair == Pair(
                                        MeasurementType.PlasterLine.typeId,
                                        MeasureSize._2_sizes.typeId
                                    )
                                ) binding.dimensionInput29.setTextColorAccent()
                                else binding.dimensionInput31.setTextColorAccent()
                            }
                            sortedWidths[2] -> binding.dimensionInput29.setTextColorAccent()
                            sortedWidths[3] -> binding.dimensionInput8.setTextColorAccent()
                            sortedWidths[4] -> binding.dimensionInput12.setTextColorAccent()
                        }
                        if (modifyDimensionViewModel.dimensionType != DimensionAxis.HEIGHT.ordinal)
                            modifyDimensionViewModel.lockedHeight = true
                    }
                }
            }
            else -> {
            }
        }
        // bottomOffset is always sortedWidths[0], so this always colours field 1. It runs even
        // when no lock applies. It cannot overwrite the leftOffset colour, because a coloured
        // leftOffset differs from the first value by at least 25.
        if (sortedWidths.isNotEmpty()) {
            when (modifyDimensionViewModel.position) {
                ViewSide.INSIDE.id -> {
                    when (modifyDimensionViewModel.bottomOffset) {
                        sortedWidths[0] -> binding.dimensionInput33.setTextColorTertiary()
                        sortedWidths[1] -> {
                            if (modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.RoughOpening.typeId,
                                    MeasureSize._2_sizes.typeId
                                ) || modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.PlasterLine.typeId,
                                    MeasureSize._2_sizes.typeId
                                )
                            ) binding.dimensionInput28.setTextColorTertiary()
                            else binding.dimensionInput30.setTextColorTertiary()
                        }
                        sortedWidths[2] -> binding.dimensionInput28.setTextColorTertiary()
                        sortedWidths[3] -> binding.dimensionInput7.setTextColorTertiary()
                        sortedWidths[4] -> binding.dimensionInput11.setTextColorTertiary()
                    }
                }
                else -> {
                    when (modifyDimensionViewModel.bottomOffset) {
                        sortedWidths[0] -> binding.dimensionInput34.setTextColorTertiary()
                        sortedWidths[1] -> {
                            if (modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.RoughOpening.typeId,
                                    MeasureSize._2_sizes.typeId
                                ) || modifyDimensionViewModel.dimensionPair == Pair(
                                    MeasurementType.PlasterLine.typeId,
                                    MeasureSize._2_sizes.typeId
                                )
                            ) binding.dimensionInput29.setTextColorTertiary()
                            else binding.dimensionInput31.setTextColorTertiary()
                        }
                        sortedWidths[2] -> binding.dimensionInput29.setTextColorTertiary()
                        sortedWidths[3] -> binding.dimensionInput8.setTextColorTertiary()
                        sortedWidths[4] -> binding.dimensionInput12.setTextColorTertiary()
                    }
                }
            }
        }
    }

    /**
     * Shows a warning about the difference between the diagonal measurements.
     */

    private fun showDiagonalDifferenceError(
        diagonalValues: Float,
        dimension: Float
    ) {

        val findDifferenceInDiagonals = (dimension - diagonalValues)

        // The unit is stored as a string and parsed to an Int. When the key is unset, it falls
        // back to millimetres. A non-numeric stored value makes toInt throw.
        val measurementUnitPref = PreferenceHelper.getString(
            "pref_key_measurement_unit", MeasureUnit.MM.typeId.toString()
        ).toInt()

        when (measurementUnitPref) {
            MeasureUnit.MM.typeId -> {
                // The difference is truncated toward zero before formatting: 12.8 becomes 12 and
                // -3.6 becomes -3. A unit id matching none of the three branches formats nothing.
                UnitConvert.formatDimensionForUnit(
                    findDifferenceInDiagonals.toInt(),
                    true,
                    MeasureUnit.MM.typeId
                )
            }
            MeasureUnit.CM.typeId -> {
                UnitConvert.formatDimensionForUnit(
                    findDifferenceInDiagonals.toInt(),
                    true,
                    MeasureUnit.CM.typeId
                )
            }
            MeasureUnit.INCHES.typeId -> {
                UnitConvert.formatDimensionForUnit(
                    findDifferenceInDiagonals.toInt(),
                    false,
                    MeasureUnit.INCHES.typeId
                )
            }
        }

        // The alert has only a positive button, and activity serves as the dialog's context.
        dialogHelper.showAlertWithDefaults(
            activity,
            resources.getString(R.string.warning),
            getString(R.string.error_msg_diagonal_difference),
            resources.getString(R.string.got_it),
            null,
            null,
            true,
            object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    // Only the positive button dismisses. Other button states leave the dialog as
                    // it is.
                    if (stateClicked == DialogHelper.DialogButton.POSITIVE)
                        dialogHelper.dismissIfShowing()
                }
            })
    }

    /**
     * Screen for editing a measurement's dimensions. It listens to clicks, list and popular-size
     * selections, value and validity changes of the dimension fields, and raw text edits.
     */

    /**
     * The parameter shadows the dimensionType property, so branches read the caller's (type id,
     * size id) pair, while axis and position come from the view model. Any combination that no
     * branch matches falls through to an empty array.
     */
    private fun getEditDimensions(dimensionType: Pair<Int, Int>): Array<EditDimension> {
        // For frame size and popular size - the width field, the height field or both, depending on the chosen axis
        if (dimensionType.first == MeasurementType.FrameSize.typeId || dimensionType.first == MeasurementType.PopularSize.typeId) {
            // The axis is compared against DimensionAxis ordinals. Any value other than the WIDTH
            // or HEIGHT ordinal returns both axes' fields.
            if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) return arrayOf(binding.dimensionInput15)
            else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) return arrayOf(binding.dimensionInput16)
            else return arrayOf(binding.dimensionInput15, binding.dimensionInput16)
        }

        // Slab, 1 size rough opening or 1 size plaster line - fields depend on the chosen position and axis
        else if (dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._1_size.typeId) ||
                  dimensionType.first == MeasurementType.SlabSize.typeId ||
                  dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._1_size.typeId)) {
            // Position is compared against ViewSide ids. The frame size width/height fields are
            // shared by both sides, so they appear in every inside and outside list.
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.dimensionInput27, binding.clearanceInput3, binding.clearanceInput6, binding.dimensionInput15)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.dimensionInput17, binding.clearanceInput8, binding.clearanceInput1, binding.dimensionInput16)
                else
                    return arrayOf(binding.dimensionInput27, binding.dimensionInput17, binding.clearanceInput3, binding.clearanceInput6,
                        binding.clearanceInput8, binding.clearanceInput1, binding.dimensionInput15, binding.dimensionInput16)
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.dimensionInput32, binding.clearanceInput4, binding.clearanceInput7, binding.dimensionInput15)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.dimensionInput22, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput16)
                else
                    return arrayOf(binding.dimensionInput32, binding.clearanceInput4, binding.clearanceInput7, binding.dimensionInput15,
                        binding.dimensionInput22, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput16)
            }
        }
        // 2 sizes rough opening or plaster line
        else if (dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._2_sizes.typeId) || dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._2_sizes.typeId)) {
            // Two sizes add a top and bottom width or a left and right height per axis. With both
            // axes selected that makes 10 fields, clearances and frame sizes included.
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.dimensionInput33, binding.dimensionInput28, binding.clearanceInput3, binding.clearanceInput6, binding.dimensionInput15)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.dimensionInput18, binding.dimensionInput23, binding.clearanceInput8, binding.clearanceInput1, binding.dimensionInput16)
                else
                    return arrayOf(binding.dimensionInput33, binding.dimensionInput28, binding.dimensionInput18, binding.dimensionInput23,
                        binding.clearanceInput3, binding.clearanceInput6, binding.clearanceInput8, binding.clearanceInput1, binding.dimensionInput15, binding.dimensionInput16)
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.dimensionInput34, binding.dimensionInput29, binding.clearanceInput4, binding.clearanceInput7, binding.dimensionInput15)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.dimensionInput19, binding.dimensionInput24, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput16)
                else
                    return arrayOf(binding.dimensionInput34, binding.dimensionInput29, binding.dimensionInput19, binding.dimensionInput24,
                        binding.clearanceInput4, binding.clearanceInput7, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput15, binding.dimensionInput16)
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
                    return arrayOf(binding.dimensionInput33, binding.dimensionInput30, binding.dimensionInput28, binding.clearanceInput3, binding.clearanceInput6, binding.dimensionInput15)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.dimensionInput18, binding.dimensionInput20, binding.dimensionInput23, binding.clearanceInput8, binding.clearanceInput1, binding.dimensionInput16)
                else
                    return arrayOf(binding.dimensionInput33, binding.dimensionInput30, binding.dimensionInput28, binding.clearanceInput3, binding.clearanceInput6, binding.dimensionInput15,
                    binding.dimensionInput18, binding.dimensionInput20, binding.dimensionInput23, binding.clearanceInput8, binding.clearanceInput1, binding.dimensionInput16)
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
                    return arrayOf(binding.dimensionInput34, binding.dimensionInput31, binding.dimensionInput29, binding.clearanceInput4, binding.clearanceInput7, binding.dimensionInput15)
                else if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
                    return arrayOf(binding.dimensionInput19, binding.dimensionInput21, binding.dimensionInput24, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput16)
                else
                    return arrayOf(binding.dimensionInput34, binding.dimensionInput31, binding.dimensionInput29, binding.clearanceInput4, binding.clearanceInput7, binding.dimensionInput15,
                    binding.dimensionInput19, binding.dimensionInput21, binding.dimensionInput24, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput16)
            }
        }
        // 3 sizes with 2 diagonals rough opening or plaster line
        else if(dimensionType == Pair(MeasurementType.RoughOpening.typeId, MeasureSize._3_sizes_2_diagonals.typeId) ||
                dimensionType == Pair(MeasurementType.PlasterLine.typeId, MeasureSize._3_sizes_2_diagonals.typeId)) {
            if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
                // The diagonal layout does not consult the axis, so all 18 fields are returned for
                // this side.
                return arrayOf(binding.dimensionInput13, binding.dimensionInput14, binding.dimensionInput33, binding.dimensionInput30, binding.dimensionInput28,
                    binding.dimensionInput18, binding.dimensionInput20, binding.dimensionInput23, binding.dimensionInput7, binding.dimensionInput11, binding.dimensionInput5, binding.dimensionInput9,
                    binding.clearanceInput3, binding.clearanceInput6, binding.clearanceInput8, binding.clearanceInput1, binding.dimensionInput15, binding.dimensionInput16
                )
            }
            else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
                // The two diagonal fields have no Outside variant and are shared with the inside
                // list. Only the widths, heights, corner fields and clearances switch to their
                // Outside versions.
                return arrayOf(binding.dimensionInput13, binding.dimensionInput14, binding.dimensionInput34, binding.dimensionInput31, binding.dimensionInput29,
                    binding.dimensionInput19, binding.dimensionInput21, binding.dimensionInput24, binding.dimensionInput8, binding.dimensionInput12, binding.dimensionInput6, binding.dimensionInput10,
                    binding.clearanceInput4, binding.clearanceInput7, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput15, binding.dimensionInput16
                )
            }
        }
        // Brick count
        else if(dimensionType.first == MeasurementType.BrickCount.typeId){
            // Brick count ignores both position and axis. Its clearance fields are always the
            // Outside variants, even when the inside position is selected.
            return arrayOf(binding.dimensionInput3, binding.dimensionInput4, binding.clearanceInput5, binding.clearanceInput9, binding.clearanceInput2, binding.dimensionInput16)
        }
        // Reached when the type matches no branch, or when the view model position is neither the
        // INSIDE nor the OUTSIDE id. Callers then get zero fields.
        return arrayOf<EditDimension>()
    }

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
                binding.dimensionInput15,
                binding.dimensionInput16
            )
            editTexts.contains(editDimension)
        } else {
            // Any type other than popular or frame size, including an unrecognised typeId, falls
            // back to these eighteen width, height and diagonal fields. A field added to the
            // layout for such types must also be listed here, or it counts as outside the form.
            val editTexts = arrayListOf<EditDimension>(
                binding.dimensionInput13,
                binding.dimensionInput14,
                binding.dimensionInput33,
                binding.dimensionInput30,
                binding.dimensionInput34,
                binding.dimensionInput31,
                binding.dimensionInput28,
                binding.dimensionInput29,
                binding.dimensionInput18,
                binding.dimensionInput20,
                binding.dimensionInput19,
                binding.dimensionInput21,
                binding.dimensionInput23,
                binding.dimensionInput24,
                binding.dimensionInput27,
                binding.dimensionInput17,
                binding.dimensionInput32,
                binding.dimensionInput22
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

    private fun initialize() {
        setSupportActionBar(binding.includedBinding.toolbar)
        binding.includedBinding.toolbar.apply {
            title = resources.getString(R.string.ab_full_dimension)
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }

        dialogHelper = DialogHelper(activity)
        modifyDimensionViewModel = ViewModelProvider(activity).get(ModifyDimensionViewModel::class.java)

        modifyDimensionViewModel.resultLiveData.observe(activity, firstObserver)

        // This cast throws if "ITEM" is absent or not an Item, so callers must always supply it.
        modifyDimensionViewModel.solution = intent.getSerializableExtra("ITEM") as MeasureSettings
        modifyDimensionViewModel.label = intent.getStringExtra("PROJECT_NUMBER") ?: ""
        modifyDimensionViewModel.currentWidth = modifyDimensionViewModel.solution.width ?: 0f
        modifyDimensionViewModel.currentHeight = modifyDimensionViewModel.solution.height ?: 0f
        // A missing width or height counts as 0 here, so a null in either sets isInitialized.
        isInitialized = modifyDimensionViewModel.currentWidth == 0f || modifyDimensionViewModel.currentHeight == 0f
        modifyDimensionViewModel.busy = intent.getBooleanExtra("IS_DEMO_PROJECT", false)
        modifyDimensionViewModel.modified = intent.getBooleanExtra("DEVICE_CONNECTED", false)
        modifyDimensionViewModel.position = intent.getIntExtra("VIEWED_FROM", ViewSide.INSIDE.id)
        modifyDimensionViewModel.dimensionType = intent.getIntExtra("MMA_OPENED_FOR", DimensionAxis.WIDTH.ordinal)

        // Missing extras become null here, and later steps read them with safe calls.
        modifyDimensionViewModel.designSolution.outside = intent.getSerializableExtra("MEASURED_VALUES_OUTSIDE") as MeasuredValues?
        modifyDimensionViewModel.designSolution.inside = intent.getSerializableExtra("MEASURED_VALUES") as MeasuredValues?
        modifyDimensionViewModel.generateBitmaps(100, 100)
        // Only INSIDE and OUTSIDE set the manual-entry flag. Any other position leaves it as it
        // was.
        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
            modifyDimensionViewModel.setManualEntry(modifyDimensionViewModel.designSolution.inside?.type != null)
        } else if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id) {
            modifyDimensionViewModel.setManualEntry(modifyDimensionViewModel.designSolution.outside?.type != null)
        }
        setupEditFields()
        val preferenceHelper = PreferenceHelper
        // The unit is stored as a string. A non-numeric value makes toInt throw, and MM is the
        // default when the key is unset.
        measurementUnit = preferenceHelper.getString("pref_key_measurement_unit", MeasurementUnits.MM.typeId.toString()).toInt()

        modifyDimensionViewModel.pairLiveData.observe(activity, pairObserver)
        modifyDimensionViewModel.solutionLiveData.observe(activity, secondObserver)

        modifyDimensionViewModel.syncDimensionPairFromSolution()
        modifyDimensionViewModel.loadAllData()
        applyProrataRules()
        resetBrickCountIfMissing()
        updateDimensionTypeList(false)
        AnalyticsTracker.trackScreen("MULTIPLE_MEASUREMENTS_SCREEN")

        val measuredValues: MeasuredValues?
        if (modifyDimensionViewModel.position == ViewSide.INSIDE.id) {
            // This replaces the title set at the top. It pairs the side label with the unit label
            // from UnitConvert.
            binding.includedBinding.toolbar.title =
                String.format(resources.getString(R.string.sizes_type_unit),
                    resources.getString(R.string.inside_value), UnitConvert.getUnitLabel(activity))
            measuredValues = modifyDimensionViewModel.designSolution.inside
        } else {
            binding.includedBinding.toolbar.title =
                String.format(resources.getString(R.string.sizes_type_unit),
                    resources.getString(R.string.outside_value), UnitConvert.getUnitLabel(activity))
            measuredValues = modifyDimensionViewModel.designSolution.outside
        }

        // For BOTH, the accuracy recorded for width is used only when height has the same one.
        // Differing values, or only one of the two recorded, give ESTIMATED. When neither is
        // recorded, the "pref_key_ma_inputs_accurate" preference picks ACCURATE or ESTIMATED. For
        // a single axis, that axis's recorded value is used, falling back to the value already
        // held.
        modifyDimensionViewModel.measureAccuracy = if (modifyDimensionViewModel.dimensionType == DimensionAxis.BOTH.ordinal) {
            if (measuredValues?.measuredTypeWidth != null && measuredValues.measuredTypeHeight != null) {
                if (measuredValues.measuredTypeWidth == measuredValues.measuredTypeHeight) {
                    measuredValues.measuredTypeWidth ?: modifyDimensionViewModel.measureAccuracy
                } else {
                    MeasureAccuracy.ESTIMATED.ordinal
                }
            } else if (measuredValues?.measuredTypeWidth == null && measuredValues?.measuredTypeHeight ==null) {
                if (preferenceHelper.getBoolean("pref_key_ma_inputs_accurate", false)) {
                    MeasureAccuracy.ACCURATE.ordinal
                } else {
                    MeasureAccuracy.ESTIMATED.ordinal
                }
            }
            else {
                MeasureAccuracy.ESTIMATED.ordinal
            }
        } else if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) {
            measuredValues?.measuredTypeWidth ?: modifyDimensionViewModel.measureAccuracy
        } else {
            measuredValues?.measuredTypeHeight ?: modifyDimensionViewModel.measureAccuracy
        }
        binding.textInput2.setText(MeasureAccuracy.getLabelForTypeId(activity, modifyDimensionViewModel.measureAccuracy))
        // The two radio buttons are set as a pair so that exactly one is checked.
        if (modifyDimensionViewModel.measureAccuracy == MeasureAccuracy.ESTIMATED.typeId) {
            binding.radioButton2.isChecked = true
            binding.radioButton1.isChecked = false
        } else {
            binding.radioButton1.isChecked = true
            binding.radioButton2.isChecked = false
        }
        if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id){
            updateImeOptions()
        }

        // A field with no measured values becomes 0 here rather than null.
        modifyDimensionViewModel.dimensionPair = Pair(
            measuredValues?.type ?: 0,
            measuredValues?.measurement ?: 0
        )
        // The local dimensionType is kept equal to the view model's pair.
        dimensionType = modifyDimensionViewModel.dimensionPair
        // Other clearance ids leave textView1 with its layout text.
        if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Clearance.id) {
            binding.textView1.text = getString(R.string.rough_opening) + " (" + getString(R.string.clearance) + ")"
        } else if (modifyDimensionViewModel.solution.clearanceId == ClearanceOption.Overlap.id) {
            binding.textView1.text = getString(R.string.rough_opening) + " (" + getString(R.string.overlap) + ")"
        }

        if (modifyDimensionViewModel.isModified) {
            // The measurement receiver is registered only on this path, so anything that
            // unregisters it must check the same condition.
            val filter = IntentFilter(MeasurementHelper.getMeasurementAction())
            activity.registerReceiver(measurementReceiver, filter)

            // Focus the first input field that belongs to the current dimension type
            val pair = modifyDimensionViewModel.dimensionPair
            // Focus goes only to RoughOpening and PlasterLine types. One size focuses
            // dimensionInput27 on the inside or dimensionInput32 otherwise, and two or three sizes
            // focus dimensionInput13.
            if (pair.first == MeasurementType.RoughOpening.typeId ||
                    pair.first == MeasurementType.PlasterLine.typeId) {
                if (pair.second == MeasureSize._1_size.typeId) {
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.ordinal) {
                        binding.dimensionInput27.requestFocus()
                    }
                    else {
                        binding.dimensionInput32.requestFocus()
                    }
                }
                else if (pair.second == MeasureSize._2_sizes.typeId ||
                        pair.second == MeasureSize._3_sizes.typeId ||
                        pair.second == MeasureSize._3_sizes_2_diagonals.typeId) {
                    binding.dimensionInput13.requestFocus()
                }
            }
        }
    }

    /**
     * Edit screen for one item's dimensions. It acts as the listener for its own inputs, adapters and
     * text changes.
     */

    /**
     * Configures the clearance and dimension inputs with their listeners, limits and ranges.
     */
    private fun setupEditFields() {
        // The clearance flag is only set for clearance solutions other than slab size and plaster line
        if (
            modifyDimensionViewModel.solution.option == ClearanceOption.Clearance.id
            && (modifyDimensionViewModel.dimensionPair.first.toInt() != MeasurementType.SlabSize.typeId)
            && (modifyDimensionViewModel.dimensionPair.first.toInt() != MeasurementType.PlasterLine.typeId)
        ) {
            // Only clearance solutions that are neither slab size nor plaster line treat the side
            // and top clearances as height inputs.
            isHeightFocused = true
            binding.clearanceInput1.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
            binding.clearanceInput2.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        } else {
            // Bottom clearance stays a height input in this branch too. Only the left, top and
            // right fields below follow this false value.
            isHeightFocused = false
            binding.clearanceInput1.configure(isHeight = true, readOnly = false, validate = true, listener = this)
            binding.clearanceInput2.configure(isHeight = true, readOnly = false, validate = true, listener = this)
        }

        // These six fields take the flag chosen above, so they must be configured after the branch
        // has set it.
        binding.clearanceInput3.configure(isHeight = isHeightFocused, validate = true, listener = this)
        binding.clearanceInput8.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.clearanceInput6.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.clearanceInput4.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.clearanceInput9.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        binding.clearanceInput7.configure(isHeight = isHeightFocused, readOnly = false, validate = true, listener = this)
        // Clearances are bounded from 0 to 100, passed through formatMeasurementValue so the shown
        // limits follow the app's measurement formatting.
        binding.clearanceInput3.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.clearanceInput4.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.clearanceInput6.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.clearanceInput7.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.clearanceInput8.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.clearanceInput9.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )
        binding.dimensionInput27.configure(validate = true, listener = this)
        binding.dimensionInput32.configure(validate = true, listener = this)
        binding.dimensionInput17.configure(validate = true, listener = this)
        binding.dimensionInput22.configure(validate = true, listener = this)

        binding.dimensionInput15.configure(validate = true, listener = this)
        // The frame size fields also report raw text edits through this activity's TextWatcher
        // callbacks, in addition to the value listener.
        binding.dimensionInput15.addTextChangedListener(this)

        binding.dimensionInput16.configure(validate = true, listener = this)
        binding.dimensionInput16.addTextChangedListener(this)

        binding.dimensionInput25.configure(listener = this)
        binding.dimensionInput26.configure(listener = this)

        // A brick count is a whole number. Validation is off here and the bounds come from
        // setRange and setLimits below.
        binding.dimensionInput3.configure(validate = false, listener = this, allowDecimal = false)
        binding.dimensionInput3.setRange(1f, 9999f)
        // These limits are literal strings rather than formatted values, because a count has no
        // measurement unit.
        binding.dimensionInput3.setLimits("1.0", "9999.0")

        binding.dimensionInput4.configure(listener = this)
        // A brick must be at least 1 high, up to 100.
        binding.dimensionInput4.setRange(1f, 100f)
        binding.dimensionInput4.setLimits(
            AppUtilities.instance.formatMeasurementValue(1f, false),
            AppUtilities.instance.formatMeasurementValue(100f, false)
        )

        binding.clearanceInput5.configure(listener = this)
        // Mortar may be 0, unlike brick height, up to 20.
        binding.clearanceInput5.setRange(0f, 20f)
        binding.clearanceInput5.setLimits(
            AppUtilities.instance.formatMeasurementValue(0f, false),
            AppUtilities.instance.formatMeasurementValue(20f, false)
        )

        binding.dimensionInput13.configure(validate = true, listener = this)
        binding.dimensionInput14.configure(validate = true, listener = this)

        binding.dimensionInput33.configure(validate = true, listener = this)
        binding.dimensionInput34.configure(validate = true, listener = this)

        binding.dimensionInput30.configure(validate = true, listener = this)
        binding.dimensionInput31.configure(validate = true, listener = this)

        binding.dimensionInput28.configure(validate = true, listener = this)
        binding.dimensionInput29.configure(validate = true, listener = this)

        binding.dimensionInput18.configure(validate = true, listener = this)
        binding.dimensionInput19.configure(validate = true, listener = this)

        binding.dimensionInput20.configure(validate = true, listener = this)
        binding.dimensionInput21.configure(validate = true, listener = this)

        binding.dimensionInput23.configure(validate = true, listener = this)
        binding.dimensionInput24.configure(validate = true, listener = this)

        binding.dimensionInput9.configure(validate = true, listener = this)
        binding.dimensionInput10.configure(validate = true, listener = this)

        binding.dimensionInput11.configure(validate = true, listener = this)
        binding.dimensionInput12.configure(validate = true, listener = this)

        binding.dimensionInput5.configure(validate = true, listener = this)
        binding.dimensionInput6.configure(validate = true, listener = this)

        binding.dimensionInput7.configure(validate = true, listener = this)
        binding.dimensionInput8.configure(validate = true, listener = this)

        // Diagonal limits of 100 to 14500 are shown in formatted form. setRange below applies the
        // same raw bounds, so the two must be changed together.
        binding.dimensionInput13.setLimits(
            AppUtilities.instance.formatMeasurementValue(100f, false),
            AppUtilities.instance.formatMeasurementValue(14500f, false)
        )
        binding.dimensionInput14.setLimits(
            AppUtilities.instance.formatMeasurementValue(100f, false),
            AppUtilities.instance.formatMeasurementValue(14500f, false)
        )
        binding.dimensionInput13.setRange(100f, 14500f)
        binding.dimensionInput14.setRange(100f, 14500f)
    }

    // Fills the dimension inputs and clearance fields from the design solution and keeps them
    // in step with the view model.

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

    /**
     * Syncs both fields with the view model's pair, correcting the stored pair when it does not
     * fit the settings, and returns the corrected pair.
     */
    private fun updateDimensionDisplay(): Pair<Int, Int> {
        // Clears any earlier error so it shows only if the type is still missing.
        binding.textInput1.error = null

        if (modifyDimensionViewModel.isManualEntry) {
            binding.textInput1.setText(MeasurementType.titleById(activity, modifyDimensionViewModel.dimensionPair.first))
        } else {

            // A type that cannot be selected is replaced by the first configured dimension,
            // keeping the current size.
            if (!modifyDimensionViewModel.isDimensionTypeSelectable(modifyDimensionViewModel.dimensionPair.first)) {
                if (modifyDimensionViewModel.settingDimensions.isNotEmpty()) {
                    binding.textInput1.setText(modifyDimensionViewModel.settingDimensions[0])

                    val typeId = MeasurementType.idByTitle(activity, modifyDimensionViewModel.settingDimensions[0])
                    val dimensionPair = Pair(typeId, modifyDimensionViewModel.dimensionPair.second)
                    modifyDimensionViewModel.dimensionPair = dimensionPair
                } else {
                    binding.textInput1.setText("")
                    val dimensionPair = Pair(0, modifyDimensionViewModel.dimensionPair.second)
                    modifyDimensionViewModel.dimensionPair = dimensionPair
                }

            } else
                binding.textInput1.setText(
                    MeasurementType.titleById(activity, modifyDimensionViewModel.dimensionPair.first))
        }

        // Zero means no type is set; it is also what the empty-settings branch stores, so this
        // reads the pair after any correction above. The size field is disabled and the actions
        // hidden until a type exists.
        if (modifyDimensionViewModel.dimensionPair.first == 0) {
            binding.textInput1.error = getString(R.string.error_enter_type)
            binding.textInput3.setText(getString(R.string.error_enter_size))
            binding.textInput3.isEnabled = false
            binding.actionButton.visibility = View.GONE
            binding.relativeLayout.visibility = View.GONE
            binding.textView3.visibility = View.GONE
        } else {
            if (modifyDimensionViewModel.isManualEntry) {
                binding.textInput3.setText(MeasureSize.titleById(activity, modifyDimensionViewModel.dimensionPair.second))
            } else {

                if (!modifyDimensionViewModel.isNoMeasurementId(modifyDimensionViewModel.dimensionPair.second)) {
                    // Fall back to the default size stored in the preferences
                    val noMeasurement = PreferenceHelper.getString(
                        "pref_key_no_measurement",
                        MeasureSize._1_size.typeId.toString()
                    ).toInt()
                    binding.textInput3.setText(MeasureSize.titleById(activity, noMeasurement))
                    val dimensionPair = Pair(modifyDimensionViewModel.dimensionPair.first, noMeasurement)
                    modifyDimensionViewModel.dimensionPair = dimensionPair
                } else {
                    binding.textInput3.setText(
                        MeasureSize.titleById(activity, modifyDimensionViewModel.dimensionPair.second))
                }

                // Only the non-manual path refreshes the layout here.
                updateDimensionLayout(modifyDimensionViewModel.dimensionPair)
                binding.textInput3.isEnabled = true
            }
        }

        return modifyDimensionViewModel.dimensionPair
    }

    /**
     * Calculation for prorata rule
     */
    private fun applyProrataRules() {
        // Stays true unless every check below passes. True drops an AspectRatio selection; false
        // may select AspectRatio.
        var isMeasurementTypeContained = true
        // The preference defaults to true, so prorata applies when it was never set.
        if (PreferenceHelper.getBoolean("pref_key_ma_prorata_to_another_dim", true)) {
            if (modifyDimensionViewModel.dimensionType != DimensionAxis.BOTH.ordinal) {
                // any check that fails leaves isMeasurementTypeContained set
                run checks@{
                    // The bitmap for the current side must exist: INSIDE reads firstBitmap,
                    // OUTSIDE reads secondBitmap.
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id && modifyDimensionViewModel.firstBitmap == null) {
                        return@checks
                    }
                    if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id && modifyDimensionViewModel.secondBitmap == null) {
                        return@checks
                    }

                    // A null value counts as 0f, so prorata needs at least one nonzero value.
                    if ((modifyDimensionViewModel.solution.firstValue ?: 0f) == 0f && (modifyDimensionViewModel.solution.secondValue ?: 0f) == 0f) {
                        return@checks
                    }

                    // no aspect ratio for width or height
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!!.not()) {
                        return@checks
                    }

                    // aspect ratio for both width and height
                    if (modifyDimensionViewModel.position == ViewSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!!) {
                        return@checks
                    }

                    if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!!.not()) {
                        return@checks
                    }

                    // aspect ratio for both width and height
                    if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!!) {
                        return@checks
                    }

                    // Passing every check with clearance NotApplicable still leaves the flag true.
                    if (modifyDimensionViewModel.solution.clearanceId != ClearanceOption.NotApplicable.id) {
                        isMeasurementTypeContained = false
                    }
                }
            }
        }

        // Only an AspectRatio selection falls back to RoughOpening with ONE_SIZE; any other
        // selection is kept.
        if (isMeasurementTypeContained) {
            if (modifyDimensionViewModel.dimensionPair.first == MeasurementType.AspectRatio.typeId) {
                modifyDimensionViewModel.dimensionPair = Pair(
                        MeasurementType.RoughOpening.typeId,
                        MeasureSize._1_size.typeId
                    )
                modifyDimensionViewModel.publishDimensionPair()
            }
        }

        if (!isMeasurementTypeContained) {
            // AspectRatio is chosen only when the single aspect flag matches the axis being
            // edited, for example isAspectWidth with WIDTH. The side here is read from
            // solution.wireSideId.
            if (modifyDimensionViewModel.solution.wireSideId == ViewSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!!.not() && modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.dimensionPair = Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize._1_size.typeId
                    )
            } else if (modifyDimensionViewModel.solution.wireSideId == ViewSide.INSIDE.id && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.firstMeasured?.isAspectHeight!! && modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                modifyDimensionViewModel.dimensionPair = Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize._1_size.typeId
                    )
            } else if (modifyDimensionViewModel.solution.wireSideId == ViewSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!! && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!!.not() && modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal) {
                modifyDimensionViewModel.dimensionPair = Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize._1_size.typeId
                    )
            } else if (modifyDimensionViewModel.solution.wireSideId == ViewSide.OUTSIDE.id && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectWidth!!.not() && modifyDimensionViewModel.designSolution.secondMeasured?.isAspectHeight!! && modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                modifyDimensionViewModel.dimensionPair = Pair(
                        MeasurementType.AspectRatio.typeId,
                        MeasureSize._1_size.typeId
                    )
            } else {
                // With no matching combination, the pair stays as it is and nothing is published.
                return
            }
            modifyDimensionViewModel.publishDimensionPair()
        }

    }

    private fun resetBrickCountIfMissing() {
        if (modifyDimensionViewModel.dimensionPair.first == MeasurementType.BrickCount.typeId) {
            //check if it present in list or not
            val listFromPref = PreferenceHelper.getStringSet(
                "pref_key_setting_dimension_list",
                null
            )?.toList()

            // With no stored list, a BrickCount selection is kept.
            if (listFromPref != null) {
                val list = ArrayList<Int>()
                listFromPref.forEach {
                    // Entries are type ids stored as strings, and a non-numeric entry makes toInt
                    // throw NumberFormatException.
                    list.add(it.toInt())
                }

                // If BrickCount is no longer in the settings list, the selection is replaced by
                // RoughOpening with ONE_SIZE and published.
                if (list.contains(MeasurementType.BrickCount.typeId).not()) {
                    modifyDimensionViewModel.dimensionPair = Pair(
                            MeasurementType.RoughOpening.typeId,
                            MeasureSize._1_size.typeId
                        )
                    modifyDimensionViewModel.publishDimensionPair()
                }
            }
        }
    }

    /**
     * Screen for editing the inside and outside dimensions. Clicks, focus changes and keyboard actions
     * are routed to companion helpers that get this activity as a parameter.
     */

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
                if (binding.dimensionInput27.value > 0 && binding.dimensionInput27.validate(binding.dimensionInput27.value)) {
                    // Converted to millimetres, so the view model always receives sizes in one
                    // unit whatever unit the field shows.
                    UnitConvert.formatDimensionForUnit(
                        binding.dimensionInput27.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            height =
                if (binding.dimensionInput17.value > 0 && binding.dimensionInput17.validate(binding.dimensionInput17.value)) {
                    UnitConvert.formatDimensionForUnit(
                        binding.dimensionInput17.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            errorViewLeft = binding.dimensionInput27
            errorViewRight = binding.dimensionInput17
        } else {
            width =
                if (binding.dimensionInput32.value > 0 && binding.dimensionInput32.validate(
                        binding.dimensionInput32.value
                    )
                ) {
                    UnitConvert.formatDimensionForUnit(
                        binding.dimensionInput32.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            height =
                if (binding.dimensionInput22.value > 0 && binding.dimensionInput22.validate(
                        binding.dimensionInput22.value
                    )
                ) {
                    UnitConvert.formatDimensionForUnit(
                        binding.dimensionInput22.value,
                        true,
                        MeasureUnit.MM.typeId
                    ).toFloat()
                } else
                    0f
            errorViewLeft = binding.dimensionInput32
            errorViewRight = binding.dimensionInput22
        }

        // Any other calculateFor value skips the recalculation, but the error clearing below still
        // runs.
        if (calculateFor == "width") modifyDimensionViewModel.updateWidth(
            width,
            height
        ) else if (calculateFor == "height") modifyDimensionViewModel.updateHeight(width, height)

        // The mapping is crossed: HEIGHT clears the width field's error and WIDTH clears the
        // height field's. Any other type returns before clearing anything.
        val errorView = if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal)
            errorViewLeft
        else if (modifyDimensionViewModel.dimensionType == DimensionAxis.WIDTH.ordinal)
            errorViewRight
        else
            return

        errorView.error = null
    }

    private fun setupListeners() {
        binding.includedBinding.toolbar.setNavigationOnClickListener { view ->
            onNavigationClicked(this, view)
        }

        // Both the switch and the radio group set "no measurement" to true whichever way they are
        // toggled. isChecked is not used.
        binding.radioButton2.setOnCheckedChangeListener { buttonView, isChecked ->
            handleFirstSwitchCheckedChanged(this, buttonView, isChecked)
        }

        binding.radioGroup.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSecondSwitchCheckedChanged(this, null, isChecked != -1)
        }

        // On a focusable field the first tap only gives focus, so these focus listeners open the
        // picker for that tap. The click listeners below handle later taps while focus stays.
        binding.dimensionInput26.setOnFocusChangeListener { v, hasFocus ->
            onFocusShowValidation(this, v, hasFocus)
        }

        binding.textInput3.setOnFocusChangeListener { v, hasFocus ->
            handleFocusRefreshSizes(this, v, hasFocus)
        }

        binding.textInput2.setOnFocusChangeListener { v, hasFocus ->
            handleDimensionFocusChanged(this, v, hasFocus)
        }

        binding.textInput1.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) updateDimensionTypeList()
        }

        binding.dimensionInput25.setOnFocusChangeListener { v, hasFocus ->
            onPopularHeightFocused(this, v, hasFocus)
        }

        binding.dimensionInput26.setOnClickListener { this.onClick(it) }

        // With no key listener, typing cannot change these fields. Their values come only from the
        // dialogs and lists opened on focus or click.
        binding.dimensionInput26.keyListener = null
        binding.textInput1.setOnClickListener { this.onClick(it) }

        binding.textInput1.keyListener = null
        binding.dimensionInput25.setOnClickListener { this.onClick(it) }

        binding.dimensionInput25.keyListener = null
        binding.textInput3.setOnClickListener { this.onClick(it) }

        binding.textInput3.keyListener = null
        binding.textInput2.setOnClickListener { this.onClick(it) }

        binding.textInput2.keyListener = null
        binding.rightIcon.setOnClickListener(this)
        binding.dimensionInput16.setOnEditorActionListener { v, actionId, event ->
            handleFrameHeightEditorAction(binding, this, v, actionId, event)
        }
        binding.clearanceInput1.setOnEditorActionListener { v, actionId, event ->
            handleBottomClearanceEditorAction(binding, this, v, actionId, event)
        }
        binding.clearanceInput2.setOnEditorActionListener { v, actionId, event ->
            handleClearanceOutsideEditorAction(binding, this, v, actionId, event)
        }
        binding.dimensionInput15.setOnEditorActionListener { v, actionId, event ->
            handleFrameWidthEditorAction(binding, this, v, actionId, event)
        }
        binding.actionButton.setOnClickListener { view -> onSaveClick(this, view) }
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
                // The size arrives in metres; the field takes millimetres.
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

    /**
     * A null pair is ignored. Otherwise the first element is read as an Int dimension, and any
     * result ends this screen through returnResult.
     */
    private fun handleResult(pair: Pair<Any, Int>?) {
        pair?.let {
            modifyDimensionViewModel.dimensionValue = it.first as Int
            returnResult()
        }
    }

    fun returnResult() {
        // When both axes are edited together, the aspect flags are cleared on the inside and
        // outside values alike, whichever of them is present.
        if (modifyDimensionViewModel.dimensionType == DimensionAxis.BOTH.ordinal){
            modifyDimensionViewModel.designSolution.measuredValuesInside?.apply {
                this.aspectWidth = false
                this.aspectHeight = false
            }
            modifyDimensionViewModel.designSolution.measuredValuesOutside?.apply {
                this.aspectWidth = false
                this.aspectHeight = false
            }
        }
        // This runs only for a brick-count measurement on the outside of a door-type reference
        // object, and only when height is being edited.
        if ((modifyDimensionViewModel.dimensionPair.first as Int) == MeasurementType.BrickCount.typeId){
            if (modifyDimensionViewModel.position == ViewSide.OUTSIDE.id){
                if (modifyDimensionViewModel.solution.referenceObject == ProductType.DOOR.id ||
                    modifyDimensionViewModel.solution.referenceObject == ProductType.GARDEN_DOORS.id ||
                    modifyDimensionViewModel.solution.referenceObject == ProductType.ENTRANCE_DOORS.id){
                    if (modifyDimensionViewModel.dimensionType == DimensionAxis.HEIGHT.ordinal) {
                        // Carry the measured outside height over to the outside MMA reference
                        modifyDimensionViewModel.designSolution.measuredValuesOutside?.let { measuredValuesOutside ->
                            val outsideHeight = measuredValuesOutside.height
                            // Nothing is copied unless both the outside measured values and the
                            // outside MMA reference exist.
                            modifyDimensionViewModel.designSolution.mmaOutside?.dimension1Ref?.height = outsideHeight
                        }
                    }
                }
            }
        }
        // Once initialized, isNoMeasurement is forced true, and it is returned under
        // FLAG_REDRAW_ITEM_SHAPE.
        if (isInitialized) {
            modifyDimensionViewModel.isNoMeasurement = true
        }
        // Changes are applied, then saved, before the intent is built, so the extras carry the
        // post-save state.
        applyDimensionChanges()
        modifyDimensionViewModel.saveSolution()
        val returnIntent = Intent()
        // Absent values are skipped, so the caller finds no extra under that key rather than a
        // null.
        modifyDimensionViewModel.designSolution.measuredValuesInside?.also { returnIntent.putExtra("MEASURED_VALUES", it) }
        modifyDimensionViewModel.designSolution.measuredValuesOutside?.also { returnIntent.putExtra("MEASURED_VALUES_OUTSIDE", it) }
        modifyDimensionViewModel.designSolution.mmaInside?.also { returnIntent.putExtra("MMA_INSIDE", it) }
        modifyDimensionViewModel.designSolution.mmaOutside?.also { returnIntent.putExtra("MMA_OUTSIDE", it) }
        returnIntent.putExtra("ITEM", modifyDimensionViewModel.solution)
        returnIntent.putExtra("HAFL", modifyDimensionViewModel.designSolution.hafl)
        returnIntent.putExtra("ITEM", modifyDimensionViewModel.solution)
        returnIntent.putExtra("DIMENSION_TYPE", modifyDimensionViewModel.dimensionPair)
        returnIntent.putExtra(FLAG_REDRAW_ITEM_SHAPE, modifyDimensionViewModel.isNoMeasurement)
        // The result must be set before finishing, or the caller receives the default cancelled
        // result.
        setResult(Activity.RESULT_OK, returnIntent)
        onBackPressed()
    }

    /**
     * super is not called. This hides the keyboard and finishes, keeping whatever result was set
     * before.
     */
    override fun onBackPressed() {
        AppUtilities.hideKeyboard(activity, binding.actionButton)
        finish()
    }

    override fun onClick(view: View?) {
        view?.let {
            when (view) {
                binding.textInput1 -> updateDimensionTypeList()
                binding.textInput3 -> showMeasurementList()
                binding.textInput2 -> showMeasureTypeDialog()

                binding.dimensionInput26 -> showSizeList(SettingKey.POPULAR_SIZES_WIDTH.ordinal)
                binding.dimensionInput25 -> showSizeList(SettingKey.POPULAR_SIZES_HEIGHT.ordinal)

                // Tapping an input only shows its current error in a snackbar. Nothing happens
                // when there is no error text.
                binding.dimensionInput7 -> {
                    val error = binding.dimensionInput7.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput5 -> {
                    val error = binding.dimensionInput5.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput11 -> {
                    val error = binding.dimensionInput11.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput9 -> {
                    val error = binding.dimensionInput9.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput8 -> {
                    val error = binding.dimensionInput8.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput6 -> {
                    val error = binding.dimensionInput6.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput12 -> {
                    val error = binding.dimensionInput12.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }
                binding.dimensionInput10 -> {
                    val error = binding.dimensionInput10.error
                    if (error != null && error.isNotEmpty()) AppUtilities.showSnackbarMessage(binding.root, error.toString())
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before initialize and setupListeners because the lateinit field
        // throws if read earlier.
        binding = MeasureFormBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The casts match each LiveData's element type, so every observer is removed from the
        // source it was registered on.
        modifyDimensionViewModel.resultLiveData.removeObserver(firstObserver)
        modifyDimensionViewModel.pairLiveData.removeObserver(pairObserver)
        modifyDimensionViewModel.solutionLiveData.removeObserver(secondObserver)
        // Registered in initialize only while a device is connected.
        if (modifyDimensionViewModel.isModified) unregisterReceiver(measurementReceiver)
    }

    /**
     * isEditing is set only when the text differs from lastText, and it is never cleared here.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (lastText != s.toString()) {
            isEditing = true
        }
    }

    /** Opens the popular width list, as a tap on the width field does. */
    private fun showWidthPicker() = showSizeList(SettingKey.POPULAR_SIZES_WIDTH.ordinal)

    /** Checks the opening sizes against the product sizes; true when all fit. */
    private fun validateDimensions(): Boolean = validateDimensions2()
}

/*
 * The names this screen uses for members that its view model, models and fields hold under other
 * names.
 */

/** The item being edited: the view model's [ModifyDimensionViewModel.solutionInput]. */
@get:JvmName("alias1_solution") @set:JvmName("alias1_solution_set")
private var ModifyDimensionViewModel.solution: MeasureSettings
    get() = solutionInput
    set(value) {
        solutionInput = value
    }
@JvmName("alias2_getSolution")
private fun ModifyDimensionViewModel.getSolution(): MeasureSettings = solutionInput
@get:JvmName("alias3_measureItem")
private val ModifyDimensionViewModel.measureItem: MeasureSettings get() = solutionInput

@get:JvmName("alias4_noMeasurement") @set:JvmName("alias4_noMeasurement_set")
private var ModifyDimensionViewModel.noMeasurement: Boolean
    get() = isNoMeasurement
    set(value) {
        isNoMeasurement = value
    }
@JvmName("alias5_setNoMeasurement")
private fun ModifyDimensionViewModel.setNoMeasurement(value: Boolean) {
    isNoMeasurement = value
}
@JvmName("alias6_setManualEntry")
private fun ModifyDimensionViewModel.setManualEntry(value: Boolean) {
    isManualEntry = value
}
@get:JvmName("alias7_fixedWidth") @set:JvmName("alias7_fixedWidth_set")
private var ModifyDimensionViewModel.fixedWidth: Boolean
    get() = isFixedWidth
    set(value) {
        isFixedWidth = value
    }
@get:JvmName("alias8_fixedHeight") @set:JvmName("alias8_fixedHeight_set")
private var ModifyDimensionViewModel.fixedHeight: Boolean
    get() = isFixedHeight
    set(value) {
        isFixedHeight = value
    }
@get:JvmName("alias9_lockedWidth") @set:JvmName("alias9_lockedWidth_set")
private var ModifyDimensionViewModel.lockedWidth: Boolean
    get() = isLockedWidth
    set(value) {
        isLockedWidth = value
    }
@get:JvmName("alias10_lockedHeight") @set:JvmName("alias10_lockedHeight_set")
private var ModifyDimensionViewModel.lockedHeight: Boolean
    get() = isLockedHeight
    set(value) {
        isLockedHeight = value
    }
@get:JvmName("alias11_busy") @set:JvmName("alias11_busy_set")
private var ModifyDimensionViewModel.busy: Boolean
    get() = isBusy
    set(value) {
        isBusy = value
    }
@get:JvmName("alias12_modified") @set:JvmName("alias12_modified_set")
private var ModifyDimensionViewModel.modified: Boolean
    get() = isModified
    set(value) {
        isModified = value
    }
@JvmName("alias13_setDimensionPair")
private fun ModifyDimensionViewModel.setDimensionPair(pair: Pair<Int, Int>) {
    dimensionPair = pair
}
@JvmName("alias14_syncDimensionPairFromSolution")
private fun ModifyDimensionViewModel.syncDimensionPairFromSolution() = setDimensionPairFromSolution()
@JvmName("alias15_saveSolution")
private fun ModifyDimensionViewModel.saveSolution() = saveDimensions()
@JvmName("alias16_applyOutsideSize")
private fun ModifyDimensionViewModel.applyOutsideSize(width: Float, height: Float) = updateHeight(width, height)
@JvmName("alias17_adjustFrameSize")
private fun ModifyDimensionViewModel.adjustFrameSize(width: Float, height: Float) = applyFrameSize(width, height)
@JvmName("alias18_updateInsideClearance")
private fun ModifyDimensionViewModel.updateInsideClearance(width: Float, height: Float, side: Int) =
    applyInsideClearance(width, height, side)
@JvmName("alias19_updateOutsideClearance")
private fun ModifyDimensionViewModel.updateOutsideClearance(width: Float, height: Float, side: Int) =
    applyOutsideClearance(width, height, side)

/** The item's clearance option (a [ClearanceOption] id), stored as its installation type. */
@get:JvmName("alias20_clearance")
private val MeasureSettings.clearance: Int get() = dimensionType
@get:JvmName("alias21_clearanceId")
private val MeasureSettings.clearanceId: Int get() = dimensionType
@get:JvmName("alias22_optionId")
private val MeasureSettings.optionId: Int get() = dimensionType
@get:JvmName("alias23_option")
private val MeasureSettings.option: Int get() = dimensionType
@get:JvmName("alias24_clearanceType")
private val MeasureSettings.clearanceType: Int get() = dimensionType
@JvmName("alias25_getClearanceOption")
private fun MeasureSettings.getClearanceOption(): Int = dimensionType

/** The item's frame size, stored as its depth and area values. */
@get:JvmName("alias26_width") @set:JvmName("alias26_width_set")
private var MeasureSettings.width: Float?
    get() = depthValue
    set(value) {
        depthValue = value
    }
@get:JvmName("alias27_height") @set:JvmName("alias27_height_set")
private var MeasureSettings.height: Float?
    get() = areaValue
    set(value) {
        areaValue = value
    }
@get:JvmName("alias28_frameWidth")
private val MeasureSettings.frameWidth: Float? get() = depthValue
@get:JvmName("alias29_frameHeight")
private val MeasureSettings.frameHeight: Float? get() = areaValue
@get:JvmName("alias30_firstValue")
private val MeasureSettings.firstValue: Float? get() = depthValue
@get:JvmName("alias31_secondValue")
private val MeasureSettings.secondValue: Float? get() = areaValue
@get:JvmName("alias32_widthClearance")
private val MeasureSettings.widthClearance: Float? get() = depthValue
@get:JvmName("alias33_heightClearance")
private val MeasureSettings.heightClearance: Float? get() = areaValue

/** The item's area and perimeter, stored as its perimeter and volume values. */
@get:JvmName("alias34_area") @set:JvmName("alias34_area_set")
private var MeasureSettings.area: Float?
    get() = perimeterValue
    set(value) {
        perimeterValue = value
    }
@get:JvmName("alias35_perimeter") @set:JvmName("alias35_perimeter_set")
private var MeasureSettings.perimeter: Float?
    get() = volumeValue
    set(value) {
        volumeValue = value
    }

/** The side (a [ViewSide] id) the item is seen from. */
@get:JvmName("alias36_viewSide")
private val MeasureSettings.viewSide: Int get() = status
@get:JvmName("alias37_wireSideId")
private val MeasureSettings.wireSideId: Int get() = status

/** The item's type (a [ProductType] id). */
@get:JvmName("alias38_referenceObject")
private val MeasureSettings.referenceObject: Int get() = measureUnit

/** The measured values and MMA references of each side. */
@get:JvmName("alias39_inside") @set:JvmName("alias39_inside_set")
private var ItemAttributeModel.inside: MeasuredValues?
    get() = measuredValuesInside
    set(value) {
        measuredValuesInside = value
    }
@get:JvmName("alias40_outside") @set:JvmName("alias40_outside_set")
private var ItemAttributeModel.outside: MeasuredValues?
    get() = measuredValuesOutside
    set(value) {
        measuredValuesOutside = value
    }
@get:JvmName("alias41_measuredValues")
private val ItemAttributeModel.measuredValues: MeasuredValues? get() = measuredValuesInside
@get:JvmName("alias42_firstMeasured")
private val ItemAttributeModel.firstMeasured: MeasuredValues? get() = measuredValuesInside
@get:JvmName("alias43_secondMeasured")
private val ItemAttributeModel.secondMeasured: MeasuredValues? get() = measuredValuesOutside
@get:JvmName("alias44_insideMeasurement")
private val ItemAttributeModel.insideMeasurement: MeasuredValues? get() = measuredValuesInside
@get:JvmName("alias45_outsideMeasurement")
private val ItemAttributeModel.outsideMeasurement: MeasuredValues? get() = measuredValuesOutside
@get:JvmName("alias46_insideMeasuredValues")
private val ItemAttributeModel.insideMeasuredValues: MeasuredValues? get() = measuredValuesInside
@get:JvmName("alias47_outsideMeasuredValues")
private val ItemAttributeModel.outsideMeasuredValues: MeasuredValues? get() = measuredValuesOutside
@get:JvmName("alias48_dimension3")
private val ItemAttributeModel.dimension3: MeasuredValues? get() = measuredValuesInside
@get:JvmName("alias49_dimension2")
private val ItemAttributeModel.dimension2: MeasuredValues? get() = measuredValuesOutside
@get:JvmName("alias50_measuredTypeHeight")
private val ItemAttributeModel.measuredTypeHeight: MeasuredValues? get() = measuredValuesOutside
@JvmName("alias51_getHeight")
private fun ItemAttributeModel.getHeight(): MeasuredValues? = measuredValuesInside
@JvmName("alias52_getMeasuredTypeHeight")
private fun ItemAttributeModel.getMeasuredTypeHeight(): MeasuredValues? = measuredValuesOutside
@get:JvmName("alias53_insideItem")
private val ItemAttributeModel.insideItem: MmaModel? get() = mmaInside
@get:JvmName("alias54_outsideItem")
private val ItemAttributeModel.outsideItem: MmaModel? get() = mmaOutside
@get:JvmName("alias55_insideDimensions")
private val ItemAttributeModel.insideDimensions: MmaModel? get() = mmaInside
@get:JvmName("alias56_outsideDimensions")
private val ItemAttributeModel.outsideDimensions: MmaModel? get() = mmaOutside
@get:JvmName("alias57_dimension5")
private val ItemAttributeModel.dimension5: MmaModel? get() = mmaInside
@get:JvmName("alias58_dimension4")
private val ItemAttributeModel.dimension4: MmaModel? get() = mmaOutside

@get:JvmName("alias59_aspectWidth") @set:JvmName("alias59_aspectWidth_set")
private var MeasuredValues.aspectWidth: Boolean
    get() = isAspectWidth
    set(value) {
        isAspectWidth = value
    }
@get:JvmName("alias60_aspectHeight") @set:JvmName("alias60_aspectHeight_set")
private var MeasuredValues.aspectHeight: Boolean
    get() = isAspectHeight
    set(value) {
        isAspectHeight = value
    }
@JvmName("alias61_setAspectWidth")
private fun MeasuredValues.setAspectWidth(value: Boolean) {
    isAspectWidth = value
}
@JvmName("alias62_setAspectHeight")
private fun MeasuredValues.setAspectHeight(value: Boolean) {
    isAspectHeight = value
}
@JvmName("alias63_setWidth")
private fun MeasuredValues.setWidth(value: Float) {
    width = value
}
@JvmName("alias64_setHeight")
private fun MeasuredValues.setHeight(value: Float) {
    height = value
}
@get:JvmName("alias65_offsets")
private val MeasuredValues.offsets: Clearance? get() = clearance

@JvmName("alias66_getValue")
private fun EditDimension.getValue(): Float = value
@JvmName("alias67_setValue")
private fun EditDimension.setValue(value: Float) {
    this.value = value
}
@JvmName("alias68_isValidDimension")
private fun EditDimension.isValidDimension(value: Float): Boolean = isValid(value)
@JvmName("alias69_isValidClearance")
private fun EditDimension.isValidClearance(value: Float): Boolean = isValid(value)

/**
 * Sets a field up through [EditDimension.init]: isHeight marks a clearance field, validate=false a
 * plain number without unit, and a read-only field takes no typing.
 */
@JvmName("alias70_configure")
private fun EditDimension.configure(
    isHeight: Boolean = false,
    readOnly: Boolean = false,
    validate: Boolean = true,
    listener: ValidatedEditText.OnValueChangedListener,
    allowDecimal: Boolean = true
) {
    init(isClearance = isHeight, allowDecimalPlace = allowDecimal, iFocusChangeListener = listener, isUOMapplied = validate)
    if (readOnly) keyListener = null
}

/** Text colours marking a field: primary is the normal one. */
@JvmName("alias71_setTextColorPrimary")
private fun TextView.setTextColorPrimary() = setTextColor(ContextCompat.getColor(context, R.color.textview_font_color))
@JvmName("alias72_setTextColorSecondary")
private fun TextView.setTextColorSecondary() = setTextColor(ContextCompat.getColor(context, R.color.error))
@JvmName("alias73_setTextColorAccent")
private fun TextView.setTextColorAccent() = setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
@JvmName("alias74_setTextColorTertiary")
private fun TextView.setTextColorTertiary() = setTextColor(ContextCompat.getColor(context, R.color.warning))

/** The brick count inputs: the count, and the brick height (unit size). */
@get:JvmName("alias75_brickCountInput")
private val MeasureFormBinding2.brickCountInput: EditDimension get() = dimensionInput3
@get:JvmName("alias76_brickHeightInput")
private val MeasureFormBinding2.brickHeightInput: EditDimension get() = dimensionInput4
@get:JvmName("alias77_brickSpacingInput")
private val MeasureFormBinding2.brickSpacingInput: EditDimension get() = dimensionInput4

/** The screen's toolbar. */
@get:JvmName("alias78_rowLayout28")
private val IncludedItemBinding.rowLayout28: Toolbar get() = toolbar

@JvmName("alias79_Companion")
private fun MeasurementType.Companion.titleById(context: Context, id: Int): String = stringById(context, id)
@JvmName("alias80_Companion")
private fun MeasureSize.Companion.titleById(context: Context, id: Int): String = stringFor(context, id)

/** A whole-number value formatted for the unit. */
@JvmName("alias81_formatDimensionForUnit")
private fun UnitConvert.formatDimensionForUnit(dimension: Int, allowDecimal: Boolean, unit: Int): String =
    formatDimensionForUnit(dimension.toFloat(), allowDecimal, unit)
