/*
 * Price entry field that parses its text as currency, writes prices rounded to two decimals
 * through formatPriceWithOptions, and removes characters that break a digits-with-one-separator
 * form as the user types. setup must be called before use: it configures input and assigns the
 * lateinit listener that onFocusChange notifies. The text is reformatted on every focus change,
 * and each focus loss is reported as valid.
 */
package com.valvira.measure.ui.customView.editText

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.valvira.measure.utilities.AppUtilities
import app.filters.DecimalPlacesFilter
import java.util.Locale
import java.util.regex.Pattern

/**
 * <h1>Edit Price</h1>
 * Implementation of ValidatedEditText class that
 * additionally formats price.
 *
 */
internal class EditPrice : ValidatedEditText, View.OnFocusChangeListener {

    /**
     * Read when setup builds the key listener and again on every edit by the watcher's patterns,
     * so changing it after setup affects only the patterns.
     */
    var decimalSeparator: Char = AppUtilities.decimalSeparator

    private lateinit var mIFocusChangeListener: OnValueChangedListener

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    var value: Double
        get() = AppUtilities.parseCurrency(text.toString())
        set(priceValue) {
            val price = if (priceValue.toString().equals("", ignoreCase = true)) 0.0
            else String.format(Locale.ENGLISH, "%.2f", priceValue).toDouble()
            setText(
                AppUtilities.formatPriceWithOptions(
                    price, false, false
                )
            )
        }

    override fun onFocusChange(
        v: View, hasFocus: Boolean
    ) {
        setText(
            AppUtilities.formatPriceWithOptions(
                AppUtilities.parseCurrency(text.toString()),
                false, false
            )
        )
        // Focus loss is always reported with true, and no validation runs here.
        if (!hasFocus)
            mIFocusChangeListener.onValueChanged(v, value.toFloat(), true)

        if (hasFocus) {
            selectAll()
        }
    }

    fun setup(iFocusChangeListener: OnValueChangedListener) {
        super.loadUnit()
        keyListener = DigitsKeyListener.getInstance("0123456789$decimalSeparator")
        gravity = Gravity.RIGHT
        setRawInputType(InputType.TYPE_CLASS_PHONE)
        // Runs before the filter below is installed and before the text watcher is added, so
        // neither of them checks the starting text.
        value = 0.0
        onFocusChangeListener = this
        filters = arrayOf<InputFilter>(DecimalPlacesFilter())
        setSelectAllOnFocus(true)

        mIFocusChangeListener = iFocusChangeListener

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                 s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                if (text == null) return
                // Both patterns are rebuilt on each edit. The first accepts digits only; the
                // second accepts digits with at most one separator followed by at least one digit.
                val checkForNumber = Pattern.compile("^([0-9]*)$").toRegex()
                val checkForDecimalSeparator =
                    Pattern.compile("^([0-9]*[\\$decimalSeparator]{0,1}([0-9]{1,}))$")
                        .toRegex()
                if (s != null && s.length >= start + 1) {
                    // The last character is dropped in two cases. In the first, the text fits
                    // neither pattern and either starts with the separator or has a non-separator
                    // character at start. In the second, the character at start is a separator and
                    // the earlier text already holds one. With '.' as the separator, "1.2." loses
                    // its final '.', a lone "." is cleared, and "12." is kept.
                    if (!checkForNumber.matches(s) && !checkForDecimalSeparator.matches(s)
                        && (s[0] == decimalSeparator || s[start] != decimalSeparator)
                        && (s.length >= s.length - 1 + 1)
                        || s[start] == decimalSeparator && (s.length >= s.length - 1 + 1)
                        && s.subSequence(0, s.length - 1).toString()
                            .contains(decimalSeparator)
                    ) {
                        setText(
                            text.toString()
                                .trim().substring(0, s.length - 1)
                        )
                    }
                    // After every such edit the cursor moves to the end of the trimmed text,
                    // wherever the user was typing.
                    setSelection(text.toString().trim().length)
                }
            }
        })
    }
}
