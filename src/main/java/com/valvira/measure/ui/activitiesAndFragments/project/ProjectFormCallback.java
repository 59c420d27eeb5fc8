/*
 * Acts as a LiveData observer for ProjectDetailFragment2, with the index telling which type the
 * observed value has.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import androidx.lifecycle.Observer;

import app.measure.model.MeasurementRecord;

/**
 * Forwards observed values to the ProjectDetailFragment2 handler selected by index.
 */
public final class ProjectFormCallback implements Observer {
    public final ProjectDetailFragment2 fragment;
    public final int index;

    public ProjectFormCallback(ProjectDetailFragment2 fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object text ) {
        // Index 0 expects a MeasurementRecord to bind. Any other index expects a String for the
        // speech handler, and a value of the wrong type throws ClassCastException.
        switch (index) {
            case 0:
                ProjectDetailFragment2.bindProject(fragment, (MeasurementRecord) text);
                break;
            default:
                ProjectDetailFragment2.onSpeechResult(fragment, (String) text);
                break;
        }
    }
}
