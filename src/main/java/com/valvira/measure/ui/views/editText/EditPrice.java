/*
 * Price entry field. initialize restricts keys to digits and '.', right-aligns the text, shows 0
 * and installs a filter that allows at most two characters after the first dot. Each focus change,
 * gained or lost, reformats the text through the AppUtilities price formatter, replaces empty text
 * with 0 and selects everything while the view is enabled. Unlike the percentage field, it has no
 * range check.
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

import com.valvira.measure.utilities.AppUtilities;

public class EditPrice extends WEditText  implements View.OnFocusChangeListener{
	
	
	public EditPrice(Context context) {
		super(context);
	}
	
	public EditPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EditPrice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public class TwoDecimalFilter implements InputFilter
	{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
		{

			// Candidate text after the edit. If the part after the first dot would exceed two
			// characters, the filter returns "" and the keystroke is dropped; for example, "9.99"
			// plus "9" is refused.
			String rawInput = dest.toString().substring(0, dstart)
					+ source.toString().substring(start, end)
					+ dest.toString().substring(dend, dest.toString().length());

			String[] split = rawInput.split("\\.", 2);
			
			return ( (split.length > 1 && (split[1] != null && split[1].length() > 2)) ? "" : null );

		}
	}

	public void initialize()
	{
		setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		setGravity(Gravity.RIGHT);
		setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		setTextSize(15);
		setValue(0);
		this.setOnFocusChangeListener(this);
		
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new TwoDecimalFilter() ;
		// setFilters replaces every filter already on the field.
		this.setFilters(filters);
	}

	public double getValue()
	{
		return AppUtilities.INSTANCE.parseCurrency(this.getText().toString());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if(!this.getText().toString().equalsIgnoreCase("")){
			this.setText(AppUtilities.INSTANCE.formatPriceWithOptions(getValue(), false, false));
		}else{
			this.setValue(0);
		}
		
		if (v.isEnabled()) {
			selectAll();
		}
	}

	public void setValue(double value)
	{
		this.setText(AppUtilities.INSTANCE.formatPriceWithOptions(value, false, false));
	}

}
