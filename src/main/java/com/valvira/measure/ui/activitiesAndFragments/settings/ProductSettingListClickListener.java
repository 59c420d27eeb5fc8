/*
 * Forwards a click to one of two static ProductSettingListActivity handlers, chosen by the mode
 * given at construction, with the held activity and the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class ProductSettingListClickListener implements View.OnClickListener {

    public final int mode;
    public final ProductSettingListActivity activity;

    public ProductSettingListClickListener(ProductSettingListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ProductSettingListActivity activity = this.activity;
        // Mode 0 reaches the back handler; every other value reaches the add handler, so one class
        // covers both buttons.
        switch (mode) {
            case 0:
                ProductSettingListActivity.onBackClicked(activity, view);
                return;
            default:
                ProductSettingListActivity.onAddClicked(activity, view);
                return;
        }
    }
}
