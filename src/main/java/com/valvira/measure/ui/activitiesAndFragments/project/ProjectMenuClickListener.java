/*
 * Routes taps on a project item's menu to static ProjectItemsFragment handlers, passing the
 * fragment, the list binding and the tapped view.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.View;

import app.binding.ListScreenBinding3;

/**
 * Forwards a click to the ProjectItemsFragment handler selected by index.
 */
public final class ProjectMenuClickListener implements View.OnClickListener {
    public final ListScreenBinding3 binding;
    public final ProjectItemsFragment fragment;
    public final int index;

    public ProjectMenuClickListener(ProjectItemsFragment fragment, ListScreenBinding3 binding, int index) {
        this.index = index;
        this.fragment = fragment;
        this.binding  = binding;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 runs the delete handler; any other value runs the general menu option handler.
        switch (index) {
            case 0:
                ProjectItemsFragment.invokeDeleteJob(fragment, binding, view);
                break;
            default:
                ProjectItemsFragment.onMenuOptionClick(fragment, binding, view);
                break;
        }
    }
}
