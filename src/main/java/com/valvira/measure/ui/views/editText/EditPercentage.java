/*
 * Number field for a decimal value with at most two digits after the point, checked against a
 * settable range. initialize must be called after construction: it restricts keys to digits and
 * '.', right-aligns the text, shows 0 and installs the focus listener and the two-decimal filter.
 * Text is parsed and formatted through the AppUtilities currency helpers. Every focus change,
 * gained or lost, reformats the text, replaces empty text with 0 and reselects it.
 */
package com.valvira.measure.ui.views.editText;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.valvira.measure.R;

import com.valvira.measure.utilities.AppUtilities;

public class EditPercentage extends WEditText implements View.OnFocusChangeListener {
    /**
     * Defaults until setRange is called; they also fill the error message.
     */
    private double minimumValue = 100;
    private double maximumValue = 9999.99;

    public EditPercentage(Context context) {
        super(context);
    }

    public EditPercentage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditPercentage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public class TwoDecimalFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would be after the edit: the kept prefix, then the inserted
            // slice, then the kept suffix.
            String rawInput = dest.toString().substring(0, dstart) + source.toString().substring(start, end)
                    + dest.toString().substring(dend, dest.toString().length());

            // A limit of 2 splits on the first dot only, so a second dot stays in the tail and
            // counts as a fraction character.
            String[] split = rawInput.split("\\.", 2);

            // Returning "" drops the edit and null accepts it; starting from "12.34", typing 5
            // gives "12.345" and is refused.
            return ((split.length > 1) && ((split[1] != null) && (split[1].length() > 2))) ? "" : null;
        }
    }

    public void setRange(double minimumValue, double maximumValue) {
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    public void initialize() {
        setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        setGravity(Gravity.RIGHT);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setTextSize(15);
        setValue(0);
        this.setOnFocusChangeListener(this);

        InputFilter[] filters = new InputFilter[]{new TwoDecimalFilter()};
        // Replaces any filters set earlier, including ones from the layout.
        this.setFilters(filters);
    }

    public String getErrorMessage() {
        return String.format(getResources().getString(R.string.values_between), minimumValue, maximumValue);
    }

    public double getValue() {
        return AppUtilities.INSTANCE.parseCurrency(this.getText().toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!this.getText().toString().equalsIgnoreCase("")) {
            this.setText(AppUtilities.INSTANCE.formatPriceWithOptions(getValue(), false, false));
            // Checks the value parsed from the reformatted text; the error is only set here.
            if (!isInRange(getValue())) {
                this.setError(getErrorMessage());
            }
        } else {
            this.setValue(0);
        }

        if (v.isEnabled()) {
            selectAll();
        }
    }

    public void setValue(double value) {
        this.setText(AppUtilities.INSTANCE.formatPriceWithOptions(value, false, false));
    }


    private boolean isInRange(double value) {
        return !(value > maximumValue) && !(value < minimumValue);
    }

}
