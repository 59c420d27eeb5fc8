/*
 * Forwards focus changes from a clearance form to a static CustomCheckListAdapter2 handler, with
 * the ClearanceFormBinding and adapter captured at construction plus the view and its new focus
 * flag.
 */
package com.valvira.measure.ui.adapter;

import android.view.View;

import app.binding.ClearanceFormBinding;

public final class GroupFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final ClearanceFormBinding host;
    public final CustomCheckListAdapter2 group;

    public GroupFocusListener(ClearanceFormBinding host, CustomCheckListAdapter2 group, int mode) {
        this.mode = mode;
        this.host = host;
        this.group = group;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        CustomCheckListAdapter2 group = this.group;
        ClearanceFormBinding host = this.host;
        // Mode 0 calls the brick field handler and any other value the mortar field handler; the
        // binding and adapter are passed in the same order to each.
        switch (mode) {
            case 0:
                CustomCheckListAdapter2.onBrickFocusChanged(host, group, view, hasFocus);
                return;
            default:
                CustomCheckListAdapter2.onMortarFocusChanged(host, group, view, hasFocus);
                return;
        }
    }
}
