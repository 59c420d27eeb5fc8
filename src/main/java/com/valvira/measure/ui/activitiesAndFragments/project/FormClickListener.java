/*
 * Routes taps on the project form to three static ProjectDetailFragment2 handlers, passing the
 * fragment and the tapped view.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.View;

/**
 * Forwards a click to the ProjectDetailFragment2 handler selected by index.
 */
public final class FormClickListener implements View.OnClickListener {

    public final ProjectDetailFragment2 fragment;
    public final int index;

    public FormClickListener(ProjectDetailFragment2 fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 reaches the address handler and index 1 the second handler. Every other value,
        // including negatives, reaches the third.
        switch (index) {
            case 0:
                ProjectDetailFragment2.openAddress(fragment, view);
                break;
            case 1:
                ProjectDetailFragment2.onSecondOptionClick(fragment, view);
                break;
            default:
                ProjectDetailFragment2.onThirdOptionClick(fragment, view);
                break;
        }
    }
}
