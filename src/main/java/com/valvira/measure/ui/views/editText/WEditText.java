/*
 * Base EditText for the app's input fields. Every constructor turns on select-all-on-focus. The
 * style methods switch the text colour, weight and background tint between normal, error, success
 * and warning looks, using colour resources.
 */
package com.valvira.measure.ui.views.editText;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.valvira.measure.R;

public class WEditText extends AppCompatEditText {
    public WEditText(Context context) {
        super(context);
        this.setSelectAllOnFocus(true);
    }

    public WEditText(Context context, AttributeSet attr) {
        super(context, attr);
        this.setSelectAllOnFocus(true);
    }

    public WEditText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.setSelectAllOnFocus(true);
    }

    public void applyNormalStyle() {
        this.setTextColor(getResources().getColor(R.color.black));
        this.setTypeface(null, Typeface.NORMAL);


        // SRC_ATOP paints the colour only where the background drawable is already drawn, so its
        // shape and transparency are kept.
        getBackground().setColorFilter(getResources().getColor(R.color.d_gray), PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    public void applyErrorStyle() {
        this.setTypeface(null, Typeface.BOLD);
        this.setTextColor(getResources().getColor(R.color.error));
        getBackground().setColorFilter(getResources().getColor(R.color.error), PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    /**
     * Tints only the background; the text colour and weight stay as they were, and no invalidate
     * is requested here.
     */
    public void highlightGreen() {
        getBackground().setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
    }

    public void applySuccessStyle() {
        this.setTypeface(null, Typeface.BOLD);
        this.setTextColor(getResources().getColor(R.color.green));
        getBackground().setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    public void applyWarningStyle() {
        this.setTypeface(null, Typeface.BOLD);
        this.setTextColor(getResources().getColor(R.color.warning));
        getBackground().setColorFilter(getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

}
