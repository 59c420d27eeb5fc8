/*
 * Forwards a compound button's checked-state change to one static handler chosen by the mode given
 * at construction. No activity reference is held, so each handler receives just the button and its
 * new checked state.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.widget.CompoundButton;

public final class DimensionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public DimensionCheckListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Modes 0, 1 and 2 reach the three DimensionSelectionActivity handlers; any other value,
        // for example 3, reaches DocumentLayoutActivity instead, so one class serves both screens.
        switch (mode) {
            case 0:
                DimensionSelectionActivity.delegateInputsAccurateChanged(button, isChecked);
                return;
            case 1:
                DimensionSelectionActivity.delegateHaflAlwaysShowChanged(button, isChecked);
                return;
            case 2:
                DimensionSelectionActivity.delegateDiagonalAlwaysShowChanged(button, isChecked);
                return;
            default:
                DocumentLayoutActivity.onInstallationPriceCheckedChanged(button, isChecked);
                return;
        }
    }
}
