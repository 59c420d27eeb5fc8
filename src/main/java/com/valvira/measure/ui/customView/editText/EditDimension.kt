/*
 * Dimension entry field that sets its keyboard, input filters and limits from the loaded unit and
 * the overlap flags, converts between the typed text and a Float through UnitConvert, and rewrites
 * the text in a standard form when focus leaves. init must run first: it stores the flags that
 * every later method reads and assigns the lateinit listener that onFocusChange notifies. In inch
 * mode a text watcher turns shortcut characters into fraction denominators as the user types, and
 * validate adds a fraction-format check before the parent's own check. The value setter and
 * onFocusChange both write formatted text, and both may clear an error shown earlier.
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
import com.valvira.measure.R
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.designstyle.concatTwo
import app.filters.AllowedCharsFilter
import app.filters.DecimalDigitsFilter
import app.model.MeasureUnit
import app.units.UnitConvert
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern

internal open class EditDimension : ValidatedEditText, View.OnFocusChangeListener {

    /**
     * Shortcut characters for inch mode; replaceOperatorWithFraction swaps '(' for /8, ')' for
     * /16, '+' for /32 and '*' for /64.
     */
    private val multiplySymbol = '*'
    private val plusSymbol = '+'
    private val openBracket = '('
    private val closeBracket = ')'

    private val fraction8Suffix = "/8"
    private val fraction16Suffix = "/16"
    private val fraction32Suffix = "/32"
    private val fraction64Suffix = "/64"

    /**
     * Receives the result of each focus loss; being lateinit, reading it in onFocusChange before
     * init has assigned it throws.
     */
    private lateinit var mIFocusChangeListener: OnValueChangedListener

    constructor(context: Context) : super(context) {}

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
    }

    /**
     * Stores the flags before any filter or key listener is built, since applyDigitsKeyListener
     * reads allowDecimalPlace and allowNegative. It then applies a default 100 to 9999 range and
     * limits, which the inch, millimetre and centimetre branches replace with their own limits and
     * filters. A unit that matches none of these branches keeps the defaults and gets no input
     * filter.
     */
    open fun init(
        isSettingOverLapMM: Boolean = false,
        isSettingOverLapInch: Boolean = false,
        isClearance: Boolean = false,
        allowNegative: Boolean = false,
        allowDecimalPlace: Boolean = true,
        iFocusChangeListener: OnValueChangedListener,
        isUOMapplied: Boolean = true
    ) {
        // Runs before the branches below read unit.
        super.loadUnit()

        this.allowDecimalPlace = allowDecimalPlace
        this.isClearance = isClearance
        this.isSettingOverLapInch = isSettingOverLapInch
        this.isSettingOverLapMM = isSettingOverLapMM
        this.allowNegative = allowNegative
        this.isUOMapplied = isUOMapplied
        this.mIFocusChangeListener = iFocusChangeListener

        setSelectAllOnFocus(true)
        setGravity(Gravity.END)
        setInputType(InputType.TYPE_CLASS_PHONE)
        onFocusChangeListener = this
        setRange(100f, 9999f)
        setLimits("100.0", "9999.0")

        // Without units of measure only digits can be typed, and DecimalDigitsFilter(4, 0) is the
        // only filter.
        if (!isUOMapplied) {
            inputType = InputType.TYPE_CLASS_PHONE
            keyListener = DigitsKeyListener.getInstance("0123456789")
            filters = arrayOf<InputFilter>(DecimalDigitsFilter(4, 0))
        } else if (isSettingOverLapInch || unit == MeasureUnit.INCHES.typeId) {
            // Inch limits are mixed-fraction strings, and LengthFilter(9) fits the longest one,
            // "393 21/32", which is exactly nine characters.
            setLimits("3 15/16", "393 21/32")
            filters = arrayOf(
                InputFilter.LengthFilter(9),
                AllowedCharsFilter()
            )
            // Watches every edit so a shortcut character is replaced right after it is typed.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s == null) return
                    replaceOperatorWithFraction(s)
                }
            })


        } else if (isSettingOverLapMM || unit == MeasureUnit.MM.typeId) {
            applyDigitsKeyListener()
            // The upper limit uses the locale decimal separator, so with '.' it reads "9999.9".
            setLimits("100", "9999" + AppUtilities.decimalSeparator + "9")
            filters = arrayOf<InputFilter>(
                if (allowDecimalPlace)
                    DecimalDigitsFilter(4, 2)
                else
                    DecimalDigitsFilter(4, 0)
            )
        } else if (unit == MeasureUnit.CM.typeId) {
            applyDigitsKeyListener()
            setLimits("10", "999" + AppUtilities.decimalSeparator + "99")
            filters = arrayOf<InputFilter>(
                if (allowDecimalPlace)
                    DecimalDigitsFilter(3, 2)
                else
                    DecimalDigitsFilter(3, 0)
            )
        }
    }

    /**
     * Limits typed keys to digits, adds the decimal separator when allowDecimalPlace is set, and
     * adds '-' through concatTwo when allowNegative is set.
     */
    private fun applyDigitsKeyListener() {
        setInputType(InputType.TYPE_CLASS_PHONE)
        val allowedCharsBasic = "0123456789"
        val allowedChars = if (allowDecimalPlace) allowedCharsBasic + AppUtilities.decimalSeparator else allowedCharsBasic
        keyListener = DigitsKeyListener.getInstance(if (allowNegative) allowedChars.concatTwo("-") else allowedChars)
    }

    private fun isValidFormat(input: String): Boolean {
        // Whole-string match of an optional '-' followed by one of four forms: up to three digits;
        // up to three digits and a space; up to three digits, a space and an optional fraction; or
        // a fraction on its own. Each side of the slash has one or two digits. "12 3/8" and "3/16"
        // pass, "1234" and "12.5" fail, and an empty string passes through the zero-digit case.
        val pattern = "^-?([0-9]{0,3}|[0-9]{0,3} |[0-9]{0,3} ([0-9]{1,2}/[0-9]{1,2})??|[0-9]{1,2}/[0-9]{1,2})"
        return Pattern.matches(pattern, input)
    }


    open var value: Float
        get() {
            // The text is trimmed before parsing, and an empty field yields 0.0 in both modes.
            var value = getText().toString().trim()
            if (isUOMapplied) {
                // The locale separator becomes '.' in every case except when the overlap-inch flag
                // is set and the unit is also inches; then the text reaches parseDimension
                // unchanged.
                if (!isSettingOverLapInch || unit != MeasureUnit.INCHES.typeId) {
                    value = if (value.length > 0) {
                        value.replace(AppUtilities.decimalSeparator.toString(), ".")
                    } else {
                        value
                    }
                }
                // The overlap-inch flag forces parsing as inches, whatever the loaded unit is.
                return if (value.length > 0) UnitConvert.parseDimension(value, if (isSettingOverLapInch) MeasureUnit.INCHES.typeId else unit) else 0.0f
            } else {
                // Without units of measure the text is read as a plain Float.
                return if (value.length > 0) value.toFloat() else 0.0f
            }
        }
        set(dimension) {
            var dimensionText: String
            // Only a positive dimension is written. Zero or a negative value leaves the current
            // text as it is, though the error check below still runs.
            if (dimension > 0) {
                if (isUOMapplied) {
                    if (isSettingOverLapInch) {
                        dimensionText = UnitConvert.formatDimensionForUnit(
                            dimension, allowDecimalPlace,
                            MeasureUnit.INCHES.typeId
                        )
                    } else if (isSettingOverLapMM) {
                        // Both branches pass the dimension on unchanged and differ only in using
                        // CM or MM formatting, chosen by the loaded unit.
                        val result: Float
                        if (unit == MeasureUnit.CM.typeId) {
                            result = dimension
                            dimensionText = UnitConvert.formatDimensionForUnit(
                                result,
                                allowDecimalPlace,
                                MeasureUnit.CM.typeId
                            )
                        } else {
                            result = dimension
                            dimensionText = UnitConvert.formatDimensionForUnit(
                                result,
                                allowDecimalPlace,
                                MeasureUnit.MM.typeId
                            )
                        }
                        dimensionText = AppUtilities.formatDimension(dimensionText.toDouble())
                    } else {
                        dimensionText = UnitConvert.formatDimensionForUnit(dimension, allowDecimalPlace, unit)
                        if (unit == MeasureUnit.MM.typeId || unit == MeasureUnit.CM.typeId) {
                            dimensionText = AppUtilities.formatDimension(dimensionText.toDouble())
                        }
                    }
                } else {
                    // Without units the value is truncated toward zero, so 12.9 is shown as "12".
                    dimensionText = dimension.toInt().toString()
                }
                setText(dimensionText)
            }

            // Here value calls the getter, not the parameter, so the check runs on the text read
            // back from the field. A standing error is cleared only when that check passes.
            if (error != null && validate(value))
                error = null
        }

    // Replaces a typed shortcut character before the cursor with its fraction denominator
    private fun replaceOperatorWithFraction(
        editable: Editable
    ) {
        // Same condition under which init registered the watcher that calls this method.
        if (unit == MeasureUnit.INCHES.typeId || isSettingOverLapInch) {
            try {
                // Trims by hand: start moves right past leading characters at or below ' ', then
                // currentEnd moves left past trailing ones. For all-blank text start passes
                // currentEnd, the trimmed text is empty and nothing changes.
                var start  = 0
                var end = editable.length - 1
                var foundNonSpace = false
                var currentEnd = end
                while (start <= currentEnd) {
                    val checkCharacter = if (!foundNonSpace) start else currentEnd
                    val isSpace = editable[checkCharacter] <= ' '
                    if (!foundNonSpace) {
                        if (!isSpace) {
                            foundNonSpace = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isSpace) break
                        currentEnd--
                    }
                }
                end = currentEnd

                val trimmedText = editable.subSequence(start, end + 1)
                // The cursor is rebased onto the trimmed text, because the replacement is built
                // from it and setText drops any leading or trailing blanks.
                var cursorPosition = selectionStart - start
                if (trimmedText.isNotEmpty()) {
                    // Checks the character just before the cursor. With the cursor at position 0
                    // that index is -1, and the exception this raises is swallowed by the catch,
                    // so the text stays as it is.
                    if (trimmedText[cursorPosition - 1] == openBracket) {
                        this.setText(
                            StringBuilder("${trimmedText.subSequence(0, cursorPosition - 1)}$fraction8Suffix")
                                .append(trimmedText.subSequence(cursorPosition, trimmedText.length))
                                .toString()
                        )
                        // '(' becomes the two-character "/8", a net gain of one, so "3 1(" with
                        // the cursor at 4 becomes "3 1/8" with the cursor at 5.
                        cursorPosition += 1
                    } else {
                        if (trimmedText[cursorPosition - 1] == closeBracket) {
                            this.setText(
                                StringBuilder("${trimmedText.subSequence(0, cursorPosition - 1)}$fraction16Suffix")
                                    .append(trimmedText.subSequence(cursorPosition, trimmedText.length))
                                    .toString())
                        } else if (trimmedText[cursorPosition - 1] == plusSymbol) {
                            this.setText(
                                StringBuilder("${trimmedText.subSequence(0, cursorPosition - 1)}$fraction32Suffix")
                                    .append(trimmedText.subSequence(cursorPosition, trimmedText.length))
                                    .toString())
                        } else if (trimmedText[cursorPosition - 1] == multiplySymbol) {
                            this.setText(
                                StringBuilder("${trimmedText.subSequence(0, cursorPosition - 1)}$fraction64Suffix")
                                    .append(trimmedText.subSequence(cursorPosition, trimmedText.length))
                                    .toString())
                        } else {
                            // Any other character is left alone and the cursor does not move.
                            return
                        }
                        // The three-character suffixes add two places each, so the cursor lands
                        // just after the inserted denominator.
                        cursorPosition += 2
                    }
                    setSelection(cursorPosition)
                }
            } catch (e: Exception) {
            }
        }
    }

    // Do not allow invalid values/characters to be used
    override fun validate(value: Float): Boolean {
        // In inch mode the value is first turned back into an inch string that must match
        // isValidFormat. A failure sets the invalid-dimension error and skips the parent's check.
        if (unit == MeasureUnit.INCHES.typeId || isSettingOverLapInch) {
            val input = UnitConvert.formatDimensionForUnit(value, allowDecimalPlace, MeasureUnit.INCHES.typeId)
            if (!isValidFormat(input)) {
                setError(resources.getString(R.string.error_invalid_dimension))
                return false
            }
        }

        return super.validate(value)
    }

    /**
     * Processes focus change events.
     * Finalizes value and applies number format
     * when field loses focus.
     *
     * @param view     view lost focus.
     * @param hasFocus false if loses focus
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // A valid value is rewritten in standard form and reported as valid. An invalid one is
        // reported as invalid and left as typed.
        if (!hasFocus) {
            val value = this.value
            if (validate(value)) {
                var dimension: String
                if (isUOMapplied) {
                    // Inch-fraction text is chosen when the unit is inches, unless the overlap-MM
                    // flag is set without the overlap-inch flag.
                    val isOverLapInch = unit == MeasureUnit.INCHES.typeId && isSettingOverLapInch
                    if (isOverLapInch || unit == MeasureUnit.INCHES.typeId && !isSettingOverLapMM) {
                        dimension = UnitConvert.formatInchFraction(value)
                    } else {
                        if (isSettingOverLapMM) {
                            val result = if (unit == MeasureUnit.CM.typeId) {
                                // Rounds to at most two decimals with US symbols, so the result
                                // uses '.' and toFloat can read it: 12.3456 becomes "12.35" and
                                // 5.0 becomes "5".
                                val formattedValue = DecimalFormat(
                                    "#.##",
                                    DecimalFormatSymbols(Locale.US)
                                ).format(value.toDouble())
                                UnitConvert.formatDimensionForUnit(
                                    formattedValue.toFloat(),
                                    allowDecimalPlace,
                                    MeasureUnit.CM.typeId
                                )
                            } else {
                                val formattedValue = DecimalFormat(
                                    "#.##",
                                    DecimalFormatSymbols(Locale.US)
                                ).format(value.toDouble())

                                UnitConvert.formatDimensionForUnit(
                                    formattedValue.toFloat(),
                                    allowDecimalPlace,
                                    MeasureUnit.MM.typeId
                                )
                            }
                            // As in the value setter, the unit-formatted string is parsed back as
                            // a Double before AppUtilities.formatDimension builds the displayed
                            // text.
                            dimension = AppUtilities.formatDimension(result.toDouble())
                        } else {
                            val formattedValue = DecimalFormat(
                                "#.##",
                                DecimalFormatSymbols(Locale.US)
                            ).format(value.toDouble())
                            dimension = UnitConvert.formatDimension(
                                formattedValue.toFloat(),
                                allowDecimalPlace
                            )
                            dimension = AppUtilities.formatDimension(dimension.toDouble())
                        }
                        // The overlap-inch flag replaces any text built in this branch with the
                        // inch fraction.
                        if (isSettingOverLapInch) dimension = UnitConvert.formatInchFraction(value)
                    }
                } else {
                    // Without units the value is truncated to a whole number.
                    dimension = value.toInt().toString()
                }
                setText(dimension)
                // The listener receives the value read before the text was rewritten, not a value
                // parsed from the new text.
                mIFocusChangeListener.onValueChanged(view, value, true)
                error = null
            } else {
                mIFocusChangeListener.onValueChanged(view, value, false)
            }
        }

        // Runs on both gaining and losing focus and selects all text whenever the view is enabled.
        if (view.isEnabled) selectAll()
    }

    companion object {
        const val TAG = "EditDimension"
    }

}
