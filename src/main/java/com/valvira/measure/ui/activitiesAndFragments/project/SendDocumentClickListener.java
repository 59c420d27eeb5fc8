/*
 * Routes taps on the send form's three options to static SendDocumentActivity handlers, passing
 * the scroll form binding ahead of the activity and the view.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.View;

import app.binding.ScrollFormBinding;

/**
 * Forwards a click to the SendDocumentActivity handler selected by index.
 */
public final class SendDocumentClickListener implements View.OnClickListener {
    public final SendDocumentActivity activity;
    public final ScrollFormBinding binding;
    public final int index;

    public SendDocumentClickListener(ScrollFormBinding binding, SendDocumentActivity activity, int index) {
        this.index = index;
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 and 1 pick their own handlers; 2 and any other value pick the third.
        switch (index) {
            case 0:
                SendDocumentActivity.onFirstOptionClick(binding, activity, view);
                break;
            case 1:
                SendDocumentActivity.onSecondOptionClick(binding, activity, view);
                break;
            default:
                SendDocumentActivity.onThirdOptionClick(binding, activity, view);
                break;
        }
    }
}
