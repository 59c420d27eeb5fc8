package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.valvira.measure.R;

/**
 * The earlier version's global settings (R.xml.preferences), hosted by GlobalSettings, and the
 * keys its settings are stored under in the default shared preferences.
 */
public class GlobalSettingsFragment extends PreferenceFragment {

    /** The measurement unit: an index into MeasurementUnit, as a string (the current settings' key). */
    public static final String PREF_KEY_UNIT = "pref_key_measurement_unit";
    /** How an item is measured, as a string number (1 by default). */
    public static final String KEY_MEASURE_TYPE = "pref_key_measure_type";
    /** The colour of the lines drawn over an item's photo, an int colour (green by default). */
    public static final String KEY_LINE_COLOR = "pref_key_line_color";
    /** The colour the colour picker preference stores: the line colour. */
    public static final String colorPreferenceKey = KEY_LINE_COLOR;
    /** The row of design solutions an item opens with, as a string number (0 by default). */
    public static final String KEY_SOLUTION_ROW = "pref_key_solution_row";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
