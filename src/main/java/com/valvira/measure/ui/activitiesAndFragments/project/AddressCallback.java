/*
 * Adapts AddressActivity's static handlers to three callback interfaces, so one object can act as
 * a LiveData observer, a task failure listener and an activity result callback. The stored index
 * matters only for observed values.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.location.Location;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;

import app.measure.model.MeasurementRecord;

/**
 * Forwards observed values, failures and activity results to AddressActivity.
 */
public final class AddressCallback implements OnFailureListener, ActivityResultCallback, Observer {
    public final int outputs;
    public final AddressActivity activity;

    public AddressCallback(AddressActivity activity, int index) {
        this.outputs = index;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object project) {
        // The result is cast to ActivityResult whatever the index, so a value of another type
        // throws ClassCastException.
        AddressActivity.onScanResult(activity, (ActivityResult) project);
    }

    @Override
    public final void onChanged(Object value) {
        // Index 2 means the observed value is a Location; any other index treats it as a
        // MeasurementRecord. A null value passes either cast as null.
        switch (outputs) {
            case 2:
                AddressActivity.markLocationCaptured(activity, (Location) value);
                break;
            default:
                AddressActivity.onProjectLoaded(activity, (MeasurementRecord) value);
                break;
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        AddressActivity.onLocationFailure(activity, exception);
    }
}
