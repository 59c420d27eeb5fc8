/*
 * Routes taps on the send screen's four options to static ProjectSendFragment handlers, with the
 * code fixed when the listener is created.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.View;

/**
 * Forwards a click to the ProjectSendFragment handler selected by code.
 */
public final class ProjectOptionClickListener implements View.OnClickListener {
    public final ProjectSendFragment share;
    public final int code;

    public ProjectOptionClickListener(ProjectSendFragment share, int code) {
        this.code = code;
        this.share = share;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 2 map to the first three handlers; 3 and any other value map to the fourth,
        // so an out-of-range code still reaches a handler.
        switch (code) {
            case 0:
                ProjectSendFragment.onFirstOptionClick(share, view);
                break;
            case 1:
                ProjectSendFragment.onSecondOptionClick(share, view);
                break;
            case 2:
                ProjectSendFragment.onThirdOptionClick(share, view);
                break;
            default:
                ProjectSendFragment.onFourthOptionClick(share, view);
                break;
        }
    }
}
