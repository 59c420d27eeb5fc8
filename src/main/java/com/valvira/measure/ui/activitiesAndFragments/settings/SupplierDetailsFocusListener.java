/*
 * Forwards focus changes to one of two static SupplierDetailsActivity handlers with the
 * FormScreenBinding captured at construction, the view and its new focus flag.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.View;

import app.binding.FormScreenBinding;

public final class SupplierDetailsFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final FormScreenBinding host;

    public SupplierDetailsFocusListener(FormScreenBinding host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        FormScreenBinding host = this.host;
        // Mode 0 reaches the country field handler; any other value reaches the catalog field
        // handler.
        switch (mode) {
            case 0:
                SupplierDetailsActivity.forwardCountryFocus(host, view, hasFocus);
                return;
            default:
                SupplierDetailsActivity.forwardCatalogFocus(host, view, hasFocus);
                return;
        }
    }
}
