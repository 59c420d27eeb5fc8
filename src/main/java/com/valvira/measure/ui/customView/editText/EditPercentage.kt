/*
 * Percentage entry field that accepts digits and the locale decimal separator, reads its text as a
 * Double and rewrites it with two decimals when focus leaves with a valid value. loadUnit sets the
 * key listener, filters and focus handling, and sets the starting value of 0.0.
 */
package com.valvira.measure.ui.customView.editText

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import com.valvira.measure.utilities.AppUtilities
import app.filters.DecimalInputFilter
import app.units.UnitConvert
import java.util.Locale

internal class EditPercentage : ValidatedEditText, View.OnFocusChangeListener {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    var value: Double
        get() {
            var value = getText().toString().trim()
            // The literal "null", an empty field and a lone separator all read as 0.0. Otherwise
            // the separator becomes '.', trailing zeros are trimmed and the text is parsed.
            if ("null" != value && !value.equals("", ignoreCase = true)) {
                if (!value.equals(AppUtilities.decimalSeparator.toString(), ignoreCase = true)) {
                    value = value.replace(AppUtilities.decimalSeparator.toString(), ".")
                    return UnitConvert.trimTrailingZeros(value).toDouble()
                }
            }
            return 0.0
        }
        set(priceValue) {
            val price = if (priceValue.toString().equals("", ignoreCase = true)) 0.0
            else String.format(Locale.ENGLISH, "%.2f", priceValue).toDouble()
            setText(AppUtilities.formatDimension(price))
        }

    override fun loadUnit() {
        super.loadUnit()
        keyListener = DigitsKeyListener.getInstance("0123456789${AppUtilities.decimalSeparator}")
        setInputType(InputType.TYPE_CLASS_PHONE)
        value = 0.0
        onFocusChangeListener = this
        setSelectAllOnFocus(true)
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6), DecimalInputFilter(3, 2))
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Assigning value to itself runs the getter and then the setter, which puts the typed text
        // into its two-decimal form.
        if (!hasFocus && validate(value.toFloat())) this.value = this.value
    }
}
