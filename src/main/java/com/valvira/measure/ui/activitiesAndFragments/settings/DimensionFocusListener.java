/*
 * Forwards focus changes to one of two static DimensionSelectionActivity handlers, together with
 * the SettingsBinding captured at construction, the view and its new focus flag.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

import app.binding.SettingsBinding;

public final class DimensionFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final SettingsBinding host;

    public DimensionFocusListener(SettingsBinding host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        SettingsBinding host = this.host;
        // Mode 0 selects the dimension focus handler; every other value selects the
        // number-of-measurements handler, with the same binding passed to either.
        switch (mode) {
            case 0:
                DimensionSelectionActivity.delegateDimensionFocus(host, view, hasFocus);
                return;
            default:
                DimensionSelectionActivity.delegateNoOfMeasurementFocus(host, view, hasFocus);
                return;
        }
    }
}
