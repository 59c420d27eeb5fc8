/*
 * Forwards focus changes to one of two static FrameSizeActivity handlers, chosen by the mode given
 * at construction, passing the activity, the view and its new focus flag.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

public final class FrameSizeFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final FrameSizeActivity activity;

    public FrameSizeFocusListener(FrameSizeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        FrameSizeActivity activity = this.activity;
        // Mode 0 reaches the millimetre field handler; every other value reaches the inch field
        // handler.
        switch (mode) {
            case 0:
                FrameSizeActivity.onMmFocusChanged(activity, view, hasFocus);
                return;
            default:
                FrameSizeActivity.onInchFocusChanged(activity, view, hasFocus);
                return;
        }
    }
}
