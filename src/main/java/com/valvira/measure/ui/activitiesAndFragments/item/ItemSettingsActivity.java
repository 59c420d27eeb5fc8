/*
 * Shows a one-field form for the item's wind pressure. On Save, it returns the parsed number to
 * the caller as the float extra "WindPressure" with RESULT_OK and closes the screen; an entry that
 * does not parse keeps the screen open.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;

/**
 * The item's settings the detail page asks for: the wind pressure the item is rated for. Save
 * returns RESULT_OK with "WindPressure".
 */
public class ItemSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.item_settings_title);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText windPressure = new EditText(this);
        windPressure.setHint(R.string.item_wind_pressure);
        // The keyboard is limited to unsigned decimal numbers, but the value is still parsed on
        // Save.
        windPressure.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button save = new Button(this);
        save.setText(R.string.item_settings_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float value;
                try {
                    // The text is trimmed before parsing, so " 12.5 " gives 12.5f; an empty field
                    // throws and lands in the catch.
                    value = Float.parseFloat(windPressure.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // The hint text is reused as the error, and returning sets no result, so the
                    // screen stays open for another try.
                    windPressure.setError(getString(R.string.item_wind_pressure));
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("WindPressure", value));
                finish();
            }
        });
        form.addView(windPressure);
        form.addView(save);
        setContentView(form);
    }
}
