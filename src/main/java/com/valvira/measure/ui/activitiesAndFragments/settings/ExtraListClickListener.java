/*
 * Forwards a click to one of two static ExtraListActivity handlers, chosen by the mode given at
 * construction, with the held activity and the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class ExtraListClickListener implements View.OnClickListener {

    public final int mode;
    public final ExtraListActivity activity;

    public ExtraListClickListener(ExtraListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ExtraListActivity activity = this.activity;
        // Mode 0 goes to the back handler; any other value opens the add-extra path.
        switch (mode) {
            case 0:
                ExtraListActivity.onBackClicked(activity, view);
                return;
            default:
                ExtraListActivity.openAddExtra(activity, view);
                return;
        }
    }
}
