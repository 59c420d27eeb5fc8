/*
 * Forwards a click to one of three static DocumentLayoutActivity handlers, chosen by the mode
 * given at construction, passing the activity it holds and the clicked view.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class DocumentLayoutClickListener implements View.OnClickListener {

    public final int mode;
    public final DocumentLayoutActivity activity;

    public DocumentLayoutClickListener(DocumentLayoutActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DocumentLayoutActivity activity = this.activity;
        // Mode 0 calls the navigation-back handler, mode 1 the image-pick handler, and any other
        // value the toolbar-back handler; the two back paths stay distinct handlers.
        switch (mode) {
            case 0:
                DocumentLayoutActivity.onNavigationBackClick(activity, view);
                return;
            case 1:
                DocumentLayoutActivity.onPickImageClick(activity, view);
                return;
            default:
                DocumentLayoutActivity.onToolbarBackClick(activity, view);
                return;
        }
    }
}
