/*
 * Forwards a click to one of two static handlers on DeleteAccountActivity, picked by the mode
 * fixed at construction, and passes along the activity it was built with and the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class DeleteAccountClickListener implements View.OnClickListener {

    public final int mode;
    public final DeleteAccountActivity activity;

    public DeleteAccountClickListener(int mode, DeleteAccountActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DeleteAccountActivity activity = this.activity;
        // Mode 0 goes to the navigation handler; any other value, such as 1, falls through to the
        // delete-button handler.
        switch (mode) {
            case 0:
                DeleteAccountActivity.onNavigationClicked(activity, view);
                return;
            default:
                DeleteAccountActivity.onDeleteButtonClicked(activity, view);
                return;
        }
    }
}
