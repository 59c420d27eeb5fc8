/*
 * Text field for a length in a chosen unit. setUnit must be called before use: it stores the unit
 * and the signed and decimal flags, picks the keyboard type, range text and filters, resets the
 * text to "0" and registers focus handling. For inches it also registers this object as a text
 * watcher that turns shortcut keys into fractions. When focus leaves, the text is checked against
 * the inch pattern, parsed through UnitConvert into a float and compared with the numeric range.
 * The error shown uses the range text, which is kept apart from the numeric bounds.
 */
package com.valvira.measure.ui.views.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valvira.measure.R;
import com.valvira.measure.utilities.wenum.MeasurementUnit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.filters.AllowedCharsFilter;
import app.filters.DecimalDigitsFilter;
import app.units.UnitConvert;

public class EditDimension extends WEditText implements TextWatcher, View.OnFocusChangeListener {
    private String minimumText;
    private String maximumText;
    /**
     * Numeric bounds used by isInRange; setUnit changes only the range text, so these defaults
     * hold until setRange is called.
     */
    private float minimumValue = 100;
    private float maximumValue = 9999.9f;
    private boolean signed;
    private boolean decimal;

    private MeasurementUnit unit;

    public EditDimension(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("EditTextImpFrac", "context " + context);
        Log.d("EditTextImpFrac", "Constructor");
    }

