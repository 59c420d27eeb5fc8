/*
 * Reuses the dimension field for a signed clearance. It lets the parent configure the unit, then
 * overrides the numeric bounds, range text and input filters. The numeric range is -100..100 for
 * every unit; only the error text and the filters change with the unit and the decimal flag.
 */
package com.valvira.measure.ui.views.editText;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;

import com.valvira.measure.utilities.wenum.MeasurementUnit;

import app.filters.AllowedCharsFilter;
import app.filters.DecimalDigitsFilter;

public class EditClearance extends EditDimension implements TextWatcher {
	public EditClearance(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("EditTextAdjustment", "context " + context);
		Log.d("EditTextAdjustment", "Constructor");
	}

	@Override
	public void setUnit(MeasurementUnit unit, boolean signed, boolean decimal) {
		// The parent call runs first because it installs its own range text and filters, which the
		// lines below replace. For inches it also keeps the fraction shortcut watcher registered
		// by the parent.
		super.setUnit(unit, signed, decimal);
		setRange(-100, 100);
		if (unit == MeasurementUnit.INCHES) {
			setRangeText("-4", "4");
			InputFilter[] filters = {new InputFilter.LengthFilter(9), new AllowedCharsFilter()};
			this.setFilters(filters);
		} else if (unit == MeasurementUnit.CM) {
			setRangeText("-10", "10");
			InputFilter[] filters;
			if (decimal) {
				filters = new InputFilter[]{new DecimalDigitsFilter(2, 2)};
				this.setFilters(filters);
			} else {
				filters = new InputFilter[]{new DecimalDigitsFilter(2, 0)};
				this.setFilters(filters);
			}
		} else {
			setRangeText("-100", "100");
			InputFilter[] filters;
			if (decimal) {
				filters = new InputFilter[]{new DecimalDigitsFilter(3, 2)};
				this.setFilters(filters);
			} else {
				filters = new InputFilter[]{new DecimalDigitsFilter(3, 0)};
				this.setFilters(filters);
			}
		}
	}
	public EditClearance(Context context) {
		super(context);
		Log.d("EditTextAdjustment", "context " + context);
		Log.d("EditTextAdjustment", "Constructor 2");
	}

}
