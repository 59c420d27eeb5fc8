/*
 * Click dispatcher for list rows whose handler takes four context values: an owner, a position, a
 * list and an extra object. They are stored untyped and cast on click to the types the mode's
 * handler needs. One constructor serves the dialog helper routes, the other builds the check-list
 * adapter route.
 */
package com.valvira.measure.ui.adapter;

import android.view.View;

import java.util.List;

import com.valvira.measure.utilities.DialogHelper;

import app.binding.ClearanceFormBinding;

public final class ItemClickDispatcher implements View.OnClickListener {

    public final int mode;
    public final Object owner;
    public final int position;
    public final Object list;
    public final Object extra;

    /**
     * Used for the DialogHelper routes: the owner has to implement the callback interface the mode
     * selects, and the mode is passed in; passing 0 here would make the click cast a List to
     * CustomCheckListAdapter2.
     */
    public ItemClickDispatcher(Object owner, int position, List list, DialogHelper extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.list = list;
        this.extra = extra;
    }

    /**
     * Fixes the mode at 0 and takes exactly the types that route's casts expect, so these
     * arguments cannot be mismatched.
     */
    public ItemClickDispatcher(ClearanceFormBinding owner, CustomCheckListAdapter2 list, int position, CustomCheckListAdapter2.CheckViewHolder extra) {
        this.mode = 0;
        this.owner = owner;
        this.list = list;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        Object extra = this.extra;
        Object list = this.list;
        Object owner = this.owner;
        // Mode 0 calls the adapter's check-click handler; mode 1 sends the row to the extra-list
        // dispatcher and any other value to the check-list dispatcher.
        switch (mode) {
            case 0:
                CustomCheckListAdapter2.onCheckClick((ClearanceFormBinding) owner, (CustomCheckListAdapter2) list, position, (CustomCheckListAdapter2.CheckViewHolder) extra, view);
                return;
            // For modes 1 and above the owner is cast to a callback interface, not a binding:
            // ExtraListCallback for mode 1, CheckListCallback otherwise.
            case 1:
                DialogHelper.dispatchExtraListItem((DialogHelper.ExtraListCallback) owner, position, (List) list, (DialogHelper) extra, view);
                return;
            default:
                DialogHelper.dispatchCheckListItem((DialogHelper.CheckListCallback) owner, position, (List) list, (DialogHelper) extra, view);
                return;
        }
    }
}