    /**
     * Chooses among the four combinations of the signed and decimal flags, adding the matching
     * number flags to the number class.
     */
    private void updateInputType() {
        if (signed && !decimal) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (!signed && decimal) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (signed && decimal) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType
                    .TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setUnit(MeasurementUnit unit, boolean signed, boolean decimal) {
        this.unit = unit;
        this.signed = signed;
        this.decimal = decimal;

        if (unit == MeasurementUnit.INCHES) {
            // A phone keyboard offers symbol keys that afterTextChanged expands into fractions,
            // which the number keyboards chosen for the other units do not.
            setInputType(InputType.TYPE_CLASS_PHONE);

            setRangeText("3 15/16", "393 21/32");

            InputFilter[] filters = {new InputFilter.LengthFilter(9), new AllowedCharsFilter()};
            this.setFilters(filters);
            // Only inches get this watcher, so the fraction shortcuts apply to no other unit.
            this.addTextChangedListener(this);
        } else if (unit == MeasurementUnit.CM) {
            updateInputType();

            setRangeText("10", "999.99");

            InputFilter[] filters;
            if (decimal) {
                filters = new InputFilter[]{new DecimalDigitsFilter(4, 2)};
                this.setFilters(filters);
            } else {
                filters = new InputFilter[]{new DecimalDigitsFilter(4, 0)};
                this.setFilters(filters);
            }
        } else {
            updateInputType();

            setRangeText("100", "9999.9");

            InputFilter[] filters;
            if (decimal) {
                filters = new InputFilter[]{new DecimalDigitsFilter(5, 2)};
                this.setFilters(filters);
            } else {
                filters = new InputFilter[]{new DecimalDigitsFilter(5, 0)};
                this.setFilters(filters);
            }
        }

        setTextSize(15);
        // Resets the field on every unit change.
        setText("0");

        this.setOnFocusChangeListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String fraction;
        try {
            String text = this.getEditableText().toString();
            String value = text.trim();
            // The cursor position is measured within the trimmed text, so leading spaces do not
            // shift the index.
            int cursorPos = this.getSelectionStart() - text.indexOf(value);

            // The character just left of the cursor picks the denominator: '(' gives /8, ')' /16,
            // '+' /32 and '*' /64. For "3 5(" with the cursor at the end, the text becomes "3
            // 5/8". The cursor moves one place because the two-character "/8" replaced one
            // character; three-character replacements move it two places.
            if (value.length() > 0 && value.charAt(cursorPos - 1) == '(') {
                fraction = value.substring(0, cursorPos - 1) + "/8" + value.substring(cursorPos, value.length());
                // setText calls this watcher again. The nested call makes no further replacement,
                // either because no shortcut character sits before the cursor or because the index
                // lookup throws and is caught.
                this.setText(fraction);
                cursorPos += 1;
                this.setSelection(cursorPos);
            } else if (value.length() > 0 && value.charAt(cursorPos - 1) == ')') {
                fraction = value.substring(0, cursorPos - 1) + "/16" + value.substring(cursorPos, value.length());
                this.setText(fraction);
                cursorPos += 2;
                this.setSelection(cursorPos);
            } else if (value.length() > 0 && value.charAt(cursorPos - 1) == '+') {
                fraction = value.substring(0, cursorPos - 1) + "/32" + value.substring(cursorPos, value.length());
                this.setText(fraction);
                cursorPos += 2;
                this.setSelection(cursorPos);
            } else if (value.length() > 0 && value.charAt(cursorPos - 1) == '*') {
                fraction = value.substring(0, cursorPos - 1) + "/64" + value.substring(cursorPos, value.length());
                this.setText(fraction);
                cursorPos += 2;
                this.setSelection(cursorPos);
            }
        } catch (Exception e) {
            Log.d("EditTextImpFrac", "Exception " + e);
        }
    }

    public String getErrorMessage() {
        return String.format(getResources().getString(R.string.dimension_values_between), minimumText, maximumText);
    }

    /**
     * Returns 0 for empty text, for text UnitConvert cannot parse, and when no unit has been set,
     * since every exception is swallowed.
     */
    public float getValue() {
        float value = 0.0f;
        try {
            if (!getText().toString().isEmpty()) {
                value = UnitConvert.INSTANCE.parseDimension(getText().toString(), unit.ordinal());
            }
        } catch (Exception e) {
        }

        return value;
    }

    public float getfMaxValue() {
        return maximumValue;
    }

    public float getfMinValue() {
        return minimumValue;
    }

    public String getsMaxValue() {
        return maximumText;
    }

    public String getsMinValue() {
        return minimumText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String value = getText().toString();

        // Runs only when focus is lost with text present. The inch pattern is checked before
        // parsing, so malformed fractions get the error without being parsed.
        if (!hasFocus && (value != null) && !value.isEmpty()) { // lost focus
            boolean isValidText = true;
            if (unit == MeasurementUnit.INCHES) {
                isValidText = isValidInput(value);
            }
            if (!isValidText) {
                this.setError(getErrorMessage());
            } else if (!isInRange(getValue())) {
                this.setError(getErrorMessage());
            } else {
                if (unit == MeasurementUnit.INCHES) {
                    // Valid inch text is rewritten in the fraction form produced by UnitConvert.
                    this.setText(UnitConvert.INSTANCE.formatInchFraction(getValue()));
                }
                this.setError(null);
            }
        }
    }

    public void setTwoDecimalValue(float value) {
        // Formats with the default locale, so the decimal separator follows the device setting.
        this.setText(String.format("%.2f", value));
    }

    public void setValue(float value) {
        this.setText(UnitConvert.INSTANCE.formatDimensionForUnit(value, true, unit.ordinal()));
    }

    public EditDimension(Context context) {
        super(context);
        Log.d("EditTextImpFrac", "context " + context);
        Log.d("EditTextImpFrac", "Constructor 2");
    }

    /**
     * Inclusive at both ends: the minimum and maximum themselves pass.
     */
    private boolean isInRange(float value) {
        return !(value > maximumValue) && !(value < minimumValue);
    }

    public boolean isValidInput(String input) {
        // Accepts a whole number of up to 3 digits, optionally followed by a space or a space and
        // a fraction, or a fraction alone. The empty string also matches. "393 21/32" matches;
        // "1000" does not. Each form may start with '-'.
        Pattern p = Pattern.compile("-?([0-9]{0,3}" // 4
                + "|[0-9]{0,3} " // 4(space)
                + "|[0-9]{0,3} ([0-9]{1,2}/[0-9]{1,2})??" // 4 5/6
                + "|[0-9]{1,2}/[0-9]{1,2})");
        // matches() needs the whole input to fit one alternative, not just a prefix.
        Matcher match = p.matcher(input);
        return match.matches();
    }

    public void setRange(float minimumValue, float maximumValue) {
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    public void setRangeText(String minimumText, String maximumText) {
        this.minimumText = minimumText;
        this.maximumText = maximumText;
    }
}
