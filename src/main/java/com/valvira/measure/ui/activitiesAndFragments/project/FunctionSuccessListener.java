/*
 * Wraps one Function1 so it can be registered both as a LiveData observer and as a task success
 * listener. Each path hands the value and the function to a different static helper, and no index
 * is kept.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Hands observed values and task successes to the given function.
 */
public final class FunctionSuccessListener implements OnSuccessListener, Observer {
    public final Function1 listener;

    public FunctionSuccessListener(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onChanged(Object value) {
        ProjectListActivity.ProjectItemListener.invokeListener(value, listener);
    }

    @Override
    public final void onSuccess(Object value) {
        AddressActivity.invokeOnSuccess(value, listener);
    }
}
