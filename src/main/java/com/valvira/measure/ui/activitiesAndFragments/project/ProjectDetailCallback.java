/*
 * Lets one ProjectDetailActivity serve as bottom navigation listener, result callback and title
 * observer through its instance methods. It holds no index, and its generic types mean no casts
 * are needed.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Forwards observed text, menu item selections and activity results to ProjectDetailActivity.
 */
public final class ProjectDetailCallback implements Observer<String>, NavigationBarView.OnItemSelectedListener, ActivityResultCallback<ActivityResult> {
    public final ProjectDetailActivity activity;

    public ProjectDetailCallback(ProjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Hands the activity's boolean straight back; NavigationBarView shows the item as selected
        // only when it is true.
        return activity.handleBottomNavItem(item);
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Every activity result given to this object goes to the address result handler.
        activity.handleAddressResult(result);
    }

    @Override
    public final void onChanged(String project) {
        // Observed values are String or null.
        activity.handleTitleAction(project);
    }

}
