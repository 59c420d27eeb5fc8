/*
 * Adapts ProjectDocumentHistoryFragment's static handlers to activity result and LiveData observer
 * callbacks. Activity results always reach the same handler, while for observed values the index
 * tells which type the value has.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.measure.model.MeasurementRecord;

import java.util.List;

/**
 * Forwards activity results and observed values to ProjectDocumentHistoryFragment.
 */
public final class ProjectHandlerCallback implements ActivityResultCallback, Observer {

    public final ProjectDocumentHistoryFragment screen;
    public final int index;

    public ProjectHandlerCallback(ProjectDocumentHistoryFragment screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void onActivityResult(Object result) {
        ProjectDocumentHistoryFragment.onLauncherResult(screen, (ActivityResult) result);
    }

    @Override
    public final void onChanged(Object value) {
        // Index 1 expects a single MeasurementRecord. Index 0 and every other value expect a List
        // of projects, and a null value passes either cast unchanged.
        switch (index) {
            case 1:
                ProjectDocumentHistoryFragment.setBadgeObserver(screen, (MeasurementRecord) value);
                break;
            default:
                ProjectDocumentHistoryFragment.onProjectsChanged(screen, (List) value);
                break;
        }
    }
}
