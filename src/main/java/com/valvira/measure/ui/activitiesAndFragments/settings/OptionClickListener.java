/*
 * Forwards a click on a radio option to a static HingeSettingsFragment handler, passing the
 * fragment and the RadioOptionsBinding both captured at construction, plus the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

import app.binding.RadioOptionsBinding;

public final class OptionClickListener implements View.OnClickListener {

    public final int mode;
    public final HingeSettingsFragment owner;
    /**
     * Binding of the option row this listener was attached to, handed unchanged to whichever
     * handler runs.
     */
    public final RadioOptionsBinding item;

    public OptionClickListener(HingeSettingsFragment owner, RadioOptionsBinding item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        RadioOptionsBinding item = this.item;
        HingeSettingsFragment owner = this.owner;
        // Mode 0 calls the UK design handler; any other value calls the non-UK design handler,
        // with the same owner and item.
        switch (mode) {
            case 0:
                HingeSettingsFragment.handleUkDesignClick(owner, item, view);
                return;
            default:
                HingeSettingsFragment.handleNonUkDesignClick(owner, item, view);
                return;
        }
    }
}
