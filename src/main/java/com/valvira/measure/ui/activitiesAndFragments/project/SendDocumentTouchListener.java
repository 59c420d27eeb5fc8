/*
 * Routes touch events to one of two static SendDocumentActivity handlers and returns that
 * handler's result.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards a touch event to the SendDocumentActivity handler selected by index.
 */
public final class SendDocumentTouchListener implements View.OnTouchListener {
    public final int index;
    public final SendDocumentActivity activity;

    public SendDocumentTouchListener(SendDocumentActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Index 0 uses the first handler and every other value the second. The returned boolean
        // tells the view system whether the event was consumed.
        switch (index) {
            case 0:
                return SendDocumentActivity.onFirstFieldTouch(activity, view, event);
            default:
                return SendDocumentActivity.onSecondFieldTouch(activity, view, event);
        }
    }
}
