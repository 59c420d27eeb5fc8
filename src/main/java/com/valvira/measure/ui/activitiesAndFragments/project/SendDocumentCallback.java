/*
 * Observes values for SendDocumentActivity, with the index telling whether each value is a
 * progress flag or a generated file.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import androidx.lifecycle.Observer;

import java.io.File;

/**
 * Forwards observed values to the SendDocumentActivity handler selected by index.
 */
public final class SendDocumentCallback implements Observer {
    public final int index;
    public final SendDocumentActivity activity;

    public SendDocumentCallback(SendDocumentActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        // Index 0 casts to Boolean, and a null is passed on as null with no unboxing here. Every
        // other index expects a File.
        switch (index) {
            case 0:
                SendDocumentActivity.onProgressChanged(activity, (Boolean) value);
                break;
            default:
                SendDocumentActivity.onDocumentGenerated(activity, (File) value);
        }
    }
}
