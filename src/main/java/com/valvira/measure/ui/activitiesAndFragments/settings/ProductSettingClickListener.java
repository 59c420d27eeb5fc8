/*
 * Forwards a click to one of two static ProductSettingActivity handlers, chosen by the mode given
 * at construction, with the held activity and the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class ProductSettingClickListener implements View.OnClickListener {

    public final int mode;
    public final ProductSettingActivity activity;

    public ProductSettingClickListener(ProductSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ProductSettingActivity activity = this.activity;
        // Mode 0 goes to the material field handler; any other value goes to the toolbar
        // navigation handler.
        switch (mode) {
            case 0:
                ProductSettingActivity.onMaterialFieldClick(activity, view);
                return;
            default:
                ProductSettingActivity.onToolbarNavigationClick(activity, view);
                return;
        }
    }
}
