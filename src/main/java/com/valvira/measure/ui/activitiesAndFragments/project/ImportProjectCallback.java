/*
 * Adapts ImportProject's static handlers to activity result and LiveData observer callbacks. The
 * index picks between two launcher result handlers, while observed changes ignore it and always go
 * to the project list handler.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Forwards activity results and the observed project list to ImportProject.
 */
public final class ImportProjectCallback implements ActivityResultCallback, Observer {
    public final ImportProject activity;
    public final int index;

    public ImportProjectCallback(ImportProject activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object value) {
        // Only index 0 reaches the first launcher handler; any other value reaches the second. A
        // value that is not an ActivityResult throws ClassCastException.
        switch (index) {
            case 0:
                ImportProject.onFirstLauncherResult(activity, (ActivityResult) value );
                break;
            default:
                ImportProject.onSecondLauncherResult(activity, (ActivityResult) value);
                break;
        }
    }

    @Override
    public final void onChanged(Object projects) {
        // A null value passes the raw List cast and reaches the handler as null.
        ImportProject.onProjectsChanged(activity, (List) projects);
    }
}
