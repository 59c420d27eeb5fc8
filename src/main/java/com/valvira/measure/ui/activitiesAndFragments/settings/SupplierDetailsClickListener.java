/*
 * Forwards a click to one of two static SupplierDetailsActivity handlers, chosen by the mode given
 * at construction, with the held activity and the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class SupplierDetailsClickListener implements View.OnClickListener {

    public final int mode;
    public final SupplierDetailsActivity activity;

    public SupplierDetailsClickListener(SupplierDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SupplierDetailsActivity activity = this.activity;
        // Mode 0 calls the back-button handler and every other value calls the separate
        // back-button-click handler; both receive the same arguments.
        switch (mode) {
            case 0:
                SupplierDetailsActivity.forwardBackButton(activity, view);
                return;
            default:
                SupplierDetailsActivity.forwardBackButtonClick(activity, view);
                return;
        }
    }
}
