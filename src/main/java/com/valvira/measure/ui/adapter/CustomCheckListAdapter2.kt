/*
 * Binds a check list of CheckBoxItemWithDescription rows into ClearanceFormBinding views and
 * reports each tap to a DialogHelper.ListItemCallback with the list type and the whole list. Rows
 * whose id is the brick count type also show two numeric inputs, brick height and mortar height.
 * Their values are loaded from PreferenceHelper under fixed keys, and saved back whenever focus
 * changes and they validate. The focus handlers, updateErrorState and the companion bridges all
 * write the shared hasInvalidInput flag; updateErrorState reads the inputs that the latest
 * brick-count bind stored. The list type picks extra per-row behavior: size images for the
 * measurement-count list, and a locked mandatory row for the dimension list.
 */
package com.valvira.measure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClearanceFormBinding
import app.model.MeasurementType
import app.model.MeasureSize
import app.model.SettingKey
import app.model2.CheckBoxItemWithDescription
import app.units.UnitConvert
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper

/**
 * listType is compared with SettingKey ordinals to choose per-row behavior; customCheckList is
 * replaced only through setCustomList, and its items are changed in place when a row is tapped or
 * forced on.
 */
class CustomCheckListAdapter2(
    private val context: Context,
    private val listType: Int,
    private var customCheckList: List<CheckBoxItemWithDescription>,
    private val iCallbackListenerForCheckList: DialogHelper.ListItemCallback
) : RecyclerView.Adapter<CustomCheckListAdapter2.CheckViewHolder>(),
    ValidatedEditText.OnValueChangedListener {

    /**
     * Becomes true when either brick-count input fails validation, and goes back to false only
     * when one input validates while the other shows no error; for example a brick height of 150
     * is outside 1 to 100 and sets it, and a later 50 with no mortar error clears it.
     */
    private var hasInvalidInput: Boolean = false
    /**
     * Each bind of the brick-count row assigns these to that row's inputs. updateErrorState
     * reads them.
     */
    private var brickHeightInput: EditDimension? = null
    private var mortarHeightInput: EditDimension? = null

    /**
     * Keeps the binding so each bind reaches the row's views directly.
     */
    class CheckViewHolder(var binding: ClearanceFormBinding) : RecyclerView.ViewHolder(binding.rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckViewHolder {
        val binding = ClearanceFormBinding.inflate(LayoutInflater.from(context), parent, false)

        return CheckViewHolder(binding)
    }

    /**
     * Replaces the whole list and redraws every row; the callback later receives this same list
     * object.
     */
    fun setCustomCheckList(customCheckList: List<CheckBoxItemWithDescription>) {
        this.customCheckList = customCheckList
        notifyDataSetChanged()
    }

    // Return the size of your custom check-list
    override fun getItemCount() = customCheckList.size

    /**
     * Every visibility and enabled state is set on each bind, in both the shown and the hidden
     * case, because holders are recycled and would otherwise keep the state of a row bound
     * earlier.
     */
    override fun onBindViewHolder(holder: CheckViewHolder, position: Int) {
        val binding = holder.binding

        // Brick height
        if (customCheckList[position].idValue == MeasurementType.BrickCount.typeId) {
            // Only the most recently bound brick-count row is tracked; a second such row would
            // replace the references that updateErrorState reads.
            if (brickHeightInput !== holder.binding.dimensionInput) {
                brickHeightInput = holder.binding.dimensionInput
            }

            if (mortarHeightInput !== holder.binding.clearanceInput) {
                mortarHeightInput = holder.binding.clearanceInput
            }

            // Passes this adapter to each input's init as its listener, with decimal input
            // allowed.
            binding.dimensionInput.init(allowDecimalPlace = true, iFocusChangeListener = this)
            binding.clearanceInput.init(allowDecimalPlace = true, iFocusChangeListener = this)

            // Brick height accepts 1 to 100, and the limit texts are formatted with the metric
            // flag off.
            binding.dimensionInput.setRange(1f, 100f)
            binding.dimensionInput.setLimits(
                AppUtilities.formatMeasurementValue(1f, useMetricSystem = false),
                AppUtilities.formatMeasurementValue(100f, useMetricSystem = false)
            )
            // Loads the saved brick height with "0" as the default; toFloat throws
            // NumberFormatException if the stored text is not a number.
            binding.dimensionInput.value = PreferenceHelper.getString(
                "pref_key_ma_brick_height",
                "0"
            ).toFloat()

            // Fires both when focus is gained and when it is lost; a valid value is saved at once,
            // and the flag clears only if the mortar input carries no error.
            binding.dimensionInput.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    val value = binding.dimensionInput.value
                    if (binding.dimensionInput.validate(value)) {
                        PreferenceHelper.putString(
                            "pref_key_ma_brick_height",
                            value.toString()
                        )
                        if (binding.clearanceInput.error == null) {
                            hasInvalidInput = false
                        }
                    } else {
                        hasInvalidInput = true
                    }
                }

            // Mortar height accepts 0 to 20, so the default of 0 lies inside the range.
            binding.clearanceInput.setRange(0f, 20f)
            binding.clearanceInput.setLimits(
                AppUtilities.formatMeasurementValue(0f, useMetricSystem = false),
                AppUtilities.formatMeasurementValue(20f, useMetricSystem = false)
            )
            binding.clearanceInput.value = PreferenceHelper.getString(
                "pref_key_ma_mortar_height",
                "0"
            ).toFloat()

            // Both inputs show the same unit label.
            val unitLabel = UnitConvert.getUnitLabel(context)
            binding.firstLabel.text = unitLabel
            binding.thirdLabel.text = unitLabel

            // Done on the keyboard removes focus from the mortar input, which runs its focus
            // listener below and so saves or flags the value, then hides the soft keyboard.
            binding.clearanceInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.clearanceInput.clearFocus()
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.clearanceInput.windowToken, 0)
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                false
            }

            // Same steps as the brick height listener, with the mortar key, and the brick input's
            // error is checked instead.
            binding.clearanceInput.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    val value = binding.clearanceInput.value
                    if (binding.clearanceInput.validate(value)) {
                        PreferenceHelper.putString(
                            "pref_key_ma_mortar_height",
                            value.toString()
                        )
                        if (binding.dimensionInput.error == null) {
                            hasInvalidInput = false
                        }
                    } else {
                        hasInvalidInput = true
                    }
                }

        }
        // Brick height

        // Brick Height
        if (customCheckList[position].idValue == MeasurementType.BrickCount.typeId) {
            // The brick-count test is repeated here to show both input rows for that item and hide
            // them for every other item.
            binding.container.visibility = View.VISIBLE
            binding.firstRow.visibility = View.VISIBLE
            binding.firstLayout.visibility = View.VISIBLE
            binding.dimensionInput.visibility = View.VISIBLE
            binding.firstLabel.visibility = View.VISIBLE

            binding.secondRow.visibility = View.VISIBLE
            binding.secondLayout.visibility = View.VISIBLE
            binding.clearanceInput.visibility = View.VISIBLE
            binding.thirdLabel.visibility = View.VISIBLE
        } else {
            binding.container.visibility = View.GONE
            binding.firstRow.visibility = View.GONE
            binding.firstLayout.visibility = View.GONE
            binding.dimensionInput.visibility = View.GONE
            binding.firstLabel.visibility = View.GONE

            binding.secondRow.visibility = View.GONE
            binding.secondLayout.visibility = View.GONE
            binding.clearanceInput.visibility = View.GONE
            binding.thirdLabel.visibility = View.GONE
        }
        // Brick Height

        binding.fourthLabel.text = customCheckList[position].nameValue
        binding.secondLabel.text = customCheckList[position].descriptionValue

        // An empty description hides its label so no blank line is left.
        if (customCheckList[position].descriptionValue.isEmpty()) {
            binding.secondLabel.visibility = View.GONE
        } else {
            binding.secondLabel.visibility = View.VISIBLE
        }

        // The check box state comes from the model on every bind.
        binding.checkBox.isChecked = customCheckList[position].isCheckedValue

        // These are the defaults for a recycled row; the list-type branches below may change them.
        binding.optionsLayout.visibility = View.GONE
        binding.rootView.isEnabled = true

        // In the measurement-count list each size option shows exactly one of four images; an id
        // matching none of the four leaves the options layout hidden.
        if (listType == SettingKey.NO_OF_MEASUREMENT_TYPE.ordinal) {
            if (customCheckList[position].idValue == MeasureSize._1_size.typeId) {
                binding.optionsLayout.visibility = View.VISIBLE
                binding.firstImage.visibility = View.VISIBLE
                binding.secondImage.visibility = View.GONE
                binding.thirdImage.visibility = View.GONE
                binding.fourthImage.visibility = View.GONE
            } else if (customCheckList[position].idValue == MeasureSize._2_sizes.typeId) {
                binding.optionsLayout.visibility = View.VISIBLE
                binding.firstImage.visibility = View.GONE
                binding.secondImage.visibility = View.VISIBLE
                binding.thirdImage.visibility = View.GONE
                binding.fourthImage.visibility = View.GONE
            } else if (customCheckList[position].idValue == MeasureSize._3_sizes.typeId) {
                binding.optionsLayout.visibility = View.VISIBLE
                binding.firstImage.visibility = View.GONE
                binding.secondImage.visibility = View.GONE
                binding.thirdImage.visibility = View.VISIBLE
                binding.fourthImage.visibility = View.GONE
            } else if (customCheckList[position].idValue == MeasureSize._3_sizes_2_diagonals.typeId) {
                binding.optionsLayout.visibility = View.VISIBLE
                binding.firstImage.visibility = View.GONE
                binding.secondImage.visibility = View.GONE
                binding.thirdImage.visibility = View.GONE
                binding.fourthImage.visibility = View.VISIBLE
            }
        } else if (listType == SettingKey.DIMENSION_TYPE.ordinal) {
            // The rough opening item counts as mandatory only when both its id and its displayed
            // name match the localized title for that type.
            if (customCheckList[position].idValue == MeasurementType.RoughOpening.typeId && customCheckList[position].nameValue == MeasurementType.getTitleFor(
                    context,
                    MeasurementType.RoughOpening.typeId
                )
            ) {
                // An unchecked mandatory item is checked in the model and on screen during bind.
                if (!customCheckList[position].isCheckedValue) {
                    // should hard-force mandatory option(unable to uncheck).
                    customCheckList[position].isCheckedValue = true
                    binding.checkBox.isChecked = true
                }
                // A disabled view does not deliver clicks, so the click listener set below never
                // toggles this row.
                binding.rootView.isEnabled = false
            }
        }

        // The model is updated at the position captured at bind, while the callback gets the
        // holder's current adapter position along with the whole list.
        binding.rootView.setOnClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            customCheckList[position].isCheckedValue = binding.checkBox.isChecked
            iCallbackListenerForCheckList.onListItemSelected(
                listType,
                customCheckList,
                holder.bindingAdapterPosition
            )
        }
    }

    override fun onValueChanged(view: View, value: Float, isValid: Boolean) {
    }

    /**
     * Revalidates only the input that holds focus, saves it when valid, and returns the shared
     * flag. If neither tracked input is focused, nothing is checked and the flag is returned as
     * the focus listeners last left it. If no brick-count row was bound, both references are null
     * and the flag keeps whatever value it already has.
     */
    fun updateErrorState(): Boolean {
        when {
            // The !! calls below rely on this check, which is true only for a non-null input.
            brickHeightInput?.isFocused == true -> {
                val value = brickHeightInput!!.value
                if (!brickHeightInput!!.validate(value)) {
                    hasInvalidInput = true
                } else {
                    PreferenceHelper.putString(
                        "pref_key_ma_brick_height",
                        value.toString()
                    )
                    if (mortarHeightInput?.error == null) {
                        hasInvalidInput = false
                    }
                }
            }
            // A when runs only its first matching branch, so mortar height is checked only while
            // brick height is not focused.
            mortarHeightInput?.isFocused == true -> {
                val value = mortarHeightInput!!.value
                if (!mortarHeightInput!!.validate(value)) {
                    hasInvalidInput = true
                } else {
                    PreferenceHelper.putString(
                        "pref_key_ma_mortar_height",
                        value.toString()
                    )
                    if (brickHeightInput?.error == null) {
                        hasInvalidInput = false
                    }
                }
            }
        }
        return hasInvalidInput
    }

    /**
     * Static bridges with the same logic as the listeners set in onBindViewHolder, taking the
     * binding and adapter as arguments instead of capturing them.
     */
    companion object {
        /** Focus leaves or enters the brick height: a valid value is saved, as the bound row's listener does; for GroupFocusListener. */
        @JvmStatic
        fun onBrickFocusChanged(binding: ClearanceFormBinding, adapter: CustomCheckListAdapter2, view: View, hasFocus: Boolean) {
            val value = binding.dimensionInput.value
            if (binding.dimensionInput.validate(value)) {
                PreferenceHelper.putString("pref_key_ma_brick_height", value.toString())
                if (binding.clearanceInput.error == null) {
                    adapter.hasInvalidInput = false
                }
            } else {
                adapter.hasInvalidInput = true
            }
        }

        /** Focus leaves or enters the mortar height: a valid value is saved, as the bound row's listener does; for GroupFocusListener. */
        @JvmStatic
        fun onMortarFocusChanged(binding: ClearanceFormBinding, adapter: CustomCheckListAdapter2, view: View, hasFocus: Boolean) {
            val value = binding.clearanceInput.value
            if (binding.clearanceInput.validate(value)) {
                PreferenceHelper.putString("pref_key_ma_mortar_height", value.toString())
                if (binding.dimensionInput.error == null) {
                    adapter.hasInvalidInput = false
                }
            } else {
                adapter.hasInvalidInput = true
            }
        }

        /** Done on the mortar height clears its focus (which saves it) and hides the keyboard; for EditorActionListener. */
        @JvmStatic
        fun onEditorAction(
            binding: ClearanceFormBinding,
            adapter: CustomCheckListAdapter2,
            textView: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.clearanceInput.clearFocus()
                val imm = adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.clearanceInput.windowToken, 0)
            }
            // Returning false leaves the editor action unconsumed.
            return false
        }

        /** A tap on a row flips its check box and model and tells the callback; for ItemClickDispatcher. */
        @JvmStatic
        fun onCheckClick(binding: ClearanceFormBinding, adapter: CustomCheckListAdapter2, position: Int, holder: CheckViewHolder, view: View) {
            // The model index is the given position, while the callback gets
            // holder.bindingAdapterPosition, and the two can differ after the list changes.
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            adapter.customCheckList[position].isCheckedValue = binding.checkBox.isChecked
            adapter.iCallbackListenerForCheckList.onListItemSelected(
                adapter.listType,
                adapter.customCheckList,
                holder.bindingAdapterPosition
            )
        }
    }
}
