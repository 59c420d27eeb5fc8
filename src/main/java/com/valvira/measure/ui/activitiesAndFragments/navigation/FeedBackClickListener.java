/*
 * Routes taps on the feedback screen's seven options to static handlers on FeedBackActivity,
 * passing the activity and the tapped view. The constructor fixes the index for each instance, and
 * the index never changes after that.
 */
package com.valvira.measure.ui.activitiesAndFragments.navigation;

import android.view.View;

/**
 * Forwards a click to the FeedBackActivity handler selected by index.
 */
public final class FeedBackClickListener implements View.OnClickListener {
    public final FeedBackActivity activity;
    public final int index;

    public FeedBackClickListener(FeedBackActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Indices 0 to 5 each reach their own handler. Index 6 and any other value, including
        // negatives, fall through to the seventh handler.
        switch (index) {
            case 0: FeedBackActivity.onFirstOptionClick(activity, view); break;
            case 1: FeedBackActivity.onSecondOptionClick(activity, view); break;
            case 2: FeedBackActivity.onThirdOptionClick(activity, view); break;
            case 3: FeedBackActivity.onFourthOptionClick(activity, view); break;
            case 4: FeedBackActivity.onFifthOptionClick(activity, view); break;
            case 5: FeedBackActivity.onSixthOptionClick(activity, view); break;
            default: FeedBackActivity.onSeventhOptionClick(activity, view); break;
        }
    }
}
