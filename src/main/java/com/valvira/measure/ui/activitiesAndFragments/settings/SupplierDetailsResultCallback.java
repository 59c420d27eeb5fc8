/*
 * Serves as both an activity-result callback and a lifecycle Observer for SupplierDetailsActivity,
 * without a mode. A returned activity result goes to the file-picked handler, and each observed
 * ContactAddress goes to the handler that fills the form fields.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.model2.ContactAddress;

public final class SupplierDetailsResultCallback implements ActivityResultCallback, Observer {

    public final SupplierDetailsActivity activity;

    public SupplierDetailsResultCallback(SupplierDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object value) {
        // The value is cast to ActivityResult, so the contract this is registered with has to
        // deliver that type.
        SupplierDetailsActivity.forwardFilePicked(activity, (ActivityResult) value);
    }

    @Override
    public final void onChanged(Object value) {
        // Each emitted value is cast to ContactAddress before forwarding; any other type throws
        // ClassCastException.
        SupplierDetailsActivity.forwardPopulateFields(activity, (ContactAddress) value);
    }
}
