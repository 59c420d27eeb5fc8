/*
 * Acts as both an activity-result callback and a lifecycle Observer for DocumentLayoutActivity,
 * sharing the activity given at construction. An activity result goes to the image-picked handler
 * whatever the mode, while observed values are routed by mode and cast to the type that handler
 * takes.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.model2.EmailDocumentText;

public final class DocumentLayoutResultCallback implements ActivityResultCallback, Observer {

    public final int mode;
    public final DocumentLayoutActivity activity;

    public DocumentLayoutResultCallback(DocumentLayoutActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object value) {
        // The mode is not read here; the raw value is cast to ActivityResult, so the contract this
        // is registered with has to yield that type.
        DocumentLayoutActivity.onImagePicked(activity, (ActivityResult) value);
    }

    @Override
    public final void onChanged(Object value) {
        int mode = this.mode;
        DocumentLayoutActivity activity = this.activity;
        // Mode 1 casts the value to EmailDocumentText for the document-info handler; every other
        // mode casts it to Bitmap, so an observer built with a mode that does not match its data
        // throws ClassCastException on the first update.
        switch (mode) {
            case 1:
                DocumentLayoutActivity.onDocumentInfoUpdated(activity, (EmailDocumentText) value);
                return;
            default:
                DocumentLayoutActivity.onBitmapReady(activity, (Bitmap) value);
                return;
        }
    }
}
