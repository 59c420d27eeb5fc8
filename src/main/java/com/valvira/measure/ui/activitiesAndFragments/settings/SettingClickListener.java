/*
 * Forwards a click to one of two static SettingActivity handlers, chosen by the mode set at
 * construction, passing the held activity and the view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SettingActivity activity = this.activity;
        // Mode 0 calls the back-pressed handler; any other value calls the navigate-up handler.
        switch (mode) {
            case 0:
                SettingActivity.onBackPressedClicked(activity, view);
                return;
            default:
                SettingActivity.onNavigateUp(activity, view);
                return;
        }
    }
}
