package com.valvira.measure.ui.customView.editText

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.valvira.measure.R
import app.model.MeasureUnit
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.PreferenceKeys

/**
 * Base text field for numeric input (dimensions, clearances, prices, percentages). It holds the
 * measurement unit and the input options its subclasses read, a numeric range with the limit texts
 * shown in the error message, and checks a value against that range.
 */
open class ValidatedEditText : AppCompatEditText {

    /** Told the value when the field is left, with whether it passed validation. */
    interface OnValueChangedListener {
        fun onValueChanged(view: View, value: Float, isValid: Boolean)
    }

    /** The same listener, under the name some screens implement. */
    interface OnValueChangeListener : OnValueChangedListener

    /** Told whenever a validation passes or fails. */
    interface OnValidityListener {
        fun onValidityChanged(isValid: Boolean)
    }

    /** The same listener, under the name some screens implement. */
    interface OnValidityChangedListener : OnValidityListener

    /** Unit of measure (a [app.model.MeasureUnit] typeId), set by [loadUnit]. */
    var unit: Int = 0

    var allowNegative: Boolean = false
    var allowDecimalPlace: Boolean = true
    var isClearance: Boolean = false
    var isSettingOverLapInch: Boolean = false
    var isSettingOverLapMM: Boolean = false

    /** False for a plain whole number without unit of measure. */
    var isUOMapplied: Boolean = true

    /** Listener told each time [validate] runs; may stay null. */
    var validityListener: OnValidityListener? = null

    /** Inclusive numeric bounds checked by [validate]. */
    var minValue: Float = 0f
        private set
    var maxValue: Float = Float.MAX_VALUE
        private set

    /** Texts of the bounds as shown to the user in the error message. */
    var minLimit: String = ""
        private set
    var maxLimit: String = ""
        private set

    /**
     * Which bounds are checked: [FLAG_CHECK_MIN] and [FLAG_CHECK_MAX], both on at first.
     */
    var validationFlags: Byte = (FLAG_CHECK_MIN.toInt() or FLAG_CHECK_MAX.toInt()).toByte()
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Reads the measurement unit chosen in the settings (millimetres when none is set). */
    open fun loadUnit() {
        unit = PreferenceHelper.getString(PreferenceKeys.measurementUnitKey, MeasureUnit.MM.typeId.toString()).toInt()
    }

    /** Sets the inclusive numeric bounds. */
    fun setRange(min: Float, max: Float) {
        minValue = min
        maxValue = max
    }

    /** Sets the bound texts shown in the error message. */
    fun setLimits(min: String, max: String) {
        minLimit = min
        maxLimit = max
    }

    /** Switches the check of one bound ([FLAG_CHECK_MIN] or [FLAG_CHECK_MAX]) off or back on. */
    fun toggleValidationFlag(flag: Byte) {
        validationFlags = (validationFlags.toInt() xor flag.toInt()).toByte()
    }

    /** Whether [value] lies within the checked bounds; shows nothing. */
    open fun isValid(value: Float): Boolean {
        if (value.isNaN()) return false
        val flags = validationFlags.toInt()
        if (flags and FLAG_CHECK_MIN.toInt() != 0 && value < minValue) return false
        if (flags and FLAG_CHECK_MAX.toInt() != 0 && value > maxValue) return false
        return true
    }

    /**
     * Checks [value] against the bounds. An invalid value shows the error with the limit texts, a
     * valid one clears it; the validity listener is told either way.
     */
    open fun validate(value: Float): Boolean {
        val valid = isValid(value)
        error = if (valid) null else errorMessage
        validityListener?.onValidityChanged(valid)
        return valid
    }

    /** The message naming the allowed bounds. */
    val errorMessage: String
        get() = String.format(resources.getString(R.string.dimension_values_between), minLimit, maxLimit)

    companion object {
        const val FLAG_CHECK_MIN: Byte = 1
        const val FLAG_CHECK_MAX: Byte = 2
    }
}
