/*
 * Routes focus changes on three form fields to static ProjectDetailFragment2 handlers. It passes
 * the form binding rather than a fragment, along with the view and whether that view gained focus.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.view.View;

import app.binding.ProjectFormBinding;

/**
 * Forwards focus changes of the form fields to the ProjectDetailFragment2 handler selected by index.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final ProjectFormBinding binding;
    public final int index;

    public FocusChangeListener(ProjectFormBinding binding, int index) {
        this.index = index;
        this.binding = binding;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        // Indices 0 and 1 pick their own handlers; 2 and any other value reach the third handler.
        switch (index) {
            case 0:
                ProjectDetailFragment2.onFirstFieldFocusChange(binding, view, focused);
                break;
            case 1:
                ProjectDetailFragment2.onSecondFieldFocusChange(binding, view, focused);
                break;
            default:
                ProjectDetailFragment2.onThirdFieldFocusChange(binding, view, focused);
                break;
        }
    }
}
