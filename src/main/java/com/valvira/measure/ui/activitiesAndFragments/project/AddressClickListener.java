/*
 * Routes a tap on the address screen to one of two static AddressActivity handlers, chosen by an
 * index fixed at construction.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.View;

/**
 * Forwards a click to the AddressActivity handler selected by index.
 */
public final class AddressClickListener implements View.OnClickListener {
    public final AddressActivity screen;
    public final int index;

    public AddressClickListener(AddressActivity screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 selects the first handler; all other values select the second.
        switch (index) {
            case 0:
                AddressActivity.onFirstOptionClick(screen, view);
                break;
            default:
                AddressActivity.onSecondOptionClick(screen, view);
                break;
        }
    }
}
