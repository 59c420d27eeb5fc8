/*
 * Turns a text field into a clearance or overlap value in inches, millimetres or centimetres. The
 * value getter parses the trimmed text with UnitConvert, and the setter formats a Float back into
 * text. Both pick the unit from the two overlap flags first and fall back to the field's own unit.
 * init stores those flags and sets the range, limits and input filters, so it must run before
 * value is read or set. prependMinusSign changes only the text.
 */
package com.valvira.measure.ui.customView.editText

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import com.valvira.measure.utilities.AppUtilities
import app.filters.AllowedCharsFilter
import app.filters.DecimalDigitsFilter
import app.model.MeasureUnit
import app.units.UnitConvert

/**
 * Edit control Clearance custom made to suit our purpose.
 */
internal class EditClearance(context: Context, attrs: AttributeSet?) : EditDimension(context, attrs) {

    /**
     * Retrieves the current value of the EditText field as a Float.
     */
    override var value: Float
        get() {
        var s = text.toString().trim()
        // Empty text reads as zero instead of reaching the parser.
        if (s.isEmpty()) return 0f

        // The mm overlap flag is tested first here, so when both flags are set the text is parsed
        // as mm or cm.
        return if (isSettingOverLapMM) {
            // Swaps the locale decimal separator for a dot before parsing, so "2,5" becomes "2.5"
            // where the separator is a comma.
            s = s.replace(AppUtilities.decimalSeparator.toString(), ".")
            // Under mm overlap, a cm field stays in cm and every other unit is read as mm.
            val uom = if (unit == MeasureUnit.CM.typeId) {
                unit
            } else {
                MeasureUnit.MM.typeId
            }
            UnitConvert.parseDimension(s, uom)
        } else if (isSettingOverLapInch) {
            UnitConvert.parseDimension(s, MeasureUnit.INCHES.typeId)
        } else {
            if (unit == MeasureUnit.MM.typeId || unit == MeasureUnit.CM.typeId) s =
                s.replace(AppUtilities.decimalSeparator.toString(), ".")
            UnitConvert.parseDimension(s, unit)
        }
    }

    /**
     * Sets the value of the custom dimension input field.
     */
        set(dimension) {
        val value = if (isSettingOverLapInch) {
            val dimensionString = UnitConvert.formatDimensionForUnit(
                dimension, allowDecimalPlace,
                MeasureUnit.INCHES.typeId
            )
            dimensionString
        } else if (isSettingOverLapMM) {
            val dimensionString = UnitConvert.formatDimensionForUnit(
                dimension, allowDecimalPlace,
                if (unit == MeasureUnit.CM.typeId) MeasureUnit.CM.typeId else MeasureUnit.MM.typeId
            )
            AppUtilities.formatDimension(dimensionString.toDouble())
        } else {
            var dimensionString =
                UnitConvert.formatDimensionForUnit(dimension, allowDecimalPlace, this.unit)
            if (this.unit == MeasureUnit.MM.typeId || this.unit == MeasureUnit.CM.typeId)
                dimensionString =
                    AppUtilities.formatDimension(dimensionString.toDouble())
            dimensionString
        }
        setText(value)
        // Reads the text back through the getter, so validation checks what was actually shown. An
        // error is only ever cleared here, never set.
        if (error != null && validate(this.value)) {
            error = null
        }
    }

    /**
     * Initializes the EditText field for dimension input.
     */
    override fun init(
        isSettingOverLapMM: Boolean,
        isSettingOverLapInch: Boolean,
        isClearance: Boolean,
        allowNegative: Boolean,
        allowDecimalPlace: Boolean,
        iFocusChangeListener: OnValueChangedListener,
        isUOMapplied: Boolean,
    ) {
        super.init(
            isSettingOverLapMM,
            isSettingOverLapInch,
            isClearance,
            allowNegative,
            allowDecimalPlace,
            iFocusChangeListener,
            isUOMapplied
        )
        // Stores the flags that the getter, the setter and the unit branches below read.
        this.allowNegative = allowNegative
        this.allowDecimalPlace = allowDecimalPlace
        this.isClearance = isClearance
        this.isSettingOverLapInch = isSettingOverLapInch
        this.isSettingOverLapMM = isSettingOverLapMM
        gravity = Gravity.END
        setSelectAllOnFocus(true)
        // The range is set for every unit, before the per-unit limits below.
        setRange(-100f, 100f)

        // Inches apply when the inch overlap flag is set, or when there is no mm overlap and the
        // field unit is inches.
        if (isSettingOverLapInch || (!isSettingOverLapMM && unit == MeasureUnit.INCHES.typeId)) {
            // inches
            setLimits("0", "4")
            filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(9), AllowedCharsFilter())
        } else if (isSettingOverLapMM || unit == MeasureUnit.MM.typeId) {
            // mm
            setLimits("0", "100")
            // Decimal digits are allowed only when allowDecimalPlace is true.
            val digFilter =
                if (allowDecimalPlace) DecimalDigitsFilter(3, 2) else DecimalDigitsFilter(
                    3,
                    0
                )
            filters = arrayOf<InputFilter>(digFilter)
        } else if (unit == MeasureUnit.CM.typeId) {
            // cm
            setLimits("0", "10")
            val digFilter =
                if (allowDecimalPlace) DecimalDigitsFilter(2, 2) else DecimalDigitsFilter(
                    2,
                    0
                )
            filters = arrayOf<InputFilter>(digFilter)
        }
    }

    /** Shows the value as negative: puts a minus sign before a non-empty text that has none. */
    fun prependMinusSign() {
        // Null text counts as empty, so "5" becomes "-5" while "-5" and "" stay unchanged.
        val current = text?.toString() ?: ""
        if (current.isNotEmpty() && !current.startsWith("-")) setText("-$current")
    }
}
