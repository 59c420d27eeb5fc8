/*
 * Adapts ProjectListActivity's static handlers to menu selection, activity result and observer
 * callbacks. One index field serves both the result path and the observer path, each numbered its
 * own way, so a single value picks both a launcher handler and an observed-value type.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.graphics.Bitmap;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Forwards menu item selections, activity results and observed values to ProjectListActivity.
 */
public final class ProjectListCallback implements ActivityResultCallback, com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener, Observer {
    public final int index;
    public final ProjectListActivity activity;

    public ProjectListCallback(ProjectListActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Menu selections ignore the index, and the returned boolean comes from the activity's
        // handler, which decides whether the item shows as selected.
        return ProjectListActivity.onMenuItemClick(activity, item);
    }

    @Override
    public final void onActivityResult(Object result) {
        // Indices 0 to 5 each have their own launcher handler; 6 and any other value, including 8,
        // reach the seventh.
        switch (index) {
            case 0:
                ProjectListActivity.onFirstLauncherResult(activity, (ActivityResult) result);
                break;
            case 1:
                ProjectListActivity.onSecondLauncherResult(activity, (ActivityResult) result);
                break;
            case 2:
                ProjectListActivity.onThirdLauncherResult(activity, (ActivityResult) result);
                break;
            case 3:
                ProjectListActivity.onFourthLauncherResult(activity, (ActivityResult) result);
                break;
            case 4:
                ProjectListActivity.onFifthLauncherResult(activity, (ActivityResult) result);
                break;
            case 5:
                ProjectListActivity.onSixthLauncherResult(activity, (ActivityResult) result);
                break;
            default:
                ProjectListActivity.onSeventhLauncherResult(activity, (ActivityResult) result);
                break;
        }
    }

    @Override
    public final void onChanged(Object value) {
        // Only index 8 expects a List of projects. All other values, 0 through 7 included, expect
        // a Bitmap, so a list observed under any other index throws ClassCastException.
        switch (index) {
            case 8:
                ProjectListActivity.onProjectsObserved(activity, (List) value);
                break;
            default:
                ProjectListActivity.onBitmapObserved(activity, (Bitmap) value);
                break;
        }
    }
}
