/*
 * Forwards checked-state changes to a static handler on one of two activities, chosen by the mode
 * given at construction. The owner is held as BaseActivity and cast to the concrete type the
 * chosen handler needs.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.widget.CompoundButton;

import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final BaseActivity owner;

    public ToggleCheckListener(BaseActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int mode = this.mode;
        BaseActivity owner = this.owner;
        // Mode 0 needs the owner to be a DeleteAccountActivity and any other mode a
        // PriceTaxActivity; a mismatched owner and mode throws ClassCastException on the first
        // change.
        switch (mode) {
            case 0:
                DeleteAccountActivity.onCheckedChanged((DeleteAccountActivity) owner, button, isChecked);
                return;
            default:
                PriceTaxActivity.onTaxCheckedChanged((PriceTaxActivity) owner, button, isChecked);
                return;
        }
    }
}
