/*
 * Routes a tap to one of two static ReportIssuesActivity handlers, passing along the screen and
 * the tapped view.
 */
package com.valvira.measure.ui.activitiesAndFragments.navigation;

import android.view.View;

/**
 * Forwards a click to the ReportIssuesActivity handler selected by index.
 */
public final class ReportIssuesClickListener implements View.OnClickListener {
    public final ReportIssuesActivity screen;
    public final int index;

    public ReportIssuesClickListener(ReportIssuesActivity screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {

        // Only index 0 picks the first handler; every other value, such as 1 or -1, picks the
        // second.
        switch (index) {
            case 0: ReportIssuesActivity.onFirstOptionClick(screen, view); break;
            default: ReportIssuesActivity.onSecondOptionClick(screen, view); break;
        }
    }
}
