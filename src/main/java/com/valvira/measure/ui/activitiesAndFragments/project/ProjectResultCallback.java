/*
 * Receives activity results for ProjectSendFragment, with the index choosing which of three
 * launcher result handlers gets each result.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Passes an activity result to the ProjectSendFragment handler selected by index.
 */
public final class ProjectResultCallback implements ActivityResultCallback {
    public final ProjectSendFragment screen;
    public final int index;

    public ProjectResultCallback(ProjectSendFragment screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Indices 0 and 1 have their own handlers; 2 and any other value reach the third. Each
        // cast throws ClassCastException if the result is not an ActivityResult.
        switch (index) {
            case 0:
                ProjectSendFragment.onFirstLauncherResult(screen, (ActivityResult) result);
                break;
            case 1:
                ProjectSendFragment.onSecondLauncherResult(screen, (ActivityResult) result);
                break;
            default:
                ProjectSendFragment.onThirdLauncherResult(screen, (ActivityResult) result);
                break;
        }
    }
}
